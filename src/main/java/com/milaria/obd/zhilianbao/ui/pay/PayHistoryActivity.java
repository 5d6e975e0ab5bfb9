/*
 * Shows the logged-in user's payment records. On creation the activity sets up the list and its
 * empty-state text, then requests the history with the stored token and device id. Once the server
 * answers with code "000", it fills the list with a PayHistoryListAdapter. A null result gives an
 * error toast, and a code rejected by validationUser stops processing; any other code leaves the
 * list without an adapter, so the empty view stays visible.
 */
package com.milaria.obd.zhilianbao.ui.pay;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetPayHistoryRequest;
import com.lanvevik.service.response.GetPayListResponse;
import com.lanvevik.service.service.GetPayHistoryService;

/**
 * 支付记录
 */
public class PayHistoryActivity extends LanvevikActivity {

    ListView historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_history);

        // initView must run before getHistoryList, because the callback writes into historyList.
        initView();

        getHistoryList();
    }

    private void initView() {
        setTitle(getString(R.string.activity_title_pay_history));

        historyList = (ListView) findViewById(R.id.lv_pay_history);
        TextView emptyView = (TextView) findViewById(R.id.tv_empty_history);
        // The empty view shows whenever the list has no adapter or an empty one, so it covers both
        // a failed request and zero records.
        historyList.setEmptyView(emptyView);

    }


    private void getHistoryList() {
        displayProgressBar();
        GetPayHistoryRequest payHistoryRequest = new GetPayHistoryRequest(
                UserModule.getInstance().loginResponse.token,
                UserModule.getInstance().loginResponse.user.obdId);

        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // The progress bar is hidden first thing, before any result check, so no branch
                // below leaves it showing.
                hiddenProgressBar();
                if (result == null) {
                    toast("请求异常");
                    return;
                }
                final GetPayListResponse response = (GetPayListResponse) result;
                if (!validationUser(response.getReturnCode())) {
                    return;
                }
                if (response.getReturnCode().equals("000")) {

                    // runOnUiThread makes sure setAdapter runs on the main thread, whatever thread
                    // delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            historyList.setAdapter(new PayHistoryListAdapter(PayHistoryActivity.this, response.getList()));
                        }
                    });


                }
            }
        }, payHistoryRequest, new GetPayHistoryService());

    }

}
