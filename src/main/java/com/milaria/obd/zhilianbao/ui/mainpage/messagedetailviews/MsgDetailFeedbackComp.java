/*
 * Builds a feedback panel for one message and submits the user's rating and text to the server.
 * The constructor inflates the layout, looks up its views, wires the clicks, and adds the panel to
 * the bottom of the parent at full screen width and half screen height. The parent must be a
 * RelativeLayout, or the cast fails. Tapping either choice view stores "good" or "bad" in evaluate
 * and highlights that choice. The confirm button reads the text, sends both values with the
 * message id, type and login token, and hides the panel when the head code is "10000".
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.MessageDetailFeedBackRequest;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.response.MessageDetailFeedBackResponse;
import com.lanvevik.service.service.MessageDetailFeedbackService;

/**
 * The click handlers fill evaluate and content, and commitFeedBack reads them, so these fields
 * carry state between the user's taps and the submit.
 */
public class MsgDetailFeedbackComp implements View.OnClickListener{
    /**
     * Gives the msg_id and msg_type that commitFeedBack copies into the request.
     */
    public GetMessageListResponse.List messageitem;

    private EditText  contentEdit;
    private LinearLayout txtHelplay,txtNoHelpLay;
    private TextView txtHelp,txtNoHelp;
    private Button sureBtn;
    BasicActivity bActivity;
    ViewGroup parentView;
    /**
     * The panel is built and attached while the object is constructed, so creating an instance
     * shows it at once.
     */
    public MsgDetailFeedbackComp(BasicActivity bActivity,ViewGroup parentView,
                                 GetMessageListResponse.List messageitem) {
        this.bActivity=bActivity;
        this.messageitem=messageitem;
        this.parentView=parentView;
        buildPopView();
    }
    /**
     * Stays null until buildPopView inflates it, and is set back to null when hiddeView hides it,
     * which makes isShow false from then on.
     */
    View showView;
    private void  buildPopView(){
        if (showView==null){
            // Inflating with a null root leaves the view without layout params, so the
            // RelativeLayout params set below decide its size.
            showView=bActivity.inflater.inflate(R.layout.msgdetai_feedback_view, null);
        }
        // initComp searches inside showView, so it must run after inflation, and initListener uses
        // the fields that initComp sets, so it must come after that.
        initComp();
        initListener();
        // For a 1080 by 1920 screen, this gives params of 1080 by 960.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)bActivity.SCREEN_WIDTH, (int)(bActivity.SCREEN_HEIGHT / 2f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        ((RelativeLayout)parentView).addView(showView,params);
    }
    public void showView(){
        showView.setVisibility(View.VISIBLE);
    }
    public void hiddeView(){
        // Does nothing if the panel is already hidden or was never shown.
        if(showView!=null&&showView.isShown()){
            showView.setVisibility(View.GONE);
            showView=null;
        }
    }
    /**
     * 是否存在了
     */
    public boolean isShow(){
        return showView!=null&&showView.isShown();
    }

    public void initComp() {
        txtHelp=(TextView)showView.findViewById(R.id.msg_feedback_help);
        txtNoHelp=(TextView)showView.findViewById(R.id.msg_feedback_help_no);

        txtHelplay=(LinearLayout)showView.findViewById(R.id.msg_feedback_help_lay);
        txtNoHelpLay=(LinearLayout)showView.findViewById(R.id.msg_feedback_help_no_lay);

        sureBtn=(Button)showView.findViewById(R.id.btn_feedback_ok);
        contentEdit=(EditText)showView.findViewById(R.id.fragment_lay);
    }

    public void initListener() {
        txtHelp.setOnClickListener(this);
        txtNoHelp.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }
    /**
     * evaluate stays null until a choice is tapped, and content is filled only when confirm is
     * pressed; both are sent as they stand.
     */
    String evaluate,content;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_feedback_help:
                evaluate="good";
                // Each choice highlights its own container and resets the other one to white, so
                // only one looks selected; tapping again just overwrites evaluate.
                txtHelplay.setBackgroundColor(bActivity.getResources().getColor(R.color.login_lloadding));
                txtNoHelpLay.setBackgroundColor(bActivity.getResources().getColor(R.color.white));
                break;
            case R.id.msg_feedback_help_no:
                evaluate="bad";
                txtNoHelpLay.setBackgroundColor(bActivity.getResources().getColor(R.color.login_lloadding));
                txtHelplay.setBackgroundColor(bActivity.getResources().getColor(R.color.white));
                break;
            case R.id.btn_feedback_ok:
                // Empty input is sent as an empty string.
                content=contentEdit.getText().toString();
                commitFeedBack();
                break;
        }
    }

    private void commitFeedBack() {
        // The progress bar shown here is hidden first thing in the callback, on every result path.
        bActivity.displayProgressBar();
        MessageDetailFeedBackRequest request=new MessageDetailFeedBackRequest();
        request.msg_id=messageitem.msg_id;
        request.msg_type=messageitem.msg_type;
        // UserModule's loginResponse is dereferenced here, so a login response must already be
        // stored.
        request.token= UserModule.getInstance().loginResponse.token;
        request.content=content;
        request.evaluate=evaluate;
        bActivity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                bActivity.hiddenProgressBar();
                // A null result is the only case treated as a network failure.
                if (result == null) {
                    bActivity.toast("网络不行啊");
                } else {
                    MessageDetailFeedBackResponse response = (MessageDetailFeedBackResponse) result;
                    // validationUser runs before the success check and can stop handling for the
                    // returned code; the cast needs the host activity to be a LanvevikActivity.
                    if (!((LanvevikActivity)bActivity).validationUser(response.apipateo.head.code)) {
                        return;
                    }
                    if (response.apipateo.head.code.equals("10000")) {
                        bActivity.toast("提交成功");
                        //检测好了，但是没有跳转 这里要给出成功的反馈
                        hiddeView();
                    } else {
                        // Any code other than "10000" shows the server's own message, and the
                        // panel stays open.
                        bActivity.toast(response.apipateo.head.msg);
                    }
                }

            }
        }, request,new MessageDetailFeedbackService(), CacheType.DEFAULT_NET);
    }
}
