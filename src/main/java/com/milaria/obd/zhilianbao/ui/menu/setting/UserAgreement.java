/*
 * Shows the software licence and service agreement, an HTML page bundled in the app's assets,
 * inside a WebView. The back button on the navigation bar closes the screen with popActivity.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;

/**
 * 用户协议
 */
public class UserAgreement extends LanvevikActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_useragreement);
        navigationBar.leftBtn.setText(getString(R.string.back));
        initViews();
        loadData();
    }

    private void loadData() {
        webview.loadUrl("file:///android_asset/ivoka_minix_license_agreement.htm");
    }

    private void initViews() {
        webview = (WebView) findViewById(R.id.webview);
        setTitle("软件许可及服务协议");
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreement.this.popActivity();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // After onStop the field no longer points to the WebView. loadData runs only from
        // onCreate, so nothing in this class reads the field after that.
        webview = null;
        super.onStop();
    }
}
