/*
 * Shows live vehicle readings and runs an animated battery-voltage check over a Bluetooth OBD
 * link. The shared DeviceBean singleton holds the connection flag and two expand/collapse flags.
 * initData restores those flags into the checkboxes, and the checkbox listeners write them back. A
 * self-reposting Runnable sends DATA_UPDATE to mHandler every 2 seconds, which rebuilds the
 * seven-row list from CarCurStatusModel. Pulling down, or the programmatic refresh posted from
 * onResume, starts BluetoothOBDService or broadcasts a reconnect request. The voltage test steps
 * mProgress on a Timer thread and hands each step to mHandler, so IndicatorView is only touched on
 * the main thread.
 */
package com.milaria.obd.zhilianbao.ui.bluetoothtool.vo;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.BluetoothOBDService;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarCurStatusModel;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarCurStatusModel.PIDPartInfo;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.model.CarCurStatusModel.RunningInfo;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.utils.CustomDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙工具主界面
 */
public class BluetoothMainActivity extends LanvevikActivity implements OnClickListener {

	/** 设备数据刷新间隔 */
	private static final long time = 2000;
	/**
	 * Message codes handled by mHandler: redraw the gauge, end the voltage test, trigger the
	 * refresh once laid out, and reload the list.
	 */
	private static final int MESSAGE_UPDATE = 1;
	private static final int MESSAGE_STOP = 2;
	private static final int MESSAGE_CHECKING = 3;// 触发下拉刷新
	private static final int DATA_UPDATE = 4;
	/**
	 * Voltage currently drawn on the gauge; it climbs from 0 in 0.1 steps and is reset to 0 when a
	 * test ends.
	 */
	private float mProgress = 0;
	/**
	 * Target voltage for the animation. It keeps 13.7 (or the previous test's target) when the
	 * model has no reading.
	 */
	private float mFinalProgress = 13.7f;
	/**
	 * Cap for the target: any reading above 16 is replaced by 16.1, so it still falls in the high
	 * band.
	 */
	private float mCompareProgress = 16;
	/**
	 * Created once on the first test and reused for later ones; cancelled only in onDestroy.
	 */
	private Timer mProgressTimer;
	private TimerTask mTimerTask;

	/**
	 * Null on devices without Bluetooth, so every action checks it before use.
	 */
	private BluetoothAdapter mBluetoothAdapter;
	/** 电池电压 */
	private CheckBox mVoltageBox;
	/** 设备信息 */
	private CheckBox mDeviceInfoBox;
	private View mIndicatorLayout;
	private IndicatorView mIndicatorView;
	private TextView mVoltageTipView;
	/** 点击测试按钮 */
	private TextView mVoltageCheckBtn;
	private ListView mListView;
	private PullToRefreshScrollView mRefLayout;
	private ILoadingLayout uiLayout;
	private TextView tv_state_hint;
	/**
	 * Set while a timer task is running; blocks a second task and makes MESSAGE_UPDATE ignore late
	 * ticks.
	 */
	private boolean isChecking = false;
	private DeviceRealAdapter RealAdapter;
	/**
	 * The same list instance is handed to the adapter once and then cleared and refilled in place,
	 * so notifyDataSetChanged sees the new rows.
	 */
	private List<DeviceBean> data_List = new ArrayList<DeviceBean>();
	private DeviceBean mDeviceBean = null;

	/**
	 * Latest readings, index-aligned with key.
	 */
	private static String value[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth_main);
		setTitle();
	}

	private void setTitle() {
		setTitle("蓝牙工具");
		navigationBar.leftBtn.setText(getString(R.string.back));
		navigationBar.rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected void initComp() {
		super.initComp();
		// getDefaultAdapter returns null when the hardware has no Bluetooth.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();// 获取蓝牙对象

		mVoltageBox = (CheckBox) findViewById(R.id.activity_bluetooth_main_voltage_btn);
		mDeviceInfoBox = (CheckBox) findViewById(R.id.activity_bluetooth_main_device_info_btn);
		mListView = (ListView) findViewById(R.id.activity_bluetoothtool_main_listview);

		mIndicatorLayout = findViewById(R.id.activity_bluetooth_main_dash_board_layout);
		mIndicatorView = (IndicatorView) findViewById(R.id.view_check_battery_voltage_indicator);
		mVoltageTipView = (TextView) findViewById(R.id.view_check_battery_voltage_tip);
		mVoltageCheckBtn = (TextView) findViewById(R.id.view_check_battery_voltage_btn);
		tv_state_hint = (TextView) findViewById(R.id.tv_bstatehint);
		// Initial hint from the shared connection flag; getDevicerealData re-evaluates it on every
		// 2-second refresh.
		if(!DeviceBean.getInstance().isBluetoothState()){
			tv_state_hint.setVisibility(View.VISIBLE);
			tv_state_hint.setText("未能连接WindLink(智联宝)，请下拉重试!");
		}else{
			tv_state_hint.setVisibility(View.GONE);
		}
		mRefLayout = (PullToRefreshScrollView) findViewById(R.id.msg_refresh_layout);
		mRefLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		uiLayout = mRefLayout.getLoadingLayoutProxy();
		
		// If Bluetooth is off, this shows the enable dialog and ends the refresh at once. A null
		// adapter only toasts and still falls through to the connection step. The refresh
		// indicator is always closed immediately, and the outcome of the connection appears later
		// through the periodic list refresh.
		mRefLayout.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(mBluetoothAdapter==null){
					toast("您的设备不支持蓝牙!");
				}else{
					if (!mBluetoothAdapter.isEnabled()) {
						SystemDialog();
						mRefLayout.onRefreshComplete();
						return;
					}
				}
				Lg.print(TAG, "蓝牙开启"+DeviceBean.getInstance().isBluetoothState());
				if(!DeviceBean.getInstance().isBluetoothState()){
					// Starts the service only if it is neither connected nor started; otherwise it
					// asks the running service to reconnect via the "againconnect" broadcast.
					if (!BluetoothOBDService.BLUETOOTH_CONNECTED && !BluetoothOBDService.STARTED) {
						startService(new Intent(BluetoothMainActivity.this, BluetoothOBDService.class));
					} else {
						Intent intent = new Intent("againconnect");
						sendBroadcast(intent);
					}
				}
				mRefLayout.onRefreshComplete();
			}
		});
		mRefLayout.setOnPullEventListener(new OnPullEventListener<ScrollView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, State e, Mode mode) {
				// Matches the state by its enum name and swaps the labels depending on whether a
				// device is already connected.
				if (e.name().equals("PULL_TO_REFRESH")) {
					if (DeviceBean.getInstance().isBluetoothState()) {
						uiLayout.setPullLabel("");
						uiLayout.setReleaseLabel("已连接WindLink(智联宝)...");
						uiLayout.setRefreshingLabel("已连接WindLink(智联宝)...");
					} else {
						uiLayout.setPullLabel("继续下拉连接WindLink(智联宝)...");
					}
				}
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
		mVoltageCheckBtn.setOnClickListener(this);
		// Each toggle shows or hides its panel and stores the choice in the singleton, so initData
		// can restore it the next time this screen is built.
		mVoltageBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIndicatorLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				DeviceBean.getInstance().setBluetoothSpreadBatteryViewState(isChecked);
			}
		});
		mDeviceInfoBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mListView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				DeviceBean.getInstance().setBluetoothSpreadDeviceDataViewState(isChecked);
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// Checkbox state is set after visibility, so the listeners fire with the same value and
		// write it back unchanged.
		if (DeviceBean.getInstance().isBluetoothSpreadBatteryViewState()) {
			mIndicatorLayout.setVisibility(View.VISIBLE);
			mVoltageBox.setChecked(true);
		} else {
			mIndicatorLayout.setVisibility(View.GONE);
			mVoltageBox.setChecked(false);
		}

		if (DeviceBean.getInstance().isBluetoothSpreadDeviceDataViewState()) {
			mListView.setVisibility(View.VISIBLE);
			mDeviceInfoBox.setChecked(true);
		} else {
			mListView.setVisibility(View.GONE);
			mDeviceInfoBox.setChecked(false);
		}
		
		// Fills the list once immediately; the delayed post then starts the repeating 2-second
		// loop in mThread.
		getDevicerealData();
		
		mHandler.postDelayed(mThread, time);

		Lg.print(TAG, "设备蓝牙状态:" + DeviceBean.getInstance().isBluetoothState());
		// Uses uiLayout, which initComp assigns, so initComp must have run first.
		uiLayout.setRefreshingLabel("正在连接WindLink(智联宝)...");
		uiLayout.setReleaseLabel("松开尝试连接WindLink(智联宝)...");
		if (DeviceBean.getInstance().isBluetoothState()) {
			uiLayout.setReleaseLabel("已连接WindLink(智联宝)...");
		} else {
			uiLayout.setPullLabel("继续下拉连接WindLink(智联宝)...");
		}
	}

	/**
	 * Row labels. getDevicerealData loops over key.length and reads value[i], so both arrays must
	 * stay the same length and order.
	 */
	private final String key[] = { "车速", "发动机转速", "当前瞬时油耗", "发动机冷却液温度", "进气温度", "进气歧管绝对压力", "绝对节气门位置"};

	/**
	 * Rebuilds all seven rows from the model's current snapshot; it expects getRunningInfo and
	 * getPidPartInfo to return non-null objects.
	 */
	private void getDevicerealData() {
		if (DeviceBean.getInstance().isBluetoothState()) {
			tv_state_hint.setVisibility(View.GONE);
		} else {
			tv_state_hint.setText("未能连接WindLink(智联宝)，请下拉重试!");
			tv_state_hint.setVisibility(View.VISIBLE);
		}
		if (data_List != null)
			data_List.clear();
		RunningInfo runningInfo = CarCurStatusModel.getRunningInfo();
		PIDPartInfo pidPartInfo = CarCurStatusModel.getPidPartInfo();
		// Null or empty readings become "", so each row always has a non-null value.
		value = new String[] { TextUtils.isEmpty(runningInfo.speed) ? "" : runningInfo.speed,
				TextUtils.isEmpty(runningInfo.engineSpeed) ? "" : runningInfo.engineSpeed,
				TextUtils.isEmpty(runningInfo.fuelComsumption) ? "" : runningInfo.fuelComsumption,
				TextUtils.isEmpty(pidPartInfo.waterTemperature) ? "" : pidPartInfo.waterTemperature,
				TextUtils.isEmpty(pidPartInfo.airInTemperature) ? "" : pidPartInfo.airInTemperature,
				TextUtils.isEmpty(pidPartInfo.pipeInPressure) ? "" : pidPartInfo.pipeInPressure,
				TextUtils.isEmpty(pidPartInfo.airInPosition) ? "" : pidPartInfo.airInPosition};
		for (int i = 0; i < key.length; i++) {
			mDeviceBean = new DeviceBean(key[i], value[i]);
			data_List.add(mDeviceBean);
		}
		// The first call binds a new adapter to data_List; later calls only notify, because the
		// list was changed in place.
		if (RealAdapter == null) {
			RealAdapter = new DeviceRealAdapter(this, data_List);
			mListView.setAdapter(RealAdapter);
		} else {
			RealAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Battery-test button checks in order: no Bluetooth gives a toast, Bluetooth off shows the
		// enable dialog, not connected gives a retry toast, and otherwise the test starts.
		switch (v.getId()) {
		case R.id.view_check_battery_voltage_btn:
			if (mBluetoothAdapter == null) {
				toast("您的设备不支持蓝牙!");
				return;
			}
			if (!mBluetoothAdapter.isEnabled()) {
				SystemDialog();
			} else {
				if (DeviceBean.getInstance().isBluetoothState()) {
					startChecking();
				} else {
					toast("未能连接WindLink(智联宝)，请下拉重试!");
				}
			}
			break;
		default:

			break;
		}
	}

	private void startChecking() {
		// A second tap during a running test is ignored.
		if (isChecking) {
			return;
		}

		String powerPressure = CarCurStatusModel.powerPressure;

		if (mProgressTimer == null) {
			mProgressTimer = new Timer();
		}
		if (!TextUtils.isEmpty(powerPressure)) {
			// Float.parseFloat throws on non-numeric text. Readings of exactly 0 or 0.1 are raised
			// to 0.2.
			mFinalProgress = Float.parseFloat(powerPressure);
			if (mFinalProgress == 0) {
				mFinalProgress += 0.2f;
			}
			if (mFinalProgress == 0.1f) {
				mFinalProgress += 0.1f;
			}
			// Rounds half-up to one decimal from the float's exact binary value. For example,
			// 12.46 becomes 12.5.
			BigDecimal b = new BigDecimal(mFinalProgress);
			mFinalProgress = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		}
		// For example, a reading of 18.3 becomes 16.1, which MESSAGE_STOP then reports as high.
		if (mFinalProgress > mCompareProgress) {
			mFinalProgress = 16.1f;
		}

		// Runs on the Timer thread and only posts messages; the gauge and text are changed in
		// mHandler on the main thread.
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mProgress = (float) (mProgress + 0.1);

				// Re-rounds each step to one decimal so repeated +0.1 float additions stay on the
				// 0.1 grid, e.g. 0.30000001 becomes 0.3.
				BigDecimal b = new BigDecimal(mProgress);
				mProgress = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

				mHandler.sendEmptyMessage(MESSAGE_UPDATE);
				if (mProgress == mFinalProgress) {
					mHandler.sendEmptyMessage(MESSAGE_STOP);
				}
			}
		};

		// One step every 15 ms starting now; for example, a 13.7 target takes 137 steps, about 2
		// seconds.
		mProgressTimer.scheduleAtFixedRate(mTimerTask, 0, 15);

		isChecking = true;
	}

	/**
	 * 每隔两秒刷新一次设备数据
	 */
	private Runnable mThread = new Runnable() {
		// Reposts itself before requesting the update, so the loop keeps running every 2 seconds
		// until onDestroy removes the callbacks.
		public void run() {
			mHandler.postDelayed(mThread, time);
			mHandler.sendEmptyMessage(DATA_UPDATE);
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPDATE:
				if (!isChecking) {
					break;
				}
				// Values below 11.5 or above 16.0 are drawn in red; the same thresholds pick the
				// final tip in MESSAGE_STOP.
				if (mProgress < 11.5f || mProgress > 16.0f) {
					mIndicatorView.setProgressAndContent(mProgress, mProgress + "V", Color.RED);
				} else {
					mIndicatorView.setProgressAndContent(mProgress, mProgress + "V", IndicatorView.DEFAULT_PROGRESSBAR_COLOR);
				}
				break;
			case MESSAGE_STOP:
				// Only the task is cancelled; the Timer stays alive for the next test.
				mTimerTask.cancel();
				mTimerTask = null;
				isChecking = false;

				if(mProgress<11.5f){
					mVoltageTipView.setTextColor(Color.RED);
					mVoltageTipView.setText(getString(R.string.tip_battery_voltage_low));
				}else if(mProgress > 16.0f){
					mVoltageTipView.setTextColor(Color.RED);
					mVoltageTipView.setText(getString(R.string.tip_battery_voltage_hign));
				}else{
					mVoltageTipView.setTextColor(getResources().getColor(R.color.check_battery_voltage_tip_gray));
					mVoltageTipView.setText(getString(R.string.tip_battery_voltage_nomal));
				}
				// Reset so the next test animates again from 0.
				mProgress = 0;
				break;
			case MESSAGE_CHECKING:
				// Re-posts itself until the scroll view's first child has a height, then shows the
				// refreshing state.
				if (mRefLayout.getChildAt(0).getHeight() == 0) {
					mHandler.sendEmptyMessage(MESSAGE_CHECKING);
				} else {
					mRefLayout.setRefreshing();
				}
				break;
			case DATA_UPDATE:
				getDevicerealData();
				break;
			}
		}
	};

	private CustomDialog dialog = null;
	/**
	 * Kept so onResume can tell whether the enable-Bluetooth prompt is on screen.
	 */
	private AlertDialog Dia_builder = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressTimer != null) {
			mProgressTimer.cancel();
			mProgressTimer = null;
		}
		// Clears every pending message and posted runnable, which also stops the mThread loop.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacks(mThread);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the automatic refresh while the enable-Bluetooth prompt is showing.
		if (Dia_builder == null || !Dia_builder.isShowing()) {
			mHandler.sendEmptyMessage(MESSAGE_CHECKING);
		}
	}
	/**
	 * 初始化蓝牙服务
	 */
	private void initBluetoothService() {

		Lg.print("HomeActivity2-VersionNum:","--"+UserModule.getInstance().versionNum+"--"+",bindStatus:"+HardwareModule.getInstance().bindStatus);

		// When Bluetooth is on, stops any discovery in progress and starts the service unless it
		// is already connected or started.
		if (mBluetoothAdapter == null) {
			toast("您的设备不支持蓝牙!");
		} else {
			if (mBluetoothAdapter.isEnabled()) {

				if (mBluetoothAdapter.isDiscovering())
					mBluetoothAdapter.cancelDiscovery();
				if (!BluetoothOBDService.BLUETOOTH_CONNECTED && !BluetoothOBDService.STARTED) {
					startService(new Intent(BluetoothMainActivity.this, BluetoothOBDService.class));
				}

			}
		}
	}

	/**
	 * 提示开启蓝牙的对话框
	 */
	private void Mydialog() {
		// Reuses an existing dialog. Both buttons dismiss it and drop the reference, so the next
		// call builds a fresh one.
		if (dialog == null)
			dialog = new CustomDialog(this);
		dialog.setOnPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// enable() returns before Bluetooth is actually on; the service is started right
				// after the request.
				mBluetoothAdapter.enable();// 系统开启蓝牙
				if (mBluetoothAdapter.isDiscovering())
					mBluetoothAdapter.cancelDiscovery();
				if (!BluetoothOBDService.BLUETOOTH_CONNECTED && !BluetoothOBDService.STARTED) {
					startService(new Intent(BluetoothMainActivity.this, BluetoothOBDService.class));
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		dialog.show();
	}

	private void SystemDialog() {
		// Builds a new dialog on each call and stores it in Dia_builder. Touching outside the
		// dialog does not close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothMainActivity.this);
		builder.setMessage("打开蓝牙来允许 “WindLink 智联宝”连接到配件?");
		builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				mBluetoothAdapter.enable();// 系统开启蓝牙
				if (mBluetoothAdapter.isDiscovering())
					mBluetoothAdapter.cancelDiscovery();
				if (!BluetoothOBDService.BLUETOOTH_CONNECTED && !BluetoothOBDService.STARTED) {
					startService(new Intent(BluetoothMainActivity.this, BluetoothOBDService.class));
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dia_builder = builder.create();
		Dia_builder.setCanceledOnTouchOutside(false);
		Dia_builder.show();
	}

}
