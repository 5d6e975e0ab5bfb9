/*
 * Shows the detail of a fence message. On construction it requests the message detail from the
 * server, fills the text views from the reply, and remembers the fence range and the fence and car
 * points. Its button opens a security map screen with those remembered values. The parent root
 * component shows the progress bar around the request, and initComp must have bound the views
 * before the reply arrives.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews;

import android.content.Intent;
import android.text.TextUtils;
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
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity2;
import com.lanvevik.service.request.GetMessageDetailFenceINRequest;
import com.lanvevik.service.response.GetMessageDetailFenceINResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailFenceINService;

public class FenceINComp extends BasicComponent implements View.OnClickListener {
    MessageItemDetailRootComp detailRootComp;
    /**
     * Holds the fence point, then the car point. It is built only when both are non-empty;
     * otherwise it stays null or keeps an earlier reply's values.
     */
    String[] positions;
    /**
     * Range value from the reply, passed on unchanged under the "rangeNum" extra.
     */
    String rangeNum;
    GetMessageListResponse.List messageitem;
    TextView txtItem1, txtItem2, txtItem3, txtItem4, txtItem5;
    Button btn;

    public FenceINComp(BasicActivity activity, ViewGroup root, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
        super(activity, root);
        this.detailRootComp = detailRootComp;
        this.messageitem = messageitem;
        getInfoByHttp();
    }

    /**
     * Same request flow as the other detail views: progress bar on, request with id, type and
     * token, then progress bar off first thing in the callback.
     */
    private void getInfoByHttp() {
        detailRootComp.displayProgressBar();
        GetMessageDetailFenceINRequest req = new GetMessageDetailFenceINRequest();
        req.msg_id = messageitem.msg_id;
        req.msg_type = messageitem.msg_type;
        req.token = UserModule.getInstance().loginResponse.token;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object res) {
                detailRootComp.hiddenProgressBar();
                if (res == null) {
                    activity.toast("网络不行啊");
                } else {
                    GetMessageDetailFenceINResponse responseData = (GetMessageDetailFenceINResponse) res;

                    // Returns early, leaving all fields untouched, when the activity's user
                    // validation rejects the code.
                    if (!((LanvevikActivity) activity).validationUser(responseData.apipateo.head.code))
                        return;
                    if (responseData.apipateo.head.code.equals("10000")) {
                        txtItem1.setText(responseData.apipateo.body.detail.message);
                        txtItem2.setText(responseData.apipateo.body.detail.value);
                        txtItem3.setText(responseData.apipateo.body.detail.explain);
                        // txtItem4 is bound but never written here, so it keeps the text from the
                        // layout.
                        txtItem5.setText(responseData.apipateo.body.detail.address);
                        rangeNum = responseData.apipateo.body.detail.range_num;
                        // Both points must be present; if either is empty, positions is not
                        // assigned and the click sends null or stale values under "posi".
                        if (!TextUtils.isEmpty(responseData.apipateo.body.detail.fence_point) && !TextUtils.isEmpty(responseData.apipateo.body.detail.car_point)) {
                            positions = new String[2];
                            positions[0] = responseData.apipateo.body.detail.fence_point;
                            positions[1] = responseData.apipateo.body.detail.car_point;
                        }
                    }
                }
            }
        }, req, new GetMessageDetailFenceINService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_fence_in_fragment;
    }

    @Override
    public void initComp() {
        Lg.print("出栏");
        txtItem1 = (TextView) findViewById(R.id.msg_txt1);
        txtItem2 = (TextView) findViewById(R.id.msg_txt2);
        txtItem3 = (TextView) findViewById(R.id.msg_txt3);
        // The fields map to msg_txt1 to msg_txt3, msg_txt5 and msg_txt6; nothing here binds
        // msg_txt4.
        txtItem4 = (TextView) findViewById(R.id.msg_txt5);
        txtItem5 = (TextView) findViewById(R.id.msg_txt6);
        btn = (Button) findViewById(R.id.btn_detail_custom);
    }

    /**
     * Only the detail button id is handled; any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail_custom:
                Intent intent = new Intent(activity, SecurityActivity2.class);
                intent.putExtra("posi", positions);
                intent.putExtra("rangeNum", rangeNum);
                activity.pushActivity(intent);
                break;

        }

    }
}
