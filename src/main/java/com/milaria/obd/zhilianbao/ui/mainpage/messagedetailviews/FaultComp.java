/*
 * Shows the detail of one fault message inside the message detail panel. On construction it asks
 * the server for the fault detail of the given message, fills five text views from the reply, and
 * keeps the reply so the detail button can pass it to a full-screen detail activity. The parent
 * root component supplies the progress bar shown while the request runs. The text views are bound
 * in initComp, so the reply must arrive after that binding.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.fault.MessageFaultDetailActivity;
import com.lanvevik.service.request.GetMessageDetailFaultRequest;
import com.lanvevik.service.response.GetMessageDetailFaultResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailFaultService;

public class FaultComp extends BasicComponent  {


    /**
     * Default level string; a successful reply overwrites it with the server's level, and this
     * class never reads it otherwise.
     */
    private String level="严重";
    private TextView mMsgTxt1;
    private TextView mMsgTxt2;
    private TextView mMsgTxt3;
    private TextView mMsgTxt4;
    private TextView mMsgTxt5;
    private View detailBtn;
    GetMessageListResponse.List messageitem;
    /**
     * Last parsed reply; it stays null until a reply arrives, so a click on the detail button
     * before then passes a null extra.
     */
    private GetMessageDetailFaultResponse res;
    MessageItemDetailRootComp detailRootComp;

    public FaultComp(BasicActivity activity, ViewGroup root,GetMessageListResponse.List  messageitem,MessageItemDetailRootComp detailRootComp) {
        super(activity, root);
        this.detailRootComp=detailRootComp;
        this.messageitem=messageitem;
        getInfoByHttp();
    }

    /**
     * Builds the request from the message's id and type and the logged-in user's token, which can
     * only be read once a login response is held. The progress bar goes on first and goes off at
     * the start of the callback, whatever the outcome.
     */
    private void getInfoByHttp() {
        detailRootComp.displayProgressBar();
        GetMessageDetailFaultRequest  req=new GetMessageDetailFaultRequest();
        req.msg_id=messageitem.msg_id;
        req.msg_type=messageitem.msg_type;
        req.token= UserModule.getInstance().loginResponse.token;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object res) {
                detailRootComp.hiddenProgressBar();
                // A null result is treated as a network failure: only a toast is shown, and the
                // views keep their previous text.
                if(res==null)
                {
                    activity.toast("网络不行啊");
                }else{
                    FaultComp.this.res= (GetMessageDetailFaultResponse) res;
                        // The activity must be a LanvevikActivity; when its validation rejects the
                        // head code, the callback stops without touching the views.
                        if(!((LanvevikActivity)activity).validationUser(FaultComp.this.res.apipateo.head.code))
                            return;
                    // Views are filled only for head code "10000"; any other code that passes
                    // validation leaves them unchanged, but the reply is still kept for the detail
                    // button.
                    if (FaultComp.this.res.apipateo.head.code.equals("10000")) {
                        Lg.printJson(FaultComp.this.res);
                        FaultComp.this.mMsgTxt1.setText(FaultComp.this.res.apipateo.body.detail.message);
                        FaultComp.this.mMsgTxt2.setText(FaultComp.this.res.apipateo.body.detail.level);
                        FaultComp.this.mMsgTxt3.setText(FaultComp.this.res.apipateo.body.detail.value);
                        // The fault code and explain fields get fixed label prefixes; the other
                        // three fields are shown exactly as sent.
                        FaultComp.this.mMsgTxt4.setText("故障码："+FaultComp.this.res.apipateo.body.detail.fault_code);
                        FaultComp.this.mMsgTxt5.setText("故障位置："+FaultComp.this.res.apipateo.body.detail.explain);
                        FaultComp.this.level=FaultComp.this.res.apipateo.body.detail.level;
                    }
                }
            }
        },req,new GetMessageDetailFaultService(), CacheType.DEFAULT_NET);
    }


    @Override
    public void initData() {
        Lg.print(("故障 " ));
    }

    @Override
    public void initComp() {

        mMsgTxt1 = (TextView) findViewById(R.id.msg_txt1);
        mMsgTxt2 = (TextView) findViewById(R.id.msg_txt2);
        mMsgTxt3 = (TextView) findViewById(R.id.msg_txt3);
        mMsgTxt4 = (TextView) findViewById(R.id.msg_txt4);
        mMsgTxt5 = (TextView) findViewById(R.id.msg_txt5);
        detailBtn = findViewById( R.id.btn_detail_custom);
    }

    @Override
    public void initListener() {

        // Bundles whatever reply is stored at click time under key "res" and pushes the fault
        // detail activity.
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, MessageFaultDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("res",res);
                intent.putExtras(bundle);
                activity.pushActivity(intent);
            }
        });
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_fault_fragment;
    }
}
