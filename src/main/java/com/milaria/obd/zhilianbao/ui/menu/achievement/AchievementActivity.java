/*
 * Shows the achievement screen: on creation it runs the parent setup, applies the achievement
 * layout, then sets a fixed title string.
 */
package com.milaria.obd.zhilianbao.ui.menu.achievement;

import android.os.Bundle;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

public class AchievementActivity extends LanvevikActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
        setTitle("\u6210\u5c31");
    }
}
