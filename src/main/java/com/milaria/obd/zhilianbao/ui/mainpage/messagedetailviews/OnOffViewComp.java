/*
 * Shows the detail of one message and links it to the security screen. The constructor passes the
 * activity and parent to BasicComponent, stores the item and root component, and starts the detail
 * request right away. The root component's progress bar stays visible until the callback returns.
 * With head code "10000", refrViewData fills the text views and keeps the address and points. The
 * button then opens SecurityActivity with those values as extras.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.BasicComponent;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailRequest;
import com.lanvevik.service.response.GetMessageDetailResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailService;

/**
 * BasicComponent takes the layout from onCreate and calls initComp, initListener and initData,
 * which are overridden here.
 */
public class OnOffViewComp extends BasicComponent implements View.OnClickListener {

    TextView txtItem1,txtItem2,txtItem3,txtItem4,txtItem5;
    GetMessageListResponse.List messageitem;
    MessageItemDetailRootComp detailRootComp;
    Button btn;

    /**
     * These are kept only so onClick can pass them as extras; level is set to null on each
     * refresh.
     */
    String addresss,level;//用户地点 等级
    public OnOffViewComp(BasicActivity activity, ViewGroup parentView,
                         GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
        super(activity, parentView);
        this.detailRootComp = detailRootComp;
        this.messageitem = messageitem;
        // Every new instance sends its own request as soon as it is constructed.
        getInfoByHttp();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_on_off_fragment;
    }

    @Override
    public void initComp() {
        txtItem1=(TextView)findViewById(R.id.msg_txt1);
        txtItem2=(TextView) findViewById(R.id.msg_txt2);
        txtItem3=(TextView) findViewById(R.id.msg_txt3);
        // txtItem4 and txtItem5 map to msg_txt5 and msg_txt6, so the field numbers do not match
        // the view ids.
        txtItem4=(TextView) findViewById(R.id.msg_txt5);
        txtItem5=(TextView) findViewById(R.id.msg_txt6);

        btn=(Button) findViewById(R.id.btn_detail_custom);
    }

    @Override
    public void initListener() {
        btn.setOnClickListener(this);
    }

    private void getInfoByHttp() {
        // The progress bar belongs to the root component rather than the activity, and the
        // callback hides it before any other check.
        detailRootComp.displayProgressBar();
        GetMessageDetailRequest request=new GetMessageDetailRequest();
        request.msg_id=messageitem.msg_id;
        request.msg_type=messageitem.msg_type;
        request.token= UserModule.getInstance().loginResponse.token;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                detailRootComp.hiddenProgressBar();
                // If the head code passes validationUser but is not "10000", nothing is shown and
                // the views keep their previous text.
                if (result==null){
                    activity.toast("网络不行啊");
                }else {
                    GetMessageDetailResponse response=(GetMessageDetailResponse)result;
                    // The cast needs the host activity to be a LanvevikActivity; validationUser can
                    // end handling for the returned code.
                    if (!((LanvevikActivity)activity).validationUser(response.apipateo.head.code))
                        return;
                    if (response.apipateo.head.code.equals("10000")) {
                        refrViewData(response.apipateo.body.detail);
                    }
                }
            }
        },request,new GetMessageDetailService(), CacheType.DEFAULT_NET);
    }

    protected void refrViewData(GetMessageDetailResponse.Detail item) {
        // Sets txtItem1, 2, 3 and 5 from the detail; txtItem4 is not written here.
        txtItem1.setText(item.message);
        txtItem2.setText(item.value);
        txtItem3.setText(item.explain);
        txtItem5.setText(item.address);

        addresss=item.address;
        // point and addresss stay null until a response succeeds, so an earlier button tap sends
        // null extras.
        point = item.points;
        level = null;

    }
    String point;

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_detail_custom:
                // The activity is started with tabId 0 and togo false, plus the stored address,
                // level and points; the 0, 0 transition turns off the switch animation.
                Intent intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("tabId", 0);
                intent.putExtra("togo",false);
                intent.putExtra("addr",addresss);
                intent.putExtra("lev",level);
                intent.putExtra("point",point);
                activity.pushActivity(intent);
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
