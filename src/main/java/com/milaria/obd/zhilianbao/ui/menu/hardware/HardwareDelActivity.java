/*
 * Shows the logged-in user's bound device id, asks the server for that device's software version,
 * and lets the user unbind the device after a confirmation dialog. initComp finds the views, so it
 * must run before initData and initListener, which use them. initData fills in the device id and
 * starts the version query. initListener wires the return button to close the screen and the
 * unbind button to the dialog. Confirming sends the unbind request with the session token. On
 * return code "000" the screen sets the shared bind status to UNBIND, dispatches two update events
 * and closes. Both requests read UserModule's loginResponse, so a logged-in user is required.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;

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
public class HardwareDelActivity extends LanvevikActivity {

    private View returnBtn; // 返回
    private View unbandBtn; // 解绑
    private TextView obdsnTV; //obdsntextview
    private TextView versionNumTV; //版本号textview

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the ids that initComp looks up.
        setContentView(R.layout.activity_hardware_del);
        navigationBar.setTitle("设备状态");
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
        // The id comes from the cached login response, so a missing loginResponse or user would
        // throw here before the query starts.
        obdsnTV.setText("您的设备号:\n" + UserModule.getInstance().loginResponse.user.obdId);
        asyncQueryObdVersion();
    }

    @Override
    protected void initListener() {
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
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
        // Only the confirm button gets a listener that starts the unbind; null is passed for the
        // other button's listener.
        showDialog("", "确定解除绑定.",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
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
        // The version query is keyed by the device id and authorized with the token from the same
        // login response.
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
        // The progress bar is hidden first thing in the callback, so it disappears on every path,
        // including a null result and a failed validationUser check.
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
                // "000" is the only success code; any other value falls to the errorMsg toast
                // below.
                if (res.returnCode.equals("000")) { // 返回码正常
                    toast("解绑成功");
                    // The interface cache is cleared and bindStatus set to UNBIND before the two
                    // events go out, so listeners that react to them read the unbound state.
                    CacheUtil.clearInterfaceCache();
                    MobclickAgent.onEvent(getApplicationContext(), "onBindFail");
                    // 更新设备状态
                    HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
                    BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
                    BasicEventDispatcher.dispatcher(new BasicEvent("update_hardware_status"));
                    // The screen closes only after both events have been dispatched.
                    popActivity();
                } else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can confirm again.
                    toast(res.errorMsg);
                }
            }
        }, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token),
            new DelUserObdService());
    }
}
