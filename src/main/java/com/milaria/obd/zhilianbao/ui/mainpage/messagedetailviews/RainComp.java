/*
 * Shows the weather detail for one message. The constructor sends the rain-detail request, and the
 * callback shows either a placeholder view or the content view, depending on whether the detail
 * value is empty. updateView splits the explain string into fields for today's weather view. It
 * then fills up to three small day views from the detail list. A bottom button opens a weather web
 * page in the browser with a VIEW intent.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.SmallWeatherView;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.WeatherView;
import com.lanvevik.service.request.GetMessageDetailRainRequest;
import com.lanvevik.service.response.GetMessageDetailRainResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailRainService;

/**
 * The request starts in the constructor, and its callback uses contentView and notReadView, which
 * initComp assigns.
 */
public class RainComp extends BasicComponent {

    WeatherView todayWeatherView;
    SmallWeatherView day_1, day_2, day_3;
    View bottomButton;
    View contentView;
    /**
     * Shown instead of contentView when the response has no detail value.
     */
    View notReadView ;

    /**
     * Positions of fields in the "|"-separated explain string from the server. updateView reads up
     * to index 5, so the string needs six parts; trailing ones may be empty.
     */
    private static final int WEATHER_INDEX = 0;
    private static final int  WIND_DIRECTION_INDEX = 1;
    private static final int  TEMPERATURE_INDEX = 2;
    private static final int  CITY_INDEX = 3;
    private static final int  PM_INDEX = 4;
    private static final int  ICON_INDEX = 5;

    MessageItemDetailRootComp detailRootComp;
    GetMessageListResponse.List messageitem;

    public RainComp(BasicActivity activity, ViewGroup parentView,
                    GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
        super(activity, parentView);
        this.detailRootComp = detailRootComp;
        this.messageitem = messageitem;
        getInfoByHttp();
    }

    private void getInfoByHttp() {
        GetMessageDetailRainRequest request = new GetMessageDetailRainRequest();
        request.msg_id = messageitem.msg_id;
        request.msg_type = messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        // The progress bar goes up only after the request is built and is hidden first thing in
        // the callback.
        detailRootComp.displayProgressBar();
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                detailRootComp.hiddenProgressBar();
                if (result == null) {
                    activity.toast("网络不行啊");
                } else {
                    GetMessageDetailRainResponse response = (GetMessageDetailRainResponse) result;
                    if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code)) {
                        return;
                    }
                    if (response.apipateo.head.code.equals("10000")) {
                        // Both null and "" count as no data, so the placeholder is shown and
                        // updateView is skipped; this stops updateView from running on an empty
                        // response.
                        if(response.apipateo.body.detail.value == null || "".equals(response.apipateo.body.detail.value)){
                            notReadView.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                        }else{
                            notReadView.setVisibility(View.GONE);
                            contentView.setVisibility(View.VISIBLE);
                            updateView(response);
                        }
                    }
                }
            }
        }, request, new GetMessageDetailRainService(), CacheType.DEFAULT_NET);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_rain_fragment;
    }

    @Override
    public void initComp() {
        todayWeatherView = (WeatherView) findViewById(R.id.today_weather_view);
        day_1 = (SmallWeatherView) findViewById(R.id.day_1);
        day_2 = (SmallWeatherView) findViewById(R.id.day_2);
        day_3 = (SmallWeatherView) findViewById(R.id.day_3);
        // Uses startActivity rather than pushActivity, so the browser page opens outside the
        // activity's own navigation calls.
        findViewById(R.id.bottom_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://m.weathercn.com");
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        });

        contentView = findViewById(R.id.weather_content_view);
        notReadView = findViewById(R.id.not_read_weather_content_view);
        Lg.print("天气");

    }

    @Override
    public void initListener() {

    }

    void updateView(GetMessageDetailRainResponse response) {
        // The -1 limit keeps trailing empty parts, so "a|b|c|d|e|" still gives six parts and
        // index 5 can be read. The index constants set which part goes to each
        // argument, not the order they appear in the string.
        String[] weatherStrings = response.apipateo.body.detail.explain.split("\\|", -1);
        // Arguments go in the order message, city, icon, weather, temperature, PM. For example,
        // "Sun|N|20|X|35|i" passes city "X", icon "i", weather "Sun", temperature "20" and PM
        // "35".
        todayWeatherView.setDate(response.apipateo.body.detail.message,
                weatherStrings[CITY_INDEX],
                weatherStrings[ICON_INDEX],
                weatherStrings[WEATHER_INDEX],
                weatherStrings[TEMPERATURE_INDEX],
                weatherStrings[PM_INDEX]);
        // With an empty list, all three day views are left untouched; a list of two fills day_1
        // and day_2; items after the third are ignored.
        if (response.apipateo.body.detail.list.size()>0) {
            GetMessageDetailRainResponse.List listItem1 = response.apipateo.body.detail.list.get(0);
            day_1.setDate(listItem1.name, listItem1.icon, listItem1.weather, listItem1.temperature);
            if (response.apipateo.body.detail.list.size()>1) {
                GetMessageDetailRainResponse.List listItem2 = response.apipateo.body.detail.list.get(1);
                day_2.setDate(listItem2.name, listItem2.icon, listItem2.weather, listItem2.temperature);
            }
            if (response.apipateo.body.detail.list.size()>2) {
                GetMessageDetailRainResponse.List listItem3 = response.apipateo.body.detail.list.get(2);
                day_3.setDate(listItem3.name, listItem3.icon, listItem3.weather, listItem3.temperature);
            }
        }
    }
    @Override
    public void initData() {

    }
}
