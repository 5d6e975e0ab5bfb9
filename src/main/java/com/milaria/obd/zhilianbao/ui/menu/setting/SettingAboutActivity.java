/*
 * Shows the about screen, which has a version-date label, a website link, a user agreement page,
 * two hotline numbers and a version check. onCreate sets the layout and title. The initComp,
 * initListener and initData overrides fill the TextView fields, attach this activity as the click
 * listener of each one and set the label text. initListener dereferences the fields that initComp
 * assigns, so initComp must run first. onClick dispatches on the clicked view's id to private goto
 * helpers, which start a VIEW intent, push another activity or pass a number to startPhoneCall.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

import java.text.SimpleDateFormat;

/**
 * 关于设置对象
 *
 */

public class SettingAboutActivity extends LanvevikActivity implements View.OnClickListener {
    /**
     * Opened by gotowebsite for both the website and pingjia rows. SettingActivity declares its
     * own WEBSITE_URL with a different value, and each class's handler reads its own constant.
     */
    public static final String WEBSITE_URL = "http://www.carmaker.example";

    /**
     * Each TextView field is null until initComp assigns it from the layout. initListener calls
     * setOnClickListener on all eight, so an id missing from activity_setting_about makes that
     * call throw a NullPointerException.
     */
    private TextView setting_tv_cur_ver;
    private TextView setting_tv_cur_ver_date;
    private TextView website;
    private TextView pingjia;
    private TextView yonghuxieyi;
    private TextView update_version;
    private TextView telCall;
    private TextView telCall2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        setTitle(getString(R.string.setting_about_tip));

    }

    @Override
    protected void initComp() {
        setting_tv_cur_ver = (TextView) findViewById(R.id.setting_tv_cur_ver);
        setting_tv_cur_ver_date = (TextView) findViewById(R.id.setting_tv_cur_ver_date);
        update_version = (TextView) findViewById(R.id.update_version);
        pingjia = (TextView) findViewById(R.id.pingjia);
        website = (TextView) findViewById(R.id.website);
        yonghuxieyi = (TextView) findViewById(R.id.yonghuxieyi);
        telCall = (TextView) findViewById(R.id.call_tel);
        telCall2 = (TextView) findViewById(R.id.call_tel2);

        super.initComp();
    }

    @Override
    protected void initListener() {
        yonghuxieyi.setOnClickListener(this);
        telCall.setOnClickListener(this);
        telCall2.setOnClickListener(this);
        website.setOnClickListener(this);
        pingjia.setOnClickListener(this);
        update_version.setOnClickListener(this);
        // The two version labels also get this listener, but onClick has no case for their ids, so
        // clicks on them reach default.
        setting_tv_cur_ver_date.setOnClickListener(this);
        setting_tv_cur_ver.setOnClickListener(this);
        super.initListener();
    }

    @Override
    protected void initData() {
        // 取程序编译时间
        setting_tv_cur_ver_date.setText("2017-10-15");

        super.initData();
    }

    /**
     * Asks the PackageManager for this app's own package with flags 0. If the lookup throws
     * NameNotFoundException, the trace is printed and an empty string is returned rather than
     * null.
     */
    private String getAPPVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Does the same lookup as getAPPVersionName and returns -1 when the package lookup fails.
     */
    private int getAPPVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * lastUpdateTime is milliseconds since the epoch. SimpleDateFormat.format accepts it as a
     * Number and renders it in the device's default time zone as yyyy-MM-dd, which gives ten
     * characters, or an empty string if the lookup fails.
     */
    private String getAPPVersionTime(Context context) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return formatter.format(pi.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Both website and pingjia open WEBSITE_URL, and update_version calls checkVersion(true).
        // Any other id falls through to default with no action.
        switch (v.getId()) {
            case R.id.website:
                gotowebsite();
                break;
            case R.id.pingjia:
                gotowebsite();
                break;
            case R.id.yonghuxieyi:
                gotoyonghuxieyi();
                break;
            case R.id.call_tel:
                gotoCallPhone();
                break;
            case R.id.call_tel2:
                gotoCallPhone2();
                break;
            case R.id.update_version:
                checkVersion(true);
                break;
            default:
                break;
        }
    }

    /**
     * The two phone helpers differ only in the fixed number they pass to startPhoneCall.
     */
    private void gotoCallPhone() {
        startPhoneCall("4001234567");
    }

    private void gotoCallPhone2() {
        startPhoneCall("8001234567");
    }

    private void gotopingjia() {

    }

    private void gotoyonghuxieyi() {
        pushActivity(UserAgreement.class);
    }

    /**
     * Builds an implicit VIEW intent on the parsed URL with no explicit target. If no installed
     * app can handle it, startActivity throws ActivityNotFoundException, which this method does
     * not catch.
     */
    private void gotowebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(WEBSITE_URL);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
