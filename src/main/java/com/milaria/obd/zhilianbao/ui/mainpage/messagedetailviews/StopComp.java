/*
 * Loads one stop message's detail from the server and fills a detail view with it. It also lets
 * the user open the security screen for that place. The constructor sends the request at once. The
 * async callback hides the shared progress bar and checks the user through the host activity; on
 * head code "10000" it writes the text fields and keeps the address and points. A button click
 * passes those kept values as intent extras, so they are null if clicked before a successful
 * response has arrived.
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

public class StopComp extends BasicComponent implements View.OnClickListener {

    /**
     * List entry whose msg_id and msg_type pick the detail to fetch.
     */
    GetMessageListResponse.List messageitem;

    /**
     * Owner of the progress bar that is shown while the request runs.
     */
    MessageItemDetailRootComp detailRootComp;

    TextView txtItem1;
    TextView txtItem2;
    TextView txtItem3;
    TextView txtItem4;
    TextView txtItem5;
    Button btn;

    /**
     * The request is sent last, after both fields it reads are assigned. Its callback writes to
     * text views that only initComp assigns.
     */
    public StopComp(BasicActivity activity, ViewGroup view, GetMessageListResponse.List messageitem, MessageItemDetailRootComp detailRootComp) {
        super(activity, view);
        this.detailRootComp = detailRootComp;
        this.messageitem = messageitem;
        getInfoByHttp();

    }

    /**
     * addresss, level and point hold the values forwarded to the security screen; they stay null
     * until the success branch of the callback sets them.
     */
    String addresss;

    String level;
    String point;

    private void getInfoByHttp() {
        detailRootComp.displayProgressBar();
        GetMessageDetailStopRequest request = new GetMessageDetailStopRequest();
        request.msg_id = messageitem.msg_id;
        request.msg_type = messageitem.msg_type;
        request.token = UserModule.getInstance().loginResponse.token;
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object o) {

                // The bar is hidden before any check, so it goes away on every outcome, including
                // a null result.
                detailRootComp.hiddenProgressBar();
                if (o == null) {

                    activity.toast("网络不行啊");
                    return;
                }

                GetMessageDetailStopResponse response = (GetMessageDetailStopResponse) o;
                // When validationUser rejects the head code, the callback stops without touching
                // the views.
                if (!((LanvevikActivity) activity).validationUser(response.apipateo.head.code)) {
                    return;
                }


                // Other codes that pass validation leave the views and stored fields as they were.
                if (response.apipateo.head.code.equals("10000")) {
                    txtItem1.setText(response.apipateo.body.detail.message);
                    txtItem2.setText(response.apipateo.body.detail.value);
                    txtItem3.setText(response.apipateo.body.detail.explain);
                    txtItem5.setText(response.apipateo.body.detail.address);
                    addresss = response.apipateo.body.detail.address;

                    point = response.apipateo.body.detail.points;
                    level = null;
                }
            }
        }, request, new GetMessageDetailStopService(), CacheType.DEFAULT_NET);
    }

    @Override
    public void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_stop_fragment;
    }

    @Override
    public void initComp() {
        Lg.print("停在这里 ");
        txtItem1 = (TextView) findViewById(R.id.msg_txt1);
        txtItem2 = (TextView) findViewById(R.id.msg_txt2);
        txtItem3 = (TextView) findViewById(R.id.msg_txt3);
        // txtItem4 is bound to msg_txt5 and txtItem5 to msg_txt6, so the address lands in
        // msg_txt6.
        txtItem4 = (TextView) findViewById(R.id.msg_txt5);
        txtItem5 = (TextView) findViewById(R.id.msg_txt6);
        btn = (Button) findViewById(R.id.btn_detail_custom);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        // Only the detail button is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_detail_custom:
                Intent intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("tabId", 0);
                intent.putExtra("togo", false);
                // The extras are read at click time, so they carry whatever the last successful
                // response stored.
                intent.putExtra("addr", addresss);
                intent.putExtra("lev", level);
                intent.putExtra("point", point);
                activity.pushActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
                break;
        }
    }
}
