/*
 * Detail screen for one car loan, identified by the loan id passed in the intent under KEY_BID. On
 * create it first asks the server for the user's bind status, and only a status ending in "2" runs
 * the callback that requests the loan detail. That detail fills the header fields and the record
 * list and wires up the share button. Statuses ending in "0" or "1" lead to the bind dialog or a
 * toast and then close the screen, and a code other than "000" that passes validationUser shows
 * the server's error message.
 */
package com.milaria.obd.zhilianbao.ui.borrowcar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.borrowcar.adapter.BorrowCarDetailAdapter;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.ByCarDetailedRequest;
import com.lanvevik.service.request.UserAuthStateRequest;
import com.lanvevik.service.response.ByCarDetailedResponse;
import com.lanvevik.service.response.UserAuthStateResponse;
import com.lanvevik.service.service.ByCarDetailedService;
import com.lanvevik.service.service.UserAuthStateService;

import java.util.List;

public class BorrowCarDetailActivity extends LanvevikActivity {

    /**
     * Extra key that getIntent writes and readIntent reads.
     */
    public static final String KEY_BID = "key_bid";
    private String bid;
    TextView userName;
    TextView timeView;
    TextView scoreView;
    TextView peccancyView;
    TextView breakdownView;
    TextView mileageView;
    ListView listView;
    View headerView;
    View shareView;

    /**
     * Created together with the activity, but attached to the list only on the first updateList.
     */
    BorrowCarDetailAdapter adapter = new BorrowCarDetailAdapter(BorrowCarDetailActivity.this);

    /**
     * Builds the intent other screens use to open this one; bId reaches the bid field through
     * readIntent.
     */
    public static Intent getIntent(Context context, String bId) {
        Intent intent = new Intent();
        intent.setClass(context, BorrowCarDetailActivity.class);
        intent.putExtra(KEY_BID, bId);
        return intent;
    }

    private void readIntent(Intent intent) {
        bid = intent.getStringExtra(KEY_BID);

    }

    /**
     * Runs callback only when the bind status ends in "2". A null result, a code refused by
     * validationUser or any other ending does nothing beyond hiding the progress bar.
     */
    private void asyncUserAuthState(final Runnable callback) {
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                if (result == null)
                    return;
                UserAuthStateResponse response = (UserAuthStateResponse) result;
                if (!validationUser(response.returnCode))
                    return;
                if (response.returnCode.equals("000")) {

                    // endsWith checks only the last character of bindStatus.
                    if (response.bindStatus.endsWith("0")) {
                        Lg.print("未绑定设备");

                        showDialog("绑定状态", "未绑定设备，现在去绑定？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent cs = new Intent(BorrowCarDetailActivity.this,
                                        CaptureActivity.class);
                                cs.putExtra(Constant.WHERE_TO_ACTIVE, 0);
                                startBarcodeScanner(cs);
                                popActivity();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                popActivity();
                            }
                        }, false);

                    } else if (response.bindStatus.endsWith("1")) {
                        toast("设备绑定激活中，请耐心等待！");
                        popActivity();
                    } else if (response.bindStatus.endsWith("2")) {
                        Lg.print("绑定激活成功");
                        // 开始请求
                        callback.run();
                    }
                } else {
                    toast(response.errorMsg);
                }
            }
        }, new UserAuthStateRequest(UserModule.getInstance().loginResponse.token), new UserAuthStateService());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.borrow_car_detail_activity);
        setTitle("借车详情");

        initView();
        // bid is read when the detail request is built, which happens after the auth reply, so it
        // has been set by then.
        readIntent(getIntent());

        asyncUserAuthState(new Runnable() {
            @Override
            public void run() {

                displayProgressBar();

                // The share label is set before the detail arrives, but the button is shown only
                // after a successful load.
                navigationBar.setTextRightButton("分享");
                async(new IBasicAsyncTask() {
                    @Override
                    public void callback(Object result) {
                        hiddenProgressBar();
                        if (result == null)
                            return;
                        final ByCarDetailedResponse response = (ByCarDetailedResponse) result;
                        if (!validationUser(response.returnCode))
                            return;
                        if (!"000".equals(response.returnCode))
                            return;

                        updateHeader(response.info);
                        updateList(response.list);
                        // The listener captures this response, so sharing uses its share and
                        // wxshare values with shareView.
                        navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                displayShareView(response.info.share, shareView, response.info.wxshare);
                            }
                        });
                        navigationBar.displayRightButton();
                    }
                }, new ByCarDetailedRequest(UserModule.getInstance().loginResponse.token, UserModule.getInstance().loginResponse.user.obdId, bid), new ByCarDetailedService(), CacheType.DEFAULT_NET);
            }
        });

    }

    private void updateHeader(ByCarDetailedResponse.Info info) {
        userName.setText(info.byname);
        timeView.setText(info.bytimelen);
        scoreView.setText(info.score);
        peccancyView.setText(info.violation_count);
        breakdownView.setText(info.fault_count);
        mileageView.setText(info.mileage);
    }

    private void updateList(List<ByCarDetailedResponse.List> lists) {
        // The header is added before setAdapter, which older ListView versions require. The
        // null-adapter check keeps it to a single header when the list is reloaded.
        if (listView.getAdapter() == null) {
            listView.addHeaderView(getLayoutInflater().inflate(R.layout.borrow_car_detail_list_header, null));
            listView.setAdapter(adapter);
        }
        // The adapter's data is replaced rather than added to, then the list is redrawn.
        adapter.setLists(lists);
        adapter.notifyDataSetChanged();
    }


    private void initView() {
        listView = (ListView) findViewById(R.id.list_view);
        userName = (TextView) findViewById(R.id.user_name);
        timeView = (TextView) findViewById(R.id.time);
        scoreView = (TextView) findViewById(R.id.score);
        peccancyView = (TextView) findViewById(R.id.peccancy);
        breakdownView = (TextView) findViewById(R.id.breakdown);
        mileageView = (TextView) findViewById(R.id.mileage);

        headerView = findViewById(R.id.header_view);
        shareView = findViewById(R.id.share_view);
    }

}
