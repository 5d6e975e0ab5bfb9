/*
 * Shows the detail of one car-status message, with a button that opens SecurityActivity prefilled
 * with that message's location. initData fetches the detail using the message id and type from the
 * hosting MessageDetailActivity plus the login token. On code "10000", refrViewData fills the text
 * views and stores the address and point. The button handler reads those stored fields, so they
 * are null until a load succeeds.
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
import com.lanvevik.service.request.GetMessageDetailRequest;
import com.lanvevik.service.response.GetMessageDetailResponse;
import com.lanvevik.service.service.GetMessageDetailService;

public class OnOffFragment extends CoreMessageDetailFragment implements View.OnClickListener {


    TextView txtItem1;//车的状态
    TextView txtItem2;//点火状态
    TextView txtItem3;//解释
    TextView txtItem4;
    TextView txtItem5;
    Button btn;
    String addresss;//地址
    String point;//经纬度
    String level;//等级

    @Override
    protected int create() {
        return R.layout.fragment_on_off_fragment;
    }

    @Override
    protected void initComp() {
        Lg.print("车辆发动");
        txtItem1 = (TextView) v.findViewById(R.id.msg_txt1);
        txtItem2 = (TextView) v.findViewById(R.id.msg_txt2);
        txtItem3 = (TextView) v.findViewById(R.id.msg_txt3);
        // Field names and view ids do not line up here: txtItem4 binds msg_txt5 and txtItem5 binds
        // msg_txt6.
        txtItem4 = (TextView) v.findViewById(R.id.msg_txt5);
        txtItem5 = (TextView) v.findViewById(R.id.msg_txt6);
        btn = (Button) v.findViewById(R.id.btn_detail_custom);
    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getInfoByHttp();
    }

    private void getInfoByHttp() {
        displayProgressBar();
        GetMessageDetailRequest request = new GetMessageDetailRequest();
        request.msg_id = ((MessageDetailActivity) activity).messageitem.msg_id;
        request.msg_type = ((MessageDetailActivity) activity).messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object v) {
                hiddenProgressBar();
                // A null result shows a network toast and leaves the views as the layout defines
                // them.
                if (v == null) {
                    toast("网络不行啊");
                    return;
                }

                GetMessageDetailResponse repd = (GetMessageDetailResponse) v;
                if (!validationUser(repd.apipateo.head.code)) {
                    return;
                } else {
                    // Any code other than "10000" that passes validationUser is ignored silently,
                    // so the views keep their layout defaults.
                    if (repd.apipateo.head.code.equals("10000")) {
                        refrViewData(repd.apipateo.body.detail);
                    }
                }

            }
        }, request, new GetMessageDetailService(), CacheType.DEFAULT_NET);
    }

    /**
     * Only message, value, explain and address reach the screen; point and level are kept solely
     * for the intent built in onClick.
     */
    protected void refrViewData(GetMessageDetailResponse.Detail detail) {
        txtItem1.setText(detail.message);
        txtItem2.setText(detail.value);
        txtItem3.setText(detail.explain);
        txtItem5.setText(detail.address);
        addresss = detail.address;
        point = detail.point;
        level = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail_custom://定制方案
                // Opens SecurityActivity on tab 0 with togo set to false, passing the stored
                // address, level and point as extras.
                Intent intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("tabId", 0);
                intent.putExtra("togo", false);
                intent.putExtra("addr", addresss);
                intent.putExtra("lev", level);
                intent.putExtra("point", point);
                activity.pushActivity(intent);
                // Called right after pushActivity, because overridePendingTransition must follow
                // the activity start whose animation it replaces.
                getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
                break;
        }
    }
}
