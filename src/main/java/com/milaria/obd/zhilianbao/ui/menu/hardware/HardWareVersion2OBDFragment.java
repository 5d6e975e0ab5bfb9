/*
 * Shows the user's OBD device details and, for one device version, a live 2G signal indicator that
 * follows the Bluetooth link. initData fetches device info from the server, and updateViews fills
 * the text views and records the bind status in HardwareModule. When the version is "2", the
 * device is plugged in and Bluetooth is connected, it registers a receiver for Bluetooth changes
 * and starts a Timer that posts to mUpdate2GHandler every 4 seconds, so executeUpdate re-reads the
 * 2G strength on the UI thread. Returning from the payment screen with RESULT_OK reloads the info
 * and copies the new expiry status, and onDestroy tears down the receiver, handler messages and
 * timer.
 */
package com.milaria.obd.zhilianbao.ui.menu.hardware;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.BluetoothOBDService;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarCurStatusModel;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.BindStatus;
import com.milaria.obd.zhilianbao.ui.menu.hardware.vo.MyPopWindow;
import com.milaria.obd.zhilianbao.ui.pay.PayMentActivity;
import com.lanvevik.service.request.GetDeviceInfoRequest;
import com.lanvevik.service.response.GetDeviceInfoResponse;
import com.lanvevik.service.service.GetDeviceInfoService;

import java.util.Timer;
import java.util.TimerTask;

public class HardWareVersion2OBDFragment extends LanvevikFragment implements View.OnClickListener {
    
    private TextView deviceNum;
    private TextView devicestate;
    private TextView stoptime;
    private TextView deviceVersion;
    private TextView recharge;
    private TextView menuItem;
    private ImageView image;
    private TextView mHardwareNo;
    private BroadcastReceiver mBluetoothConnectionReceiver;
    /**
     * m2GSignalTimer and mTimerTask are created, cancelled and nulled together, so a null check on
     * the timer also guards the task.
     */
    private Timer m2GSignalTimer;
    private MyPopWindow mWindow;
    private TimerTask mTimerTask;
    /** 定时刷新2G信号强度 */
    private Handler mUpdate2GHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A tick can arrive after the fragment is detached, and executeUpdate calls
                    // getResources(), so it only runs while the fragment is added.
                    if (isAdded()) {
                        executeUpdate();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * 请求缴费界面
     */
    public static final int REQUEST_PAYMENT = 10001;
    
    @Override
    protected void initComp() {
        
        // Views are looked up before super.initComp(), and initListener and updateViews use these
        // fields without null checks.
        deviceNum = (TextView) findViewById(R.id.hardware_device_num);
        stoptime = (TextView) findViewById(R.id.hardware_stop_time);
        deviceVersion = (TextView) findViewById(R.id.hardware_title);
        devicestate = (TextView) findViewById(R.id.hardware_status);
        recharge = (TextView) findViewById(R.id.goto_Recharge);
        image = (ImageView) findViewById(R.id.image_show);
        mHardwareNo = (TextView) findViewById(R.id.hardware_device_hardware_num);// 硬件版本信息
        
        super.initComp();
    }
    
    @Override
    protected void initListener() {
        super.initListener();
        // Relies on recharge having been found in initComp.
        recharge.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        // The first load passes false, so the user's expireStatus is only overwritten after a
        // payment.
        asyncGetDeviceInfo(false);
        super.initData();
    }
    
    @Override
    protected int create() {
        return R.layout.hardwareversion2obd;
    }
    
    /**
     * Unregisters any earlier receiver first so each registration has a matching unregister, then
     * listens for Bluetooth changes and starts the 2G polling.
     */
    private void initTasks() {
        if (mBluetoothConnectionReceiver != null) {
            getActivity().unregisterReceiver(mBluetoothConnectionReceiver);
        }
        mBluetoothConnectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("bluetooth_connection_changed")) {
                    // A missing extra defaults to false and is treated as disconnected.
                    boolean connection = intent.getBooleanExtra("extra_bluetooth_state", false);
                    setBluetoothState(connection);
                }
            }
        };
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("bluetooth_connection_changed");
        getActivity().registerReceiver(mBluetoothConnectionReceiver, filter);
        
        updateNetworkSignal();
    }
    
    private void updateNetworkSignal() {
        // 避免重复启动时旧的定时器无法取消
        if (m2GSignalTimer != null) {
            m2GSignalTimer.cancel();
            mTimerTask.cancel();
        }
        // A cancelled Timer cannot schedule again, so each start builds a new Timer and TimerTask.
        m2GSignalTimer = new Timer();
        
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                
                // Runs on the Timer's own thread, which must not touch views, so it only posts
                // message 1 to the handler.
                mUpdate2GHandler.sendEmptyMessage(1);
            }
        };
        
        // The first tick fires at once, then one every 4000 ms; at fixed rate, ticks delayed by a
        // slow run are caught up.
        m2GSignalTimer.scheduleAtFixedRate(mTimerTask, 0l, 4000L);
    }
    
    /**
     * Reads the latest 2G strength from CarCurStatusModel and chooses a signal icon by range.
     */
    private void executeUpdate() {
        Drawable drawable = null;
        String connection2GIntensity = CarCurStatusModel.getDeviceInfo().connection2GIntensity;
        Lg.print("HardwareVersion-network", connection2GIntensity);
        // An empty string means no reading and picks no icon; a non-numeric value makes parseInt
        // throw NumberFormatException.
        if (!connection2GIntensity.equals("")) {
            int gintensity = Integer.parseInt(connection2GIntensity);
            
            // Bands are 24 wide, upper bound inclusive: -50 fails the first two tests and lands in
            // (-72, -48], so network_3 is chosen; values of -113 or lower, or above 0, fall to
            // network_no.
            if ((gintensity > -24) & (gintensity <= 0)) {
                drawable = getResources().getDrawable(R.drawable.network_full);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else if ((gintensity > -48) & (gintensity <= -24)) {
                drawable = getResources().getDrawable(R.drawable.network_4);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else if ((gintensity > -72) & (gintensity <= -48)) {
                drawable = getResources().getDrawable(R.drawable.network_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else if ((gintensity > -96) & (gintensity <= -72)) {
                drawable = getResources().getDrawable(R.drawable.network_2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else if ((gintensity > -113) & (gintensity <= -96)) {
                drawable = getResources().getDrawable(R.drawable.network_1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            } else {
                drawable = getResources().getDrawable(R.drawable.network_no);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        }
    }
    
    /**
     * Connected restarts the polling timer (cancelling any running one); disconnected stops it.
     */
    private void setBluetoothState(boolean isBluetoothConnected) {
        Drawable drawable;
        if (isBluetoothConnected) {
            drawable = getResources().getDrawable(R.drawable.my_device_bluetooth_ok2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateNetworkSignal();
        } else {
            drawable = getResources().getDrawable(R.drawable.my_device_bluetooth_gen1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stopNetworUpdate();
        }
    }
    
    /**
     * Nulls both timer fields so onDestroy skips them and the next updateNetworkSignal starts
     * fresh.
     */
    private void stopNetworUpdate() {
        Drawable drawable = getResources().getDrawable(R.drawable.network_no);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (m2GSignalTimer != null) {
            m2GSignalTimer.cancel();
            m2GSignalTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
    
    /**
     * updateStatus is true only on the reload after a successful payment.
     */
    private void asyncGetDeviceInfo(final boolean updateStatus) {
        
        displayProgressBar();
        
        GetDeviceInfoRequest request = new GetDeviceInfoRequest();
        request.token = UserModule.getInstance().loginResponse.token;
        
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                
                hiddenProgressBar();
                
                // The progress bar is already hidden, so a null result ends the load silently.
                if (result == null) {
                    return;
                }
                
                final GetDeviceInfoResponse response = (GetDeviceInfoResponse) result;
                Lg.printJson(response);
                
                // Only head code "10000" counts as success; any other code shows a failure toast
                // and changes nothing.
                if (!response.apipateo.head.code.equals("10000")) {
                    activity.toast("请求失败");
                    return;
                }
                
                // The reply can land after the fragment was detached, so views are updated only
                // while it is added.
                if (isAdded()) {
                    updateViews(response);
                }
                
                // Skipped when the server sends an empty expireStatus, keeping the user's current
                // value.
                if (updateStatus && !TextUtils.isEmpty(response.apipateo.body.expireStatus)) {
                    UserModule.getInstance().loginResponse.user.expireStatus =
                        response.apipateo.body.expireStatus;
                }
                
            }
        }, request, new GetDeviceInfoService());
    }
    
    /**
     * Fills the texts from the response and the logged-in user, sets HardwareModule's bindStatus,
     * then picks the connection handling by the user's version number.
     */
    protected void updateViews(GetDeviceInfoResponse response) {
        
        if (!isAdded()) {
            return;
        }
        
        deviceNum.setText(UserModule.getInstance().loginResponse.user.obdId);
        deviceVersion.setText("智联宝 ");
        stoptime.setText("套餐剩余时间：" + response.apipateo.body.vailableTime);
        mHardwareNo.setText(response.apipateo.body.versionNum + "固件");
        
        // Only "1" and "2" are handled; any other deviceStatus leaves the status text, bindStatus
        // and the recharge button as they were.
        if ("1".equals(response.apipateo.body.deviceStatus)) {
            devicestate.setText("未激活");
            HardwareModule.getInstance().bindStatus = BindStatus.UNBIND;
        } else if ("2".equals(response.apipateo.body.deviceStatus)) {
            devicestate.setText("已激活");
            HardwareModule.getInstance().bindStatus = BindStatus.BINDED;
            recharge.setVisibility(View.VISIBLE);
            
        }
        
        // The version checked is UserModule's versionNum, not the firmware versionNum in the
        // response.
        if ("2".equals(UserModule.getInstance().versionNum)) {
            
            image.setImageDrawable(getResources().getDrawable(R.drawable.msgdetail_exception));
            if ("2".equals(response.apipateo.body.devicePlugStatus)) {
                Drawable d = getResources().getDrawable(R.drawable.my_device_connect_ok2);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                // BLUETOOTH_CONNECTED is a static flag read from BluetoothOBDService at this
                // moment.
                setBluetoothState(BluetoothOBDService.BLUETOOTH_CONNECTED);
                
                if (BluetoothOBDService.BLUETOOTH_CONNECTED) {
                    // initTasks unregisters any earlier receiver before registering a new one, so a
                    // second successful load replaces the earlier field value.
                    initTasks();
                } else {
                    Drawable networkNo = getResources().getDrawable(R.drawable.network_no);
                    networkNo.setBounds(0, 0, networkNo.getMinimumWidth(), networkNo.getMinimumHeight());
                }
                
            } else {
                Drawable d = getResources().getDrawable(R.drawable.my_device_connect_dis2);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                
                Drawable networkNo = getResources().getDrawable(R.drawable.network_no);
                networkNo.setBounds(0, 0, networkNo.getMinimumWidth(), networkNo.getMinimumHeight());
                
                Drawable bluetooth = getResources().getDrawable(R.drawable.my_device_bluetooth_gen1);
                bluetooth.setBounds(0, 0, bluetooth.getMinimumWidth(), bluetooth.getMinimumHeight());
            }
        } else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.minix_logo));
            if ("2".equals(response.apipateo.body.devicePlugStatus)) {
                Drawable d = getResources().getDrawable(R.drawable.my_device_connect_ok2);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            } else {
                Drawable d = getResources().getDrawable(R.drawable.my_device_connect_dis2);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            }
            Drawable networkNo = getResources().getDrawable(R.drawable.my_device_network_gen1);
            networkNo.setBounds(0, 0, networkNo.getMinimumWidth(), networkNo.getMinimumHeight());
            
            // For other versions any running 2G timer is stopped.
            setBluetoothState(false);
        }
        
        ((onGetAsyncData) getActivity()).onGetData();
        
    }
    
    /**
     * Each resource is released only if it was set up, so destroying before any successful load is
     * fine.
     */
    @Override
    public void onDestroy() {
        if (mBluetoothConnectionReceiver != null)
            getActivity().unregisterReceiver(mBluetoothConnectionReceiver);
        
        // Drops any pending message 1 so executeUpdate cannot run after destruction.
        if (mUpdate2GHandler != null)
            mUpdate2GHandler.removeCallbacksAndMessages(null);
            
        if (m2GSignalTimer != null) {
            m2GSignalTimer.cancel();
            m2GSignalTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
        
        super.onDestroy();
    }
    
    /**
     * Callback the host activity implements to hear that device info was loaded and the views
     * updated.
     */
    public interface onGetAsyncData {
        public void onGetData();
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            
            case R.id.goto_Recharge:
                startActivityForResult(new Intent(getActivity(), PayMentActivity.class), REQUEST_PAYMENT);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed payments leave the screen as it is; success reloads with
        // updateStatus true.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PAYMENT) {
            asyncGetDeviceInfo(true);
            
        }
    }
    
}
