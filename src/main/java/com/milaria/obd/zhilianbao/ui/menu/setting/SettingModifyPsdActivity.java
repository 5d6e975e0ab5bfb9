/*
 * Lets the user change their password by typing the old password and the new one twice. Pressing
 * the right-hand navigation button runs commitNewPassword, which checks the input locally and only
 * then sends an UpdatePasswordRequest through the base class's async helper. The request carries
 * the token of the current login. The callback re-enables the button, hides the progress bar and
 * closes the screen only when the returnCode is "000".
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.UpdatePasswordRequest;
import com.lanvevik.service.response.UpdatePasswordResponse;
import com.lanvevik.service.service.UpdatePasswordService;

/**
 * 修改密码界面
 */
public class SettingModifyPsdActivity extends LanvevikActivity {
    /**
     * Hold the trimmed input as it was read on the latest submit attempt; nothing reads them
     * between attempts.
     */
    private String passWord, passWord_confir,oldPassWord;

    private EditText mEtOldPassword;
    private EditText mEtRSPPassword1;
    private EditText mEtRSPPassword2;

    private LinearLayout mEtOldPDel;
    private LinearLayout mLinRSPDel1;
    private LinearLayout mLinRSPDel2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_password);
        setTitle(getString(R.string.change_pwd));
        // The navigation bar's right button is reused as the submit button; its click is wired in
        // initListener.
        navigationBar.rightBtn.setVisibility(View.VISIBLE);
        navigationBar.rightBtn.setText("提交");
    }

    @Override
    protected void initComp() {
        mEtOldPassword = (EditText) findViewById(R.id.et_old_password1);
        mEtRSPPassword1 = (EditText) findViewById(R.id.change_et_password1);
        mEtRSPPassword2 = (EditText) findViewById(R.id.change_et_password2);
        mEtOldPDel = (LinearLayout) findViewById(R.id.lin_old_rsp_del1);
        mLinRSPDel1 = (LinearLayout) findViewById(R.id.change_lin_rsp_del1);
        mLinRSPDel2 = (LinearLayout) findViewById(R.id.change_lin_rsp_del2);
        setEditViewClearButton(mEtOldPassword, mEtOldPDel, true);
        setEditViewClearButton(mEtRSPPassword1, mLinRSPDel1, true);
        setEditViewClearButton(mEtRSPPassword2, mLinRSPDel2, true);
        //获取焦点
        mEtOldPassword.requestFocus();
        super.initComp();
    }

    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                commitNewPassword();
            }
        });
        super.initListener();
    }

    protected void commitNewPassword() {
        oldPassWord = mEtOldPassword.getText().toString().trim();
        passWord = mEtRSPPassword1.getText().toString().trim();
        passWord_confir = mEtRSPPassword2.getText().toString().trim();
        // Checks run in order: emptiness first, then mismatch, then length. Length is only
        // measured on the new password because by then it equals the confirmation. For example,
        // "abc12" (5 characters) typed twice passes the first two checks and fails here.
        if (isEmpty(passWord) || isEmpty(passWord_confir)|| isEmpty(oldPassWord)) {
            toast("密码不能为空");
        } else if (!passWord.equals(passWord_confir)) {
            toast("新密码两次输入不一样");
            // A mismatch clears both new-password fields but keeps the old password, so the user
            // retypes only the new pair.
            mEtRSPPassword1.setText("");
            mEtRSPPassword2.setText("");
        } else if (passWord.length()<6||passWord.length()>20) {
            toast("密码长度应该为6-20位");
        } else {
            // Disabling the submit button blocks a second request while one is pending. The
            // callback turns it back on.
            navigationBar.rightBtn.setClickable(false);
            UpdatePasswordRequest request=new UpdatePasswordRequest();
            request.oldpass=oldPassWord;
            request.password=passWord;
            // The token comes from the stored login response, so this path expects a completed
            // login.
            request.token= UserModule.getInstance().loginResponse.token;
            displayProgressBar();
            async(new IBasicAsyncTask() {
                @Override
                public void callback(Object response) {
                    // These steps run before any result check, so every outcome, including a null
                    // response, restores the button and hides the progress bar.
                    navigationBar.rightBtn.setClickable(true);
                    hiddenProgressBar();
                    // A null response ends the callback silently, with no toast, and the screen
                    // stays open.
                    if(response==null){
                        return;
                    }
                    UpdatePasswordResponse resObj=(UpdatePasswordResponse) response;
                    // Any code other than "000" shows the server's errorMsg and leaves the screen
                    // open for another try.
                    if (!resObj.returnCode.equals("000")) {
                        toast(resObj.errorMsg);
                        return;
                    }
                    toast("修改密码成功");
                    popActivity();
                }
            },request,new UpdatePasswordService(),CacheType.DEFAULT_NET);
        }
    }
}
