/*
 * Shows a weather message: today's conditions in one large view and up to three further days in
 * small views. initComp binds the views and wires the bottom button to open a web page through
 * ACTION_VIEW. It then requests the detail straight away, using the message id and type from the
 * hosting MessageDetailActivity and the login token. On code "10000", a null or empty detail value
 * shows the not-read view instead. Otherwise the content view is shown and updateView fills it
 * from the response.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.SmallWeatherView;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.WeatherView;
import com.lanvevik.service.request.GetMessageDetailRainRequest;
import com.lanvevik.service.response.GetMessageDetailRainResponse;
import com.lanvevik.service.service.GetMessageDetailRainService;

/**
 * 天气预告
 */
public class RainFragment extends CoreMessageDetailFragment {
    /**
     * Large view for the current day, filled from the '|'-separated explain string.
     */
    WeatherView todayWeatherView;
    /**
     * Small views for list entries 0, 1 and 2; any view without a matching entry keeps its layout
     * state.
     */
    SmallWeatherView day_1;
    SmallWeatherView day_2;
    SmallWeatherView day_3;
    View bottomButton;
    /**
     * contentView and notReadView are toggled as a pair, so exactly one is visible after a "10000"
     * response.
     */
    View contentView;
    View notReadView;

    @Override
    protected int create() {
        return R.layout.fragment_rain_fragment;
    }

    @Override
    protected void initComp() {
        todayWeatherView = (WeatherView) findViewById(R.id.today_weather_view);
        day_1 = (SmallWeatherView) findViewById(R.id.day_1);
        day_2 = (SmallWeatherView) findViewById(R.id.day_2);
        day_3 = (SmallWeatherView) findViewById(R.id.day_3);

        // Hands the page to whichever app handles ACTION_VIEW for an http URI; startActivity
        // throws ActivityNotFoundException if no such app exists.
        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse("http://m.weathercn.com"));

                startActivity(it);
            }
        });

        contentView = findViewById(R.id.weather_content_view);
        notReadView = findViewById(R.id.not_read_weather_content_view);

        Lg.print("天气");
        // The request is built and sent from initComp, so the fetch starts as soon as the views
        // are bound.
        GetMessageDetailRainRequest request = new GetMessageDetailRainRequest();
        request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
        request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object v) {
                hiddenProgressBar();
                // On a null result only a toast appears; neither view is toggled, so both keep
                // their layout visibility.
                if (v == null) {
                    toast("网络不行啊");
                    return;
                }
                GetMessageDetailRainResponse response = (GetMessageDetailRainResponse) v;
                if (!validationUser(response.apipateo.head.code)) {
                    return;
                } else {
                    if (response.apipateo.head.code.equals("10000")) {
                        // An empty value counts the same as null, and returning here skips
                        // updateView, so explain is not split in that case.
                        if(response.apipateo.body.detail.value == null || "".equals(response.apipateo.body.detail.value)) {
                            notReadView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            return;
                        }

                        notReadView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);

                        // Reached only once value is non-empty; explain and list themselves are
                        // not checked before use.
                        updateView(response);
                    }
                }

            }
        }, request, new GetMessageDetailRainService(), CacheType.DEFAULT_NET);
    }



    /**
     * explain must hold at least six '|'-separated parts, or indexing ss[5] throws. For
     * "sunny|N|20~28|Wuhan|50|01", setDate gets message, Wuhan, 01, sunny, 20~28, 50. The -1
     * limit keeps trailing empty parts, so an empty icon field at the end is read as "".
     */
    void updateView(GetMessageDetailRainResponse response) {
        // explain 以 | 分隔：天气、风向、温度、城市、PM、图标
        String[] ss = response.apipateo.body.detail.explain.split("\\|", -1);

        todayWeatherView.setDate(response.apipateo.body.detail.message,
                ss[3],
                ss[5],
                ss[0],
                ss[2],
                ss[4]
                );

        // Each check guards one more index. A list of two fills day_1 and day_2 and leaves day_3
        // untouched, and an empty list skips all three.
        if(response.apipateo.body.detail.list.size() > 0) {
            GetMessageDetailRainResponse.List day = response.apipateo.body.detail.list.get(0);
            day_1.setDate(
                    day.name,
                    day.icon,
                    day.weather,
                    day.temperature
            );
            if(response.apipateo.body.detail.list.size() > 1) {
                day = response.apipateo.body.detail.list.get(1);
                day_2.setDate(
                        day.name,
                        day.icon,
                        day.weather,
                        day.temperature
                );
            }

            if(response.apipateo.body.detail.list.size() > 2) {
                day = response.apipateo.body.detail.list.get(2);
                day_3.setDate(
                        day.name,
                        day.icon,
                        day.weather,
                        day.temperature
                );
            }
        }
    }
}
