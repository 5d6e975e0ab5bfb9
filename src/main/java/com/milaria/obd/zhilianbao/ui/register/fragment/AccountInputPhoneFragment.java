/*
 * First registration step: it takes a phone number, confirms it in a dialog and asks the server to
 * send an SMS code. On init it reports group 0, step 1 to the step listener. The bottom button
 * runs the length check, then the dialog, then sendMessage. On return code "000" the listener is
 * asked for the next step, and the number is stored through registerListener for later steps. The
 * back button opens the login screen.
 */
package com.milaria.obd.zhilianbao.ui.register.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.lanvevik.service.request.SendMessageRequest;
import com.lanvevik.service.response.SendMessageResponse;
import com.lanvevik.service.service.SendMessageService;

/**
 * 输入手机号并发送验证码
 */
public class AccountInputPhoneFragment extends RegisterFragment implements View.OnClickListener {
    View backButton;
    EditText phoneNumber;// 手机号

    @Override
    protected void initComp() {
        super.initComp();

        phoneNumber = (EditText) findViewById(R.id.phone_number);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        if (requestStepListener != null) {
            requestStepListener.requestStep(0, 1);
        }
    }

    @Override
    protected void initListener() {
        bottomButton.setOnClickListener(this);
    }

    /**
     * 验证手机号
     */
    private void validatePhoneSendMessage() {
        final String phoneN = phoneNumber.getText().toString().trim();
        // The only check is a trimmed length of at least 11 characters, so a 10-digit entry is
        // rejected and longer input passes.
        if (phoneN.length() < 11) {
            toast("手机号码格式不正确");
            // The navigation bar's right button is made clickable again so the user can retry
            // after fixing the number.
            navigationBar.rightBtn.setClickable(true);// 设置按钮可以点击,进行操作
            return;
        }
        showDialog("确认号码", "我们将发送一条短信验证码到您的手机：" + phoneN,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button sends the code; the negative one only closes the
                        // dialog.
                        sendMessage(phoneN);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 发送验证码
     */
    private void sendMessage(String phone) {
        SendMessageRequest request = new SendMessageRequest();
        // The area code is always +86; only the typed digits vary.
        request.areaCode = "+86";
        request.phone = phone;

        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // The button is re-enabled and the progress bar hidden before the null check, so a
                // failed request still lets the user retry.
                navigationBar.rightBtn.setClickable(true);// 设置按钮可以点击,进行操作
                hiddenProgressBar();
                if (result == null)
                    return;
                SendMessageResponse response = (SendMessageResponse) result;
                if (response.returnCode.equals("000")) {
                    toast("发送成功");
                    if (requestStepListener != null) {
                        requestStepListener.requestNextStep();
                    }
                    // The number is read from the field again at callback time, untrimmed, rather
                    // than reusing the validated value.
                    registerListener.setPhoneNumber(phoneNumber.getText().toString());
                } else {
                    toast(response.errorMsg);
                }
            }
        }, request, new SendMessageService(), CacheType.DEFAULT_NET);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_button: {
                validatePhoneSendMessage();
                break;
            }
            case R.id.back_button:
                pushActivity(LoginActivity2.class, true);
                break;
        }
    }


    @Override
    protected int create() {
        return R.layout.activity_account_input_phone_fragment;
    }

}
