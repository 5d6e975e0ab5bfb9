/*
 * Shows the detail of a stop message and lets the user open the security screen from it. The
 * constructor requests the detail from the server with the list entry's msg_id and msg_type and
 * the logged-in user's token. On a reply with head code "10000", the callback fills the text views
 * and keeps the address and points. The button later passes those, with level, as extras to
 * SecurityActivity.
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
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.lanvevik.service.request.GetMessageDetailStopRequest;
import com.lanvevik.service.response.GetMessageDetailStopResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailStopService;

/**
 * 停车消息详情，点击按钮进入安全页面
 */
public class WeitingComp extends BasicComponent implements View.OnClickListener {
    /**
     * List entry whose msg_id and msg_type select the detail that getInfoByHttp asks for.
     */
    GetMessageListResponse.List messageitem;
    Button btn;
    TextView txtItem1;
    TextView txtItem2;
    TextView txtItem3;
    TextView txtItem4;
    TextView txtItem5;
    /**
     * Address and points from the latest successful reply; they stay null until then, so a click
     * before the reply arrives passes null extras.
     */
    String addresss;
    String point;
    /**
     * Within this class it is only ever assigned null, so the "lev" extra carries null.
     */
    String level;
    /**
     * Parent component that owns the progress bar shown while the request runs.
     */
    MessageItemDetailRootComp detailRootComp;

    public WeitingComp(BasicActivity activity, ViewGroup parentView, GetMessageListResponse.List messageitem, MessageItemDetailRootComp parent) {
        super(activity, parentView);
        // Both fields are stored before getInfoByHttp runs because the request setup reads them.
        this.detailRootComp = parent;
        this.messageitem = messageitem;
        getInfoByHttp();
    }

    private void getInfoByHttp() {

        // The progress bar is shown here and hidden first thing in the callback, whether or not
        // data arrived.
        detailRootComp.displayProgressBar();
        GetMessageDetailStopRequest requset = new GetMessageDetailStopRequest();
        requset.msg_id = messageitem.msg_id;
        requset.msg_type = messageitem.msg_type;
        // Reads loginResponse.token, so a login response must already be stored in UserModule.
        requset.token = UserModule.getInstance().loginResponse.token;

        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object data) {
                detailRootComp.hiddenProgressBar();
                // A null result is treated as a network failure: the user sees a toast and no view
                // changes.
                if (data == null) {

                    activity.toast("网络不行啊");
                } else {
                    GetMessageDetailStopResponse response = (GetMessageDetailStopResponse) data;
                    // validationUser sees the head code first; if it returns false the handler
                    // stops before touching any view.
                    if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code)) {
                        return;
                    }

                    // Only code "10000" fills the views; any other code that passes validation
                    // leaves the views and the stored address and points unchanged.
                    if (response.apipateo.head.code.equals("10000")) {
                        txtItem1.setText(response.apipateo.body.detail.message);
                        txtItem2.setText(response.apipateo.body.detail.value);
                        txtItem3.setText(response.apipateo.body.detail.explain);
                        txtItem5.setText(response.apipateo.body.detail.advice);

                        addresss = response.apipateo.body.detail.address;
                        point = response.apipateo.body.detail.points;
                        level = null;

                    }
                }
            }
        }, requset, new GetMessageDetailStopService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void initListener() {
        // btn is assigned in initComp, so that must run before listeners are registered.
        btn.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_weiting_fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initComp() {
        Lg.print("停在这里 ");
        // Field numbers and view ids do not line up: txtItem4 is msg_txt5, txtItem5 is msg_txt6,
        // and msg_txt4 is not looked up.
        txtItem1 = (TextView) findViewById(R.id.msg_txt1);
        txtItem2 = (TextView) findViewById(R.id.msg_txt2);
        txtItem3 = (TextView) findViewById(R.id.msg_txt3);
        txtItem4 = (TextView) findViewById(R.id.msg_txt5);
        txtItem5 = (TextView) findViewById(R.id.msg_txt6);

        btn = (Button) findViewById(R.id.btn_detail_custom);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_detail_custom) {
            Intent in = new Intent(activity, SecurityActivity.class);
            // The fixed extras are tabId 0 and togo false; addr, lev and point come from the last
            // reply.
            in.putExtra("tabId", 0);
            in.putExtra("togo", false);
            in.putExtra("addr", addresss);
            in.putExtra("lev", level);
            in.putExtra("point", point);
            activity.pushActivity(in);
            // The transition is set right after pushActivity so it applies to that launch.
            activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out );
        }
    }
}
