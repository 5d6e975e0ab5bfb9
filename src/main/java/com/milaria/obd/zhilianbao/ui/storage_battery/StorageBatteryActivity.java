/*
 * Shows the battery's charge, remaining time and last flameout time, plus a battery-life gauge out
 * of MAX_BATTERY. Placeholder values are drawn in initData, and each onStart requests fresh data
 * through GetBatteryInfoService, which updateView writes into the views. When the server has no
 * battery life set, an overlay appears; tapping it opens a month picker, and confirming sends the
 * month as yyyy-MM and then reloads. The detail row opens StorageBatteryExplanationActivity.
 */
package com.milaria.obd.zhilianbao.ui.storage_battery;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.BatteryElectricQuantityView;
import com.milaria.obd.zhilianbao.ui.storage_battery.widget.ChooseStorageBatteryDateView;
import com.milaria.obd.zhilianbao.ui.widget.StaffView;
import com.lanvevik.service.request.GetBatteryInfoRequest;
import com.lanvevik.service.request.UpdateBatteryLifeRequest;
import com.lanvevik.service.response.GetBatteryInfoResponse;
import com.lanvevik.service.service.GetBatteryInfoService;
import com.lanvevik.service.service.UpdateBatteryLifeService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageBatteryActivity extends LanvevikActivity implements View.OnClickListener, ChooseStorageBatteryDateView.OnChooseListener {
    public static final String STORAGE_BATTERY_KEY = "storage_battery_key";
    /**
     * Gauge maximum. setLevel's second argument is this minus the level, so a remain of 36 gives
     * 12.
     */
    public static final int MAX_BATTERY = 48;
    View bottomOverlay;
    private BatteryElectricQuantityView batteryView;
    TextView storageBatteryDetail, durationTimerText, flameoutTimeText;
    private RelativeLayout storageBatteryDetailLay;
    StaffView staffView;
    long mStartTime;

    public StorageBatteryActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_battery_activity);
        displayHelpView(R.drawable.storagebattery_help);
    }

    protected void initComp() {
        super.initComp();

        navigationBar.setTitle("电瓶管家");

        storageBatteryDetail = (TextView) findViewById(R.id.storage_battery_detail);
        storageBatteryDetailLay = (RelativeLayout) findViewById(R.id.storage_battery_detail_lay);
        staffView = (StaffView) findViewById(R.id.staff_view);

        durationTimerText = (TextView) findViewById(R.id.duration_timer_text);
        flameoutTimeText = (TextView) findViewById(R.id.flameout_time_text);

        batteryView = (BatteryElectricQuantityView) findViewById(R.id.battery_view);

        bottomOverlay = findViewById(R.id.bottom_overlay);

        storageBatteryDetailLay.setOnClickListener(this);
    }

    protected void initData() {
        // Placeholder gauge and charge that stay visible until the first response arrives.
        firstRuningViews();
        super.initData();
    }

    protected void onStart() {
        // Requests on every start, so returning from StorageBatteryExplanationActivity, which can
        // update battery life, shows fresh data.
        requestDate();
        super.onStart();
    }

    public void firstRuningViews() {
        batteryView.setBatteryData("80%");
        bottomOverlay.setVisibility(View.GONE);
        staffView.setMax(MAX_BATTERY);
        staffView.setLevel("36", 12);
    }

    /**
     * 请求电瓶信息
     */
    private void requestDate() {
        GetBatteryInfoRequest request = new GetBatteryInfoRequest(UserModule.getInstance().loginResponse.token);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            public void callback(Object result) {
                hiddenProgressBar();
                // A failed request keeps the values already shown.
                if (result == null) {
                    return;
                }
                updateView((GetBatteryInfoResponse) result);
            }
        }, request, new GetBatteryInfoService());
    }

    private void updateView(GetBatteryInfoResponse response) {
        batteryView.setBatteryData(response.apipateo.body.per);

        updateBatteryRemainIsSet(response);

        durationTimerText.setText(response.apipateo.body.remainTime);
        flameoutTimeText.setText(response.apipateo.body.flameoutLastTime);
    }

    /**
     * An empty batteryRemain shows the overlay. Integer.parseInt then throws on the empty string,
     * and the catch below leaves the gauge as it was.
     */
    private void updateBatteryRemainIsSet(GetBatteryInfoResponse response) {
        if (isEmpty(response.apipateo.body.batteryRemain)) { // 未设置电瓶寿命
            bottomOverlay.setVisibility(View.VISIBLE);
            // The overlay is made clickable only here, when battery life is unset.
            bottomOverlay.setOnClickListener(this);
        } else {
            bottomOverlay.setVisibility(View.GONE);
        }
        // 设置电瓶寿命的图标
        try {
            staffView.setMax(MAX_BATTERY);// 设置电瓶上限
            staffView.setLevel(response.apipateo.body.batteryRemain, MAX_BATTERY - Integer.parseInt(response.apipateo.body.batteryRemain));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_overlay: // 设置电瓶寿命
                final ChooseStorageBatteryDateView datePicker = new ChooseStorageBatteryDateView(this);
                // Measures with a large width and a large height bound so that getMeasuredHeight
                // gives the height the modal is pushed with.
                datePicker.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

                setModeFramentClickOutside(false);
                pushModalView(datePicker, datePicker.getMeasuredHeight());
                datePicker.setOnChooseListener(this);
                break;
            case R.id.storage_battery_detail_lay:// 电瓶书科普
                pushActivity(StorageBatteryExplanationActivity.class);
                break;
        }
    }

    @Override
    public void onChooseListener(boolean isConfirmed, long timeMillis) {
        // The overlay is hidden before the server answers. popModalView below closes the picker
        // whether or not the choice was confirmed.
        if (isConfirmed) {
            bottomOverlay.setVisibility(View.GONE);
            // Only year and month are sent; the day and time of the picked value are dropped.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            UpdateBatteryLifeRequest request = new UpdateBatteryLifeRequest(UserModule.getInstance().loginResponse.token, format.format(new Date(timeMillis)));
            displayProgressBar();

            async(new IBasicAsyncTask() {
                public void callback(Object result) {
                    hiddenProgressBar();
                    if (result == null) {
                        toast("提交失败，请检查网络");
                        return;
                    }

                    // On success the screen reloads so it shows the server's stored values.
                    requestDate();
                }
            }, request, new UpdateBatteryLifeService());
        }
        popModalView();
    }
}
