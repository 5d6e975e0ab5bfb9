/*
 * Lets the user rate a message detail as helpful or not helpful and send that rating, with free
 * text, to the server. Tapping either choice stores "good" or "bad" in evaluate and highlights
 * that choice's row. Tapping the confirm button reads the input box and submits. The request takes
 * the message id and type from the hosting MessageDetailActivity and the token from UserModule.
 * The fragment therefore has to sit in that activity, with a user already logged in.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.MessageDetailFeedBackRequest;
import com.lanvevik.service.response.MessageDetailFeedBackResponse;
import com.lanvevik.service.service.MessageDetailFeedbackService;

public class MsgDetailFeedbackFragment extends CoreMessageDetailFragment implements View.OnClickListener {

    private TextView txtHelp;
    private TextView txtNoHelp;
    private Button sureBtn;
    private EditText contentEdit;
    private LinearLayout txtHelplay;
    private LinearLayout txtNoHelpLay;
    /**
     * Stays null until one of the two choices is tapped, so a submit made before any choice sends
     * a null evaluate.
     */
    String evaluate;//是否有帮助，good 有，bad 没有

    String content;//内容

    @Override
    protected int create() {
        return R.layout.msgdetai_feedback_view;
    }

    @Override
    protected void initComp() {
        // 有帮助
        txtHelp = (TextView) findViewById(R.id.msg_feedback_help);
        // 没有帮助
        txtNoHelp = (TextView) findViewById(R.id.msg_feedback_help_no);
        // 有帮助 layout
        txtHelplay = (LinearLayout) findViewById(R.id.msg_feedback_help_lay);
        // 没帮助 layout
        txtNoHelpLay = (LinearLayout) findViewById(R.id.msg_feedback_help_no_lay);
        // 确认提交
        sureBtn = (Button) findViewById(R.id.btn_feedback_ok);
        // 输入框
        contentEdit = (EditText) findViewById(R.id.fragment_lay);
    }

    @Override
    protected void initListener() {
        // Runs the base class's listener setup first, then adds this fragment's three listeners.
        super.initListener();
        txtHelp.setOnClickListener(this);
        txtNoHelp.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_feedback_help:
                evaluate = "good";
                // Only one row is highlighted at a time: each branch colors its own row and resets
                // the other to white, so tapping back and forth just swaps them.
                txtHelplay.setBackgroundColor(getResources().getColor(R.color.login_lloadding));
                txtNoHelpLay.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.msg_feedback_help_no:
                evaluate = "bad";
                txtNoHelpLay.setBackgroundColor(getResources().getColor(R.color.login_lloadding));
                txtHelplay.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case R.id.btn_feedback_ok:
                // The text is read only at the moment of submit, so any edit made afterwards is
                // sent only if the button is tapped again.
                content = contentEdit.getText().toString();
                commitFeedBack();
                break;
        }
    }

    /*
     * 确认提交
     * */
    private void commitFeedBack() {
        // The progress bar shown here is hidden as the first step of the callback, whatever the
        // outcome.
        displayProgressBar();
        MessageDetailFeedBackRequest request = new MessageDetailFeedBackRequest();
        request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
        request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        request.content = content;
        request.evaluate = evaluate;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object v) {
                hiddenProgressBar();
                // A null result is treated as a network failure. It shows a toast and leaves the
                // fragment open.
                if (v == null) {
                    toast("网络不行啊");
                    return;
                }

                MessageDetailFeedBackResponse repd = (MessageDetailFeedBackResponse) v;
                // validationUser decides from the head code whether to go on; when it returns
                // false, this callback stops without any toast of its own.
                if (!validationUser(repd.apipateo.head.code)) {
                    return;
                } else {
                    // Code "10000" is the only success case and closes the fragment through
                    // popModalFragment; any other code shows the server's own message text.
                    if (repd.apipateo.head.code.equals("10000")) {
                        toast("提交成功");
                        popModalFragment();
                    } else {
                        // 提交失败
                        toast(repd.apipateo.head.msg);
                    }
                }

            }
        }, request, new MessageDetailFeedbackService(), CacheType.DEFAULT_NET);
    }
}
