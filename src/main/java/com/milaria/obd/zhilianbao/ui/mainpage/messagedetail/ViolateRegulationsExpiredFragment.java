/*
 * Shows the detail of a violation message and links to the security screen. initComp binds the
 * text views and the button. It then sends a detail request keyed by the message id and type from
 * MessageDetailActivity plus the login token. The async callback fills the views and the address
 * and point fields, which the button later puts into the Intent extras.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailViolateRegulationsExpiredRequest;
import com.lanvevik.service.response.GetMessageDetailViolateRegulationsExpiredResponse;
import com.lanvevik.service.service.GetMessageDetailViolateRegulationsExpiredService;

public class ViolateRegulationsExpiredFragment extends CoreMessageDetailFragment{
    private TextView mMsgTxt1;
    private TextView mMsgTxt2;
    private TextView mMsgTxt3;
    private TextView mMsgTxt4;
    private TextView mMsgTxt5;
    private TextView mMsgTxt6;
    private Button mBtnDetailCustom;
    /**
     * addresss, level and point start null and are sent as Intent extras by the button, so tapping
     * before a successful response sends nulls.
     */
    String addresss;
    String level;
    String point;

    @Override
    protected void initComp() {
        mMsgTxt1 = (TextView) findViewById(R.id.msg_txt1);
        mMsgTxt2 = (TextView) findViewById(R.id.msg_txt2);
        mMsgTxt3 = (TextView) findViewById(R.id.msg_txt3);
        mMsgTxt4 = (TextView) findViewById(R.id.msg_txt4);
        mMsgTxt5 = (TextView) findViewById(R.id.msg_txt5);
        mMsgTxt6 = (TextView) findViewById(R.id.msg_txt6);
        mBtnDetailCustom = (Button) findViewById(R.id.btn_detail_custom);
        // Opens SecurityActivity on tab 0 with the weizhang flag set, carrying whatever address
        // and point the last response stored.
        mBtnDetailCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,SecurityActivity.class);
                intent.putExtra("tabId",0);
                intent.putExtra("togo",false);
                intent.putExtra("addr",addresss);
                intent.putExtra("lev",level);
                intent.putExtra("point",point);
                intent.putExtra("weizhang",true);
                activity.pushActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
            }
        });
        Lg.print("违章");
        displayProgressBar();
        // msg_id and msg_type come from the host's current message; the cast requires activity to
        // be a MessageDetailActivity.
        GetMessageDetailViolateRegulationsExpiredRequest request = new GetMessageDetailViolateRegulationsExpiredRequest();
        request.msg_id = ((MessageDetailActivity)activity).messageitem.msg_id;
        request.msg_type = ((MessageDetailActivity)activity).messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        Lg.printJson(request);
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {
                // The progress bar is hidden first, so every outcome below, including a null
                // response, clears it.
                hiddenProgressBar();
                if (o==null){
                    toast("网络不行啊");
                    return;
                }
                GetMessageDetailViolateRegulationsExpiredResponse response = (GetMessageDetailViolateRegulationsExpiredResponse)o;
                if (!validationUser(response.apipateo.head.code)){
                    return;
                }
                // Only head code "10000" fills the views; another code that passes validationUser
                // leaves the views and fields as they were.
                if (response.apipateo.head.code.equals("10000")){
                    Lg.printJson(response);
                    mMsgTxt1.setText(response.apipateo.body.detail.message);
                    mMsgTxt2.setText(response.apipateo.body.detail.jiaokuan);
                    mMsgTxt3.setText(response.apipateo.body.detail.value);
                    mMsgTxt4.setText(response.apipateo.body.detail.explain);
                    mMsgTxt6.setText(response.apipateo.body.detail.address);
                    addresss = response.apipateo.body.detail.address;
                    point = response.apipateo.body.detail.point;
                    // level is never given a value here, so the lev extra is always null.
                    level = null;
                }
            }

        }, request, new GetMessageDetailViolateRegulationsExpiredService(), CacheType.DEFAULT_NET);
    }

    @Override
    protected int create() {
        return R.layout.fragment_violate_regulations_expired_fragment;
    }
}
