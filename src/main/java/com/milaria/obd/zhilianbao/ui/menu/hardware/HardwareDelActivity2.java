/*
 * A variant of the unbind screen with a white navigation bar, black title and back text, and the
 * title set to "解除绑定". It shows the logged-in user's device id and queries the device's software
 * version. Both the return button and the unbind button open the same confirmation dialog.
 * Confirming sends the unbind request with the session token. On return code "000" the screen sets
 * the shared bind status to UNBIND, logs the device id, dispatches two update events and closes.
 * initComp must run before initData and initListener, which use the views it finds.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.GetObdVersioRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.DelUserObdResponse;
import com.lanvevik.service.response.GetObdVersioResponse;
import com.lanvevik.service.service.DelUserObdService;
import com.lanvevik.service.service.GetObdVersioService;
import com.umeng.analytics.MobclickAgent;

/**
 * 智联宝解绑activity
 *
 */
public class HardwareDelActivity2 extends LanvevikActivity {

    private View returnBtn; // 返回
    private View unbandBtn; // 解绑
    private TextView obdsnTV; //obdsntextview
    private TextView versionNumTV; //版本号textview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_del2);
        // These four calls restyle the navigation bar to a light background. Setting the title and
        // back text to black keeps them readable on it.
        navigationBar.setBackground(R.drawable.navigation_bg_fff);
        navigationBar.titleText.setTextColor(Color.parseColor("#000000"));
        navigationBar.leftBtn.setTextColor(Color.parseColor("#000000"));
        // Only the first of the four drawable arguments is given; the other three are null.
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.navigation_left_icon), null, null, null);
        // The title goes through setTitle here rather than navigationBar.setTitle.
        setTitle("解除绑定");
    }

    @Override
    protected void initComp() {
        unbandBtn = findViewById(R.id.hardware_scuess_unband_btn);
        returnBtn = findViewById(R.id.hardware_scuess_return_btn);
        obdsnTV = (TextView) findViewById(R.id.hardware_scuess_obdnum_tv);
        versionNumTV = (TextView) findViewById(R.id.hardware_scuess_version_num_tv);
    }

    @Override
    protected void initData() {
        // Reading obdId from the cached login response requires a logged-in user; a missing
        // loginResponse or user would throw.
        obdsnTV.setText("您的设备号:\n" + UserModule.getInstance().loginResponse.user.obdId);
        asyncQueryObdVersion();
    }

    @Override
    protected void initListener() {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return button also opens the unbind confirmation instead of closing the
                // screen, so pressing it always leads to the dialog.
                dialogDelUserOBD();
            }
        });

        unbandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDelUserOBD();
            }
        });
    }

    /**
     * 解绑dialog
     */
    public void dialogDelUserOBD() {
        showDialog("", "确定解除绑定.",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the unbind; the other button's listener
                        // is null.
                        asyncDelUserObd();
                    }
                },
                null);
    }

    /**
     * 查询版本号
     */
    private void asyncQueryObdVersion() {
        GetObdVersioRequest request = new GetObdVersioRequest();
        request.obdId = UserModule.getInstance().loginResponse.user.obdId; // obdsn编码
        request.token = UserModule.getInstance().loginResponse.token; // token
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object obj) {
                // On a null result the version text keeps whatever the layout shows.
                if (obj == null) return;
                GetObdVersioResponse res = (GetObdVersioResponse) obj;
                versionNumTV.setText("设备软件版本号:" +
                        res.version.softwareVersion);
            }
        }, request, new GetObdVersioService());
    }

    /**
     * 解绑
     */
    private void asyncDelUserObd() {
        // The callback hides the progress bar before any check, so it disappears on every path,
        // including a null result and a rejected code.
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object obj) {
                hiddenProgressBar();
                if (obj == null) return;
                DelUserObdResponse res = (DelUserObdResponse) obj;
                // When validationUser rejects the code, the callback stops here and shows no toast
                // of its own.
                if (!validationUser(res.returnCode)) return;
                // "000" is the only success code; any other value shows errorMsg below.
                if (res.returnCode.equals("000")) { // 返回码正常
                    toast("解绑成功");
                    // The cache is cleared and bindStatus set to UNBIND before the events are
                    // dispatched, so listeners reacting to them see the unbound state.
                    CacheUtil.clearInterfaceCache();
                    MobclickAgent.onEvent(getApplicationContext(), "onBindFail");
                    // 更新设备状态
                    HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
                    // This callback does not change loginResponse, so the log prints the id of the
                    // device that was just unbound.
                    Lg.print("js-解绑成功" + UserModule.getInstance().loginResponse.user.obdId);
                    BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
                    BasicEventDispatcher.dispatcher(new BasicEvent("update_hardware_status"));
                    // The screen closes only after both events have been dispatched.
                    popActivity();
                } else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can retry.
                    toast(res.errorMsg);
                }
            }
        }, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token),
                new DelUserObdService());
    }
}
