/*
 * Runs the settings menu, where each row opens a destination screen, opens the forum URL in an
 * external viewer, or logs the user out. initComp looks up the twelve RelativeLayout rows and
 * registers this activity as the click listener of each one. onClick maps the clicked id to a
 * private goto helper, and most helpers call pushActivity with either a class or an explicit
 * Intent. The logout helper asks for confirmation first. It then calls clearDefaultUser, resets
 * cache and preference entries and finishes every activity on the application's stack before
 * pushing the login screen.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.toolkit.CacheUtil;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.menu.care.CareActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.InformationFeedbackActivity;

/**
 * 系统设置入口
 */

public class SettingActivity extends LanvevikActivity implements View.OnClickListener {

    private RelativeLayout mLinSettingUserInfo;
    private RelativeLayout mLinSettingCarInfo;
    private RelativeLayout mLinSettingHelp;
    private RelativeLayout mLinSettingFeedback;
    private RelativeLayout mLinSettingAbout;
    private RelativeLayout mLinSettingLogout;
    private RelativeLayout mLinSettingShare;
    private RelativeLayout mLinSettingBBS;
    private RelativeLayout mLinSettingHardWare;
    private RelativeLayout mLinSettingCare;
    private RelativeLayout mLinSettingChangePsd;
    private RelativeLayout rl_setting_push;
    /**
     * Forum address opened by gotoBBS. It is separate from SettingAboutActivity.WEBSITE_URL, which
     * has the same name but another value.
     */
    public static final String WEBSITE_URL = "http://bbs.carforum.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // navigationBar comes from the superclass, and here its left button is made visible with
        // the back label.
        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.leftBtn.setVisibility(View.VISIBLE);

        setTitle(getString(R.string.setting));
    }

    @Override
    public void onClick(View v) {
        // Each case matches one id that initComp registers. The switch has no default, so an
        // unmatched id does nothing.
        switch (v.getId()) {
            case R.id.lin_setting_user_info:
                gotoSettingUserInfo();
                break;
            case R.id.lin_setting_car_info:
                gotoSettingCarInfo();
                break;
            case R.id.lin_setting_help:
                // mNavigationIndex is static and is written before gotoSettingHelp pushes the
                // screen. It stays 1 for any later reader until other code writes it again.
                SettingHelpActivity.mNavigationIndex = 1;
                gotoSettingHelp();
                break;
            case R.id.lin_setting_feedback:
                gotoSettingFeedBack();
                break;
            case R.id.lin_setting_bbs:
                gotoBBS();
                break;
            case R.id.lin_setting_care:
                gotoLove();
                break;
            case R.id.lin_setting_hardware:
                gotoHardWare();
                break;
            case R.id.lin_setting_about:
                gotoSettingAbout();
                break;
            case R.id.lin_setting_share:
                gotoSettingShare();
                break;
            case R.id.setting_logout:
                gotoLogout();
                break;
            case R.id.lin_setting_change_psd:
                gotoChangePsd();
                break;
            case R.id.rl_setting_push:
                gotoPush();
                break;
        }
    }

    private void gotoPush() {
        pushActivity(PushAlertActivity.class);
    }

    /**
     * Uses the same implicit VIEW-intent pattern as the about screen's website link, so with no
     * handler installed startActivity throws ActivityNotFoundException.
     */
    private void gotoBBS() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(WEBSITE_URL);
        intent.setData(content_url);
        startActivity(intent);
    }

    private void gotoLove() {
        pushActivity(CareActivity.class);
    }

    private void gotoHardWare() {
        pushActivity(HardwareActivity.class);
    }

    private void gotoChangePsd() {
        pushActivity(new Intent(this, SettingModifyPsdActivity.class));
    }

    private void gotoLogout() {
        // The dialog has an empty title and the message 确定退出. The anonymous listener holds every
        // logout step, and none of them runs until the dialog invokes it.
        showDialog("", "确定退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDefaultUser();
                // Clears the cached home_display_time entry, then stores 100 under app_help_view.
                CacheUtil.clear("home_display_time");
                CacheUtil.saveInteger("app_help_view", 100);
                // Pops and finishes one activity per pass until the stack is empty. size() is
                // rechecked each time, so an empty stack skips the loop and pop() is never called
                // on it.
                while ((BasicApplication.activityStack.size()) > 0) {
                    BasicApplication.activityStack.pop().finish();
                }
                BaiduMapLocationHelper.getLocationInstance().destory();
                SharedPreferences preferences = BasicApplication.mPref;
                // commit() writes isFirstIn synchronously before the login screen is pushed, and
                // its boolean result is ignored.
                preferences.edit().putBoolean("isFirstIn", true).commit();
                // The login screen is pushed after the stack loop, so that loop cannot finish it.
                // This is the only pushActivity call in the class with a second argument, true.
                pushActivity(LoginActivity2.class, true);
            }
        }, null);
    }

    private void gotoSettingShare() {
        pushActivity(SettingShareActivity.class);
    }

    /**
     * 个人信息界面
     */
    private void gotoSettingUserInfo() {
        pushActivity(new Intent(this, SettingUserInfoActivity.class));
    }

    /**
     * 车辆信息界面
     */
    private void gotoSettingCarInfo() {
        pushActivity(new Intent(this, SettingCarInfoActivity.class));
    }

    /**
     * 使用帮助界面
     */
    private void gotoSettingHelp() {
        pushActivity(new Intent(this, SettingHelpActivity.class));
    }

    /**
     * 意见反馈界面
     */
    private void gotoSettingFeedBack() {
        pushActivity(new Intent(this, InformationFeedbackActivity.class));
    }

    /**
     * 关于界面
     */
    private void gotoSettingAbout() {
        pushActivity(new Intent(this, SettingAboutActivity.class));
    }

    @Override
    protected void initComp() {
        // super.initComp() runs before the lookups here, whereas the about screen calls it after
        // its own lookups.
        super.initComp();

        // Each row is looked up and wired in turn. If activity_setting lacks one of these ids,
        // findViewById returns null and the next setOnClickListener throws a NullPointerException,
        // which leaves the later rows without a listener.
        mLinSettingUserInfo = (RelativeLayout) findViewById(R.id.lin_setting_user_info);
        mLinSettingUserInfo.setOnClickListener(this);
        mLinSettingCarInfo = (RelativeLayout) findViewById(R.id.lin_setting_car_info);
        mLinSettingCarInfo.setOnClickListener(this);
        mLinSettingHelp = (RelativeLayout) findViewById(R.id.lin_setting_help);
        mLinSettingHelp.setOnClickListener(this);
        mLinSettingFeedback = (RelativeLayout) findViewById(R.id.lin_setting_feedback);
        mLinSettingFeedback.setOnClickListener(this);
        mLinSettingBBS = (RelativeLayout) findViewById(R.id.lin_setting_bbs);
        mLinSettingBBS.setOnClickListener(this);
        mLinSettingCare = (RelativeLayout) findViewById(R.id.lin_setting_care);
        mLinSettingCare.setOnClickListener(this);
        mLinSettingHardWare = (RelativeLayout) findViewById(R.id.lin_setting_hardware);
        mLinSettingHardWare.setOnClickListener(this);
        mLinSettingAbout = (RelativeLayout) findViewById(R.id.lin_setting_about);
        mLinSettingAbout.setOnClickListener(this);

        mLinSettingShare = (RelativeLayout) findViewById(R.id.lin_setting_share);
        mLinSettingShare.setOnClickListener(this);

        mLinSettingLogout = (RelativeLayout) findViewById(R.id.setting_logout);
        mLinSettingLogout.setOnClickListener(this);

        mLinSettingChangePsd = (RelativeLayout) findViewById(R.id.lin_setting_change_psd);
        mLinSettingChangePsd.setOnClickListener(this);

        rl_setting_push = (RelativeLayout) findViewById(R.id.rl_setting_push);
        rl_setting_push.setOnClickListener(this);

    }
}
