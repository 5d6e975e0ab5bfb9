/*
 * Compact weather widget that puts time, weather text, temperature and an icon into child views
 * found by id. The icon comes from WeatherView.getWeatherIcon, so the weather argument is a
 * condition code in string form.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

/**
 * 显示时间、天气和温度的小天气控件
 */
public class SmallWeatherView extends LinearLayout {
    public SmallWeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmallWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallWeatherView(Context context) {
        super(context);

    }

    /**
     * Looks views up on every call without caching them. The constructors inflate nothing, so the
     * views must already be children from the enclosing layout. Any id that is absent is skipped,
     * so a layout lacking some of the views still works.
     */
    public void setDate(String timer, String weather, String weatherText, String temperature) {
        TextView timerText = (TextView) findViewById(R.id.timer_text);
        ImageView weatherImage = (ImageView) findViewById(R.id.weather_icon);
        TextView weatherText2 = (TextView) findViewById(R.id.weather_text);
        TextView temperatureText = (TextView) findViewById(R.id.temperature_text);

        if (timerText != null) {
            timerText.setText(timer);
        }
        if (weatherText2 != null) {
            weatherText2.setText(weatherText);
        }
        if (temperatureText != null) {
            temperatureText.setText(temperature);
        }
        if (weatherImage != null) {
            // Non-numeric weather falls back to the null_2 drawable.
            weatherImage.setImageResource(WeatherView.getWeatherIcon(weather));
        }

    }

}
