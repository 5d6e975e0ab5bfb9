/*
 * Holds one weather report parsed from a single underscore-separated string and shows it in
 * TextViews. The constructor fills the fields by position. The two display methods build two-part
 * texts whose first part is drawn larger. getWeatherIcon maps a numeric code to a drawable id. A
 * report that fails to parse keeps the fields filled before the failure, with the rest null and
 * weatherCode -1.
 */
package com.milaria.obd.zhilianbao.ui.programme;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.R;

public class Weather {
    public String washCarString;
    public String futureString;
    public String statusString;
    public String temperature;
    public String airQuality;
    public String windString;
    public String cityName;
    /**
     * -1 marks a missing or unparsable code; getWeatherIcon gives 0 for it.
     */
    public int weatherCode = -1;

    public Weather() {
    }

    /**
     * Expected part order: wash text, forecast, status, wind, temperature, city, air quality,
     * numeric code. Example: "a_b_c" fills the first three fields, then throws
     * ArrayIndexOutOfBoundsException, which is caught. String.split also drops trailing empty
     * parts, so a string ending in "_" loses its last fields the same way.
     */
    public Weather(String result) {
        if (result != null && !"".equals(result)) {
            try {
                String[] weatherArray = result.split("_");
                washCarString = weatherArray[0];
                futureString = weatherArray[1];
                statusString = weatherArray[2];
                windString = weatherArray[3];
                temperature = weatherArray[4];
                cityName = weatherArray[5];
                airQuality = weatherArray[6];
                weatherCode = Integer.parseInt(weatherArray[7]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setWeatherStringToTextView(TextView weatherTextView) {
        if (statusString == null || "".equals(statusString)) {
            weatherTextView.setVisibility(View.GONE);
            return;
        }
        try {
            // BufferType.EDITABLE makes getText return an Editable, which is what allows the cast
            // to Spannable below.
            weatherTextView.setText(statusString + " " + temperature + " " +
                    "℃" + " " + windString + '\n' + cityName + " 空指 [" + airQuality + "]", TextView.BufferType.EDITABLE);
            Spannable sp = (Spannable) weatherTextView.getText();
            // The text begins with statusString, so its length bounds the 34 px part; everything
            // after it, from the temperature to the air quality, is 26 px.
            sp.setSpan(new AbsoluteSizeSpan(34), 0, statusString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(26), statusString.length(), sp.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            weatherTextView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setwashCarStringToTextView(TextView tw_wash) {
        if (washCarString == null || "".equals(statusString)) {
            tw_wash.setVisibility(View.GONE);
            return;
        }
        try {
            // Wash text on the first line and the forecast on the second, with the same 34 / 26 px
            // split at the end of the wash text.
            tw_wash.setText(washCarString + '\n' + futureString, TextView.BufferType.EDITABLE);
            Spannable sp = (Spannable) tw_wash.getText();
            sp.setSpan(new AbsoluteSizeSpan(34), 0, washCarString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(26), washCarString.length(), sp.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            tw_wash.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps its argument, not the weatherCode field, so callers pass the code in. Several codes
     * share one drawable; for example, 6 to 9 and 21 to 22 all give rainy_day, while codes left
     * out, such as 18 or 40, reach the default.
     */
    public int getWeatherIcon(int weatherCode) {
        switch (weatherCode) {
            case 0:
                return R.drawable.sunning;
            case 1:
            case 2:
                return R.drawable.broken_sky;
            case 3:
                return R.drawable.showery_rain;
            case 4:
            case 5:
                return R.drawable.lightning_storm;
            case 6:
            case 7:
            case 8:
            case 9:
                return R.drawable.rainy_day;
            case 10:
            case 11:
            case 12:
            case 13:
                return R.drawable.torrential_rain;
            case 14:
            case 15:
            case 16:
                return R.drawable.snow;
            case 17:
                return R.drawable.heavy_snow;
            case 20:
                return R.drawable.tornado;
            case 21:
            case 22:
                return R.drawable.rainy_day;
            case 23:
            case 24:
            case 25:
                return R.drawable.torrential_rain;
            case 26:
            case 27:
                return R.drawable.snow;
            case 28:
                return R.drawable.torrential_rain;
            case 29:
            case 30:
                return R.drawable.dust_weather;
            case 31:
            case 32:
            case 33:
                return R.drawable.tornado;
            case 34:
                return R.drawable.snow;
            case 35:
                return R.drawable.greasy_weather;
            case 53:
                return R.drawable.greasy_weather;
            default:
                break;
        }
        // unknown codes have no icon
        return 0;
    }

}
