/*
 * Lets the user turn a server-side on/off flag on or off with a single switch button. On load,
 * initData calls initButton, which fetches the current flag with the login token and sets the
 * switch to match. Each toggle then sends "on" or "off" through set. Both requests work the same
 * way: show the progress bar, run the service asynchronously, and hide the bar in the callback.
 * They toast a generic server error for a null result, or the server's head message for any
 * non-success code.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack;

import android.os.Bundle;
import android.view.View;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.widget.SwitchButton;
import com.lanvevik.service.request.GetOnOffSetRequest;
import com.lanvevik.service.request.OnOffSetRequest;
import com.lanvevik.service.response.GetOnOffSetResponse;
import com.lanvevik.service.response.OnOffSetResponse;
import com.lanvevik.service.service.GetOnOffSetService;
import com.lanvevik.service.service.OnOffSetService;

/**
 * 轨迹设置
 * 
 * @className TravelingSetttingActivity
 */
public class TravelingSetttingActivity extends LanvevikActivity {

    private SwitchButton mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveling_settting);
        navigationBar.setTitle("设置");
    }

    @Override
    protected void initComp() {
        super.initComp();
        mButton = (SwitchButton) findViewById(R.id.activity_traveling_setting_btn);
        mButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View observableObject, boolean isChecked) {
                // Each change of the switch sends one request with the new state, so two quick
                // flips send two requests, and each reply shows its own toast.
                if (isChecked) {
                    set("on");
                } else {
                    set("off");
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initButton();

    }

    // 初始化buttion
    private void initButton() {
        GetOnOffSetRequest request = new GetOnOffSetRequest();
        // Needs a completed login: UserModule must already hold a loginResponse, or reading its
        // token fails here.
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("服务器异常");
                    return;
                }
                GetOnOffSetResponse response = (GetOnOffSetResponse) result;
                // Only a head code equal to "10000" counts as success; any other code shows the
                // message the server returned.
                if (response.apipateo.head.code.equals("10000")) {
                    if (response.apipateo.body.onoff_flag.equals("on")) {
                        // The switch is only touched when its state differs from the server's
                        // flag; a flag other than "on" or "off" leaves the switch as it is.
                        if (mButton.isChecked()) {
                            return;
                        }

                        mButton.setChecked(true);
                    } else if (response.apipateo.body.onoff_flag.equals("off")) {
                        if (!mButton.isChecked())
                            return;
                        mButton.setChecked(false);
                    }
                } else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new GetOnOffSetService());
    }

    // 设置
    private void set(String string) {
        OnOffSetRequest request = new OnOffSetRequest();
        // The listener only ever passes "on" or "off" here.
        request.onoff_flag = string;
        request.token = UserModule.getInstance().loginResponse.token;
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null) {
                    toast("服务器异常");
                    return;
                }
                OnOffSetResponse response = (OnOffSetResponse) result;
                if (response.apipateo.head.code.equals("10000")) {
                    // Success only shows a toast. On failure the switch is not reverted, so it
                    // keeps whatever state the user chose.
                    toast("设置成功");
                } else {
                    toast(response.apipateo.head.msg);
                }
            }
        }, request, new OnOffSetService());
    }

}
