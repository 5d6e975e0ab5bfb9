/*
 * Fetches one expired-violation message's detail and shows it in a detail view, with a button that
 * opens the security screen. The constructor sends the request. The callback hides the shared
 * progress bar and stops on a null result or a failed user check; on head code "10000" it fills
 * five text fields and keeps the address and point. The button listener, attached in initComp,
 * forwards those kept values plus a true "weizhang" flag as intent extras. Those values are null
 * if the button is clicked before a successful response.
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
import com.lanvevik.service.request.GetMessageDetailViolateRegulationsExpiredRequest;
import com.lanvevik.service.response.GetMessageDetailViolateRegulationsExpiredResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.service.GetMessageDetailViolateRegulationsExpiredService;

public class ViolateRegulationsExpiredComp extends BasicComponent {

    MessageItemDetailRootComp detailRootComp;
    GetMessageListResponse.List messageitem;
    private TextView mMsgTxt1;
    private TextView mMsgTxt2;
    private TextView mMsgTxt3;
    private TextView mMsgTxt4;
    private TextView mMsgTxt5;
    private TextView mMsgTxt6;
    private Button mBtnDetailCustom;
    /**
     * getInfoByHttp runs last, after messageitem and detailRootComp are assigned, because it reads
     * both immediately.
     */
    public ViolateRegulationsExpiredComp(BasicActivity activity, ViewGroup view, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
        super(activity, view);
        this.detailRootComp = detailRootComp;
        this.messageitem = messageitem;
        getInfoByHttp();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_violate_regulations_expired_fragment;
    }

    @Override
    public void initComp() {
        mMsgTxt1 = (TextView) findViewById(R.id.msg_txt1);
        mMsgTxt2 = (TextView) findViewById(R.id.msg_txt2);
        mMsgTxt3 = (TextView) findViewById(R.id.msg_txt3);
        mMsgTxt4 = (TextView) findViewById(R.id.msg_txt4);
        mMsgTxt5 = (TextView) findViewById(R.id.msg_txt5);
        mMsgTxt6 = (TextView) findViewById(R.id.msg_txt6);
        mBtnDetailCustom = (Button) findViewById(R.id.btn_detail_custom);

        // The listener reads addresss, level and point at click time, so it sends the latest
        // values the callback stored.
        mBtnDetailCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("tabId", 0);
                intent.putExtra("togo", false);
                intent.putExtra("addr", addresss);
                intent.putExtra("lev", level);
                intent.putExtra("point", point);
                intent.putExtra("weizhang", true);
                activity.pushActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
            }
        });
        Lg.print("违章");
    }
    /**
     * Written only by the success branch of the callback; null until then.
     */
    String addresss;
    String level;
    String point;
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }
    private void getInfoByHttp() {
        detailRootComp.displayProgressBar();
        GetMessageDetailViolateRegulationsExpiredRequest request = new GetMessageDetailViolateRegulationsExpiredRequest();
        request.msg_id = messageitem.msg_id;
        request.msg_type = messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {

                // Hidden before the checks, so the bar goes away on every outcome, including a
                // null result.
                detailRootComp.hiddenProgressBar();
                if (o == null) {

                    activity.toast("网络不行啊");
                    return;
                }

                GetMessageDetailViolateRegulationsExpiredResponse response = (GetMessageDetailViolateRegulationsExpiredResponse) o;

                // A rejected head code ends the callback and leaves the views unchanged.
                if (!((LanvevikActivity)activity).validationUser(response.apipateo.head.code)) {
                    return;
                }

                // Other codes that pass validation leave the views and fields as they were.
                if (response.apipateo.head.code.equals("10000")){
                    Lg.printJson(response);
                    // message, jiaokuan, value and explain go to msg_txt1 through msg_txt4 in that
                    // order, and the address goes to msg_txt6.
                    mMsgTxt1.setText(response.apipateo.body.detail.message);
                    mMsgTxt2.setText(response.apipateo.body.detail.jiaokuan);
                    mMsgTxt3.setText(response.apipateo.body.detail.value);
                    mMsgTxt4.setText(response.apipateo.body.detail.explain);
                    mMsgTxt6.setText(response.apipateo.body.detail.address);
                    addresss = response.apipateo.body.detail.address;
                    // This response's field is point, singular, while the stop detail reads
                    // points.
                    point = response.apipateo.body.detail.point;
                    level = null;
                    }

            }
        }, request, new GetMessageDetailViolateRegulationsExpiredService(), CacheType.DEFAULT_NET);
    }

}
