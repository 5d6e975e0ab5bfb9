/*
 * Weather panel that puts the title, city, combined weather text and temperature, an air quality
 * line and an icon into child views found by id, skipping any that are absent. The static
 * getWeatherIcon pair maps a condition code, given as a string or an int, to a drawable.
 * SmallWeatherView uses the same mapping.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class WeatherView extends LinearLayout {
    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherView(Context context) {
        super(context);

    }

    /**
     * Views are looked up on every call and none are cached, so the method can be called again to
     * refresh.
     */
    public void setDate(String title, String city, String weather, String weatherText, String temperature, String airQualityValue ) {
        TextView title2 = (TextView) findViewById(R.id.title_text);

        if (title2 != null) {
            title2.setText(title );
        }

        TextView cityText = (TextView) findViewById(R.id.city_text);
        if (cityText != null) {
            cityText.setText(city);
        }

        TextView weatherText2 = (TextView) findViewById(R.id.weather_and_temperature);
        if (weatherText2 != null) {
            // Plain concatenation with no separator: "Sunny" and "25°" show as "Sunny25°", and a
            // null temperature appends the text "null".
            weatherText2.setText(weatherText + temperature);
        }
        TextView airQuality = (TextView) findViewById(R.id.air_quality);
        if(airQuality != null ){
            // pm_string is a format resource that takes airQualityValue as its argument.
            airQuality.setText(getResources().getString(R.string.pm_string,airQualityValue));
        }

        ImageView weatherImage = (ImageView) findViewById(R.id.weather_icon);
        if(weatherImage != null ){
            weatherImage.setImageResource(getWeatherIcon(weather));
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException for null, for blank text and for text with
     * spaces such as " 3 ". The method then prints the stack trace and returns null_2.
     */
    public static int getWeatherIcon(String weather){
        try {
            return getWeatherIcon(Integer.parseInt(weather));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return R.drawable.null_2;
        }
    }

    /**
     * Codes with no case, such as 18, 19, negative values or anything above 35 except 53, keep the
     * null_2 default. For example, 22 gives rain_2 and 18 gives null_2.
     */
    public static int getWeatherIcon(int weatherCode){
        int res = R.drawable.null_2;
        switch (weatherCode){
            case 0:
                res = R.drawable.sunny_2;
                break;
            case 1:
            case 2:
                res = R.drawable.broken_sky_2;
                break;
            case 3:
                res = R.drawable.shower_2;
                break;
            case 4:
            case 5:
                res = R.drawable.thunderstorm_2;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 21:
            case 22:
                res = R.drawable.rain_2;
                break;
            case 10:
            case 11:
            case 12:
            case 23:
            case 24:
            case 25:
            case 28:
                res = R.drawable.torrential_rain_2;
                break;
            case 13:
                res = R.drawable.snow_shower_2;
                break;
            case 14:
            case 15:
            case 16:
            case 26:
            case 27:
            case 34:
                res = R.drawable.snow_2;
                break;
            case 17:
                res = R.drawable.heavy_snow_2;
                break;
            case 20:
            case 31:
            case 32:
            case 33:
                res = R.drawable.tornado_2;
                break;
            case 29:
            case 30:
                res = R.drawable.raise_dust;
                break;
            case 35:
            case 53:
                res = R.drawable.fog_2;
                break;
        }

        return res;
    }
}
