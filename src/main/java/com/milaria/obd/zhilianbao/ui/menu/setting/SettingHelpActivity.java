/*
 * Shows a scrolling help page and, each time its window gains focus, scrolls to one of six
 * sections chosen by the static mNavigationIndex, which callers set before opening it.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

public class SettingHelpActivity extends LanvevikActivity implements View.OnClickListener {

    /**
     * Shared across instances and never reset here, so a later opening reuses whatever index was
     * last set. The default of 1 targets the first section.
     */
    public static int mNavigationIndex = 1;

    private ScrollView mScrollViewSettingHelp;
    private LinearLayout mLinSettingHelp1;
    private LinearLayout mLinSettingHelp2;
    private LinearLayout mLinSettingHelp3;
    private LinearLayout mLinSettingHelp4;
    private LinearLayout mLinSettingHelp5;
    private LinearLayout mLinSettingHelp6;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_setting_help);
        /*
         * 设置标题
         */
        this.setTitle(this.getString(R.string.usinghelp));
        /*
         * 设置后退按钮
         */
        this.navigationBar.leftBtn.setVisibility(View.VISIBLE);
        this.navigationBar.leftBtn.setText(this.getString(R.string.back));
    }

    @Override
    protected void initComp() {
        super.initComp();
        // These views are the ones read by onWindowFocusChanged to compute scroll offsets.
        mScrollViewSettingHelp = (ScrollView) findViewById(R.id.sv_setting_help);
        mLinSettingHelp1 = (LinearLayout) findViewById(R.id.lin_setting_help_1);
        mLinSettingHelp2 = (LinearLayout) findViewById(R.id.lin_setting_help_2);
        mLinSettingHelp3 = (LinearLayout) findViewById(R.id.lin_setting_help_3);
        mLinSettingHelp4 = (LinearLayout) findViewById(R.id.lin_setting_help_4);
        mLinSettingHelp5 = (LinearLayout) findViewById(R.id.lin_setting_help_5);
        mLinSettingHelp6 = (LinearLayout) findViewById(R.id.lin_setting_help_6);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scrolling waits for window focus because section tops are known only after layout. The
        // chosen section's getTop becomes the vertical offset. Indexes outside 1 to 6 leave the
        // position unchanged.
        if (hasFocus) {
            switch (SettingHelpActivity.mNavigationIndex) {
                case 1:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp1.getTop());
                    break;
                case 2:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp2.getTop());
                    break;
                case 3:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp3.getTop());
                    break;
                case 4:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp4.getTop());
                    break;
                case 5:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp5.getTop());
                    break;
                case 6:
                    mScrollViewSettingHelp.scrollTo(0, mLinSettingHelp6.getTop());
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {

    }
}
