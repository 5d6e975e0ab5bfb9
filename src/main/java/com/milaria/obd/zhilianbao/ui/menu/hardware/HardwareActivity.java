/*
 * Drives the add-device screen: it loads the user's bind status from the server, stores it in
 * HardwareModule and uses it to choose what the main button does. An unbound user starts the
 * barcode scanner, whose ZXING_RESULT event carries the scanned serial; that serial is saved as
 * obdSN and sent in an activation request, and return code "000" opens HardwareWaitActivity. A
 * bound user is sent to HardwareDelActivity, and a user still binding only sees a toast. onResume
 * refreshes the labels when the stored status is BINDED.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.lanvevik.service.request.ActivatObdRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ActivatObdResponse;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.ActivatObdService;
import com.lanvevik.service.service.UserAuthStateService;
import com.umeng.analytics.MobclickAgent;

public class HardwareActivity extends LanvevikActivity {
	
	private RelativeLayout btn;
    private TextView label1;
    private TextView label3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware);
        setTitle("添加设备");
        navigationBar.leftBtn.setText(getString(R.string.back));
        navigationBar.leftBtn.setVisibility(View.VISIBLE);
        // Puts both labels back to their prompt texts; label3 gets the same text used for the
        // unbound state.
        addBasicEventListener("update_hardware_status", new BasicEventDispatcher.IBasicListener() {
            @Override
            public void handleEvent(BasicEvent event) {
                label1.setText(getResources().getString(R.string.hardware_str_text2));
                label3.setText(getResources().getString(R.string.hardware_str_bang));
            }
        });
        
        // The scanner's write event opens HardwareWriteOBDActivity instead of activating.
        addBasicEventListener(BasicEvent.ZXING_WRITE, new BasicEventDispatcher.IBasicListener() {
            @Override
            public void handleEvent(BasicEvent event) {
                pushActivity(HardwareWriteOBDActivity.requestIntent(HardwareActivity.this, 0));
            }
        });
        
        // The event data is the scanned string; it is stored in HardwareModule before the request,
        // so it stays set even if activation fails.
        addBasicEventListener(BasicEvent.ZXING_RESULT, new BasicEventDispatcher.IBasicListener() {
            @Override
            public void handleEvent(BasicEvent event) {
                
                displayProgressBar();
                HardwareModule.getInstance().obdSN = event.getData().toString();
                ActivatObdRequest request = new ActivatObdRequest(UserModule.getInstance().loginResponse.token,
                    event.getData().toString());
                Lg.print(event.getData().toString());
                async(new IBasicAsyncTask() {
                    @Override
                    public void callback(Object result) {
                        hiddenProgressBar();
                        // A null result means the call itself failed, unlike a server error, which
                        // shows errorMsg below.
                        if (result == null) {
                            toast("请求异常");
                            return;
                        }
                        ActivatObdResponse res = (ActivatObdResponse) result;
                        if (!validationUser(res.returnCode)) {
                            Lg.print("res.returnCode########");
                            return;
                        }
                        
                        // Only "000" counts as activated; any other code shows the server's
                        // message and the user stays on this screen.
                        if (res.returnCode.equals("000")) {
                            pushActivity(HardwareWaitActivity.class, true);
                        } else {
                            Lg.print("errorMsg:  " + res.errorMsg);
                            toast(res.errorMsg);
                        }
                    }
                }, request, new ActivatObdService());
            }
        });
        
    }
    
    @Override
    protected void initComp() {
        label1 = (TextView) findViewById(R.id.hardware_label1);
        label3 = (TextView) findViewById(R.id.hardware_label3);
        btn = (RelativeLayout) findViewById(R.id.hardware_button);
    }
    
    @Override
    protected void initListener() {
        btn.setClickable(false);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });
        
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accounts whose trimmed phone starts with "400" are blocked from binding or
                // unbinding.
                if (UserModule.getInstance().loginResponse.user.phone.trim().startsWith("400")) {
                    
                    toast("测试账号不能操作");
                } else {
                    // Any other bindStatus value, including one not yet loaded, does nothing on
                    // click.
                    if ((HardwareModule.getInstance().bindStatus == BindStatus.BINDED)) {
                        pushActivity(HardwareDelActivity.class);
                    } else if (HardwareModule.getInstance().bindStatus == BindStatus.UNBIND) {
                        startBarcodeScanner();
                    } else if ((HardwareModule.getInstance().bindStatus == BindStatus.BINDING)) {
                        toast("正在激活中");
                    }
                }
            }
        });
        
    }
    
    @Override
    protected void initData() {
        // Loads the bind status that the button and labels depend on.
        asyncUserAuthState();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Only BINDED is refreshed here, so a status changed on another screen shows on return;
        // other states keep the labels from the last load.
        if(HardwareModule.getInstance().bindStatus == BindStatus.BINDED){
            label3.setText(getResources().getString(R.string.hardware_str_unbang));
            label1.setText(UserModule.getInstance().loginResponse.user.obdId);
        }
    }
    
    private void asyncUserAuthState() {
        
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
               
                    // Runs on every callback, including a null result, before the status is known.
                    btn.setClickable(true);
                if (result == null) {
                    return;
                }
                UserAuthStateResponse res = (UserAuthStateResponse) result;
                if (!validationUser(res.returnCode))
                    return;
                
                if (res.returnCode.equals("000")) {
                    // Only the last character is tested: "10" gives UNBIND and "12" gives BINDED;
                    // any other ending leaves bindStatus and the labels unchanged.
                    if (res.bindStatus.endsWith("0")) {
                        Lg.print("未绑定OBD");
                        HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
                        label3.setText(getResources().getString(R.string.hardware_str_bang));
                    } else if (res.bindStatus.endsWith("1")) {
                        Lg.print("绑定激活中");
                        HardwareModule.getInstance().bindStatus = BindStatus.BINDING;
                        label3.setText(getResources().getString(R.string.hardware_str_wait));
                    } else if (res.bindStatus.endsWith("2")) {
                        Lg.print("绑定激活成功");
                        MobclickAgent.onEvent(getApplicationContext(), "onBindSuccess");
                        HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
                        label3.setText(getResources().getString(R.string.hardware_str_unbang));
                        label1.setText(UserModule.getInstance().loginResponse.user.obdId);
                    }
                } else {
                    toast(res.errorMsg);
                }
            }
        }, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService());
    }
    
}
