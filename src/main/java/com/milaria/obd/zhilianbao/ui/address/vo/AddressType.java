/*
 * Turns the server's int address type into a display name and a drawable through two parallel
 * switches, and TYPES lists the codes on offer. Any code without its own case, including 3 from
 * TYPES, falls to the default name and icon.
 */
package com.milaria.obd.zhilianbao.ui.address.vo;

import com.milaria.obd.zhilianbao.R;

/** The address types the server knows (0 home, 1 company, 3 other, 6-11), with name and icon. */
public class AddressType {
    /**
     * 3 has no case in either switch, so it gets 其他 and the "other" icon through default, as does
     * an unlisted code such as 5.
     */
    public static final int[] TYPES = {0, 1, 3, 6, 7, 8, 9, 10, 11};

    public static String getAddressName(int type) {
        switch (type) {
            case 0: return "家";
            case 1: return "公司";
            case 6: return "社交";
            case 7: return "娱乐";
            case 8: return "公共";
            case 9: return "加油站";
            case 10: return "拓展";
            case 11: return "车位";
            // default also catches codes the app does not know, so an unexpected type from the
            // server still shows a name instead of failing.
            default: return "其他";
        }
    }

    public static int getAddressIcon(int type) {
        switch (type) {
            // Home and company use gray icons, while types 6 to 11 and the default use colored
            // ones.
            case 0: return R.drawable.icon_home_gray;
            case 1: return R.drawable.icon_company_gray;
            case 6: return R.drawable.icon_usual_social_color;
            case 7: return R.drawable.icon_usual_life_color;
            case 8: return R.drawable.icon_usual_public_color;
            case 9: return R.drawable.icon_usual_gas_station_color;
            case 10: return R.drawable.icon_usual_fix_color;
            case 11: return R.drawable.icon_usual_car_color;
            default: return R.drawable.icon_usual_other_color;
        }
    }
}
