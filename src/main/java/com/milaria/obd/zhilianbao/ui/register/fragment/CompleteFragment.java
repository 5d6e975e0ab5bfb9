/*
 * Last registration step: it reports group 2, step 14 and waits for the bottom button. If the
 * application already counts as logged in, the button opens the home screen. Otherwise it logs in
 * with the phone and password stored through registerListener. On return code "000" it updates the
 * cached user data and the cache key, may run the OBD check, then opens the home screen and pops
 * the current activity.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.view.View;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.LanvevikMobileApplication;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.lanvevik.service.response.LoginResponse;

/**
 * 注册完成
 */
public class CompleteFragment extends RegisterFragment implements View.OnClickListener {

    @Override
    protected void initComp() {
        super.initComp();
        if (requestStepListener != null) {
            requestStepListener.requestStep(2, 14);
        }
        bottomButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button:
                // The login state comes from the application object, not from this fragment.
                if (((LanvevikMobileApplication) activity.getApplication()).isLogin()) {
                    pushActivity(HomeActivity2.class);
                } else {
                    // Both values were stored through registerListener by earlier steps; the phone
                    // number by the phone input step.
                    final String phoneNumber = registerListener.getPhoneNumber();
                    final String passWord = registerListener.getPassWord();
                    ((LanvevikActivity) activity).gotoLogin(phoneNumber, passWord, new IBasicAsyncTask() {
                        @Override
                        public void callback(Object result) {
                            // A null result or a code other than "000" does nothing, and the user
                            // stays on this screen.
                            if (result == null) {
                                return;
                            }
                            LoginResponse response = (LoginResponse) result;
                            if (response.returnCode.equals("000")) {
                                Lg.print("登录成功");
                                UserModule.getInstance().versionNum = response.user.versionNum;
                                // This writes into the cached login response's user, which must
                                // already be set when the callback runs.
                                UserModule.getInstance().loginResponse.user.iviId = response.user.iviId;
                                // 用户id, 缓存
                                CacheUtil.cacheKey = response.user.userId;
                                // 未绑定OBD且有激活期限时检查OBD
                                if (isEmpty(response.user.obdId)
                                        && !isEmpty(response.user.timeoutActivatDate)) {
                                    ((LanvevikActivity) activity).checkOBD(response.user.timeoutActivatDate);
                                }

                                // The home screen is opened first, then the current activity is
                                // popped.
                                pushActivity(HomeActivity2.class);
                                popActivity();
                            }
                        }
                    });
                }
                break;
        }

    }

    @Override
    protected int create() {
        return R.layout.complete_fragment;
    }
}
