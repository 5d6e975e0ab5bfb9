/*
 * A test screen that sends vehicle-settings requests. Each private helper builds a request stamped
 * with the logged-in token and runs it through async with its matching service. Every callback
 * reacts the same way: a null result is logged, a head code of "10000" is logged as success, and
 * any other code shows the server's message as a toast. call reaches only the on/off status query.
 */
package com.milaria.obd.zhilianbao.test;

import android.os.Bundle;
import android.view.View;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.AutoFenceSetRequest;
import com.lanvevik.service.request.GetAutoFenceRequest;
import com.lanvevik.service.request.GetOnOffSetRequest;
import com.lanvevik.service.request.OnOffSetRequest;
import com.lanvevik.service.response.AutoFenceSetResponse;
import com.lanvevik.service.response.GetAutoFenceResponse;
import com.lanvevik.service.response.GetOnOffSetResponse;
import com.lanvevik.service.response.OnOffSetResponse;
import com.lanvevik.service.service.AutoFenceSetService;
import com.lanvevik.service.service.GetAutoFenceService;
import com.lanvevik.service.service.GetOnOffSetService;
import com.lanvevik.service.service.OnOffSetService;

public class Test2Activity extends LanvevikActivity {

    private static String TAG = "Test2Activity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
    }


    /**
     * Takes a View so it can act as a click handler; the view is ignored and the on/off status
     * query always runs.
     */
    @SuppressWarnings("unused")
	public void call(View view) {
        callInterface_GetOnOffSet();
    }


    /***
     * 获取熔断油 ，电源开关状态
     */
    private void callInterface_GetOnOffSet() {
        GetOnOffSetRequest input = new GetOnOffSetRequest();
        // Requires an earlier login to have stored a response in UserModule, because the token is
        // read from it.
        input.token = UserModule.getInstance().loginResponse.token;

        // async sends the request through the given service and passes the parsed response, or
        // null, to callback.
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object o) {
                // A null result means no response object came back; the user sees nothing, only
                // the log entry.
                if (o == null) {
                    Lg.print(TAG, "null");
                    return;
                }

                GetOnOffSetResponse info = (GetOnOffSetResponse) o;

                // Success is decided by an exact string match on the head code.
                if (info.apipateo.head.code.equals("10000")) {
                    //success
                    Lg.print(TAG, "success");
                } else {
                    // fail
                    toast(info.apipateo.head.msg);
                }

            }
        }, input, new GetOnOffSetService());
    }


    /***
     * 电子围栏查询
     */
    private void callInterface_getAutoFence() {
        GetAutoFenceRequest input = new GetAutoFenceRequest();
        // Same token precondition as the on/off query.
        input.token = UserModule.getInstance().loginResponse.token;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object o) {
                if (o == null) {
                    Lg.print(TAG, "null");
                    return;
                }

                GetAutoFenceResponse info = (GetAutoFenceResponse) o;

                // Same success rule: only head code "10000" is treated as success.
                if (info.apipateo.head.code.equals("10000")) {
                    //success
                    Lg.print(TAG, "success");
                } else {
                    // fail
                    toast(info.apipateo.head.msg);
                }

            }
        }, input, new GetAutoFenceService());
    }


    /***
     * 自动电子围栏设置
     */
    private void callInterface_AutoFenceSet() {
        AutoFenceSetRequest input = new AutoFenceSetRequest();
        // The flag and range are fixed strings, so this request always switches the automatic
        // fence on with range_num "500".
        input.flag = "on";
        input.token = UserModule.getInstance().loginResponse.token;
        input.range_num = "500";

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object o) {
                if (o == null) {
                    Lg.print(TAG, "null");
                    return;
                }

                AutoFenceSetResponse info = (AutoFenceSetResponse) o;

                // Any head code other than "10000" shows the server's head message.
                if (info.apipateo.head.code.equals("10000")) {
                    //success
                    Lg.print(TAG, "success");
                } else {
                    // fail
                    toast(info.apipateo.head.msg);
                }

            }
        }, input, new AutoFenceSetService());
    }


    /***
     * 熄火提醒（电源开关）
     */
    private void callInterface_OnOffSet() {
        OnOffSetRequest input = new OnOffSetRequest();
        // Always requests the "on" state; nothing here sends "off".
        input.onoff_flag = "on";
        input.token = UserModule.getInstance().loginResponse.token;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object o) {
                if (o == null) {
                    Lg.print(TAG, "null");
                    return;
                }

                OnOffSetResponse info = (OnOffSetResponse) o;

                // Uses the same success code and toast path as the other requests.
                if (info.apipateo.head.code.equals("10000")) {
                    //success
                    Lg.print(TAG, "success");
                } else {
                    // fail
                    toast(info.apipateo.head.msg);
                }

            }
        }, input, new OnOffSetService());
    }


}
