/*
 * Forwards a weather code to WeatherView's icon lookup, so the address screens and the home page
 * always show the same icon for a code.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import com.milaria.obd.zhilianbao.ui.mainpage.widget.WeatherView;

/** Weather code to icon for the address screens, the same icons as the home page's weather. */
public class WeatherUtil {
    public static int getIcon(int code) {
        return WeatherView.getWeatherIcon(code);
    }
}
