/*
 * Shows a vehicle diagnostic report that is fetched from the server for the "sid" passed in the
 * launching intent. initData reads the sid and sends an async request. Its callback fills three
 * header texts and two lists: fault categories from the dtc data and readings that are not "ok"
 * from the pid data. Tapping a row that has faults opens its details by position. The left button
 * and the back key go to HomeActivity2. A popup menu, built on first use, saves or shares the
 * report held in DiagnoseModule, or opens the history list.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.diagnose.FaultItem;
import com.milaria.obd.zhilianbao.ui.diagnose.MainInfoItem;
import com.milaria.obd.zhilianbao.ui.diagnose.MorePopupWindow;
import com.milaria.obd.zhilianbao.ui.diagnose.NativeDiagnoseResult;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseFaultDetailsActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseHistoryListActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnoseFaultAdapter;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.DiagnoseMainInfoAdapter;
import com.lanvevik.service.request.DiagnosisCar2Request8;
import com.lanvevik.service.response.DiagnosisCar2Response8;
import com.lanvevik.service.service.DiagnosisCar2Service8;

import java.util.ArrayList;
import java.util.Calendar;

public class DiagnoseResultActivity2Page extends LanvevikActivity implements View.OnClickListener {
	private MorePopupWindow mDropdownWindow;

	private ListView mFaultListView;
	private ListView mCarInfoListView;
	private DiagnoseFaultAdapter mFaultAdapter;
	private DiagnoseMainInfoAdapter mCarInfoAdapter;

	private TextView mTime;
	private TextView mScore;
	private TextView mMsg;

	/**
	 * The adapters are built over these exact list instances, so results must be appended in place
	 * rather than assigned as new lists. Nothing clears them, so a second response would add rows
	 * after the first.
	 */
	private ArrayList<FaultItem> mFaultDataList=new ArrayList<FaultItem>();
	private ArrayList<MainInfoItem> mCarInfoDataList=new ArrayList<MainInfoItem>();

	/**
	 * Stays empty until initData runs; if the intent has no "sid" extra, getStringExtra gives null
	 * and that null goes into the request.
	 */
	private String msid = "";

	public static void setCalendar(Calendar mCalendar) {
		DiagnoseResultActivity2Page.mCalendar = mCalendar;
	}

	public static Calendar mCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnose_result_activity2_page);
		navigationBar.setTitle("诊断报告");
		navigationBar.rightBtn.setVisibility(View.GONE);
	}

	protected void initComp() {
		super.initComp();
		mTime = (TextView) findViewById(R.id.activity_diagnose_result2_time);
		mScore = (TextView) findViewById(R.id.activity_diagnose_result2_score);
		mMsg = (TextView) findViewById(R.id.activity_diagnose_result2_msg);
		mFaultListView = (ListView) findViewById(R.id.activity_diagnose_result2_fault_listview);
		mCarInfoListView = (ListView) findViewById(R.id.activity_diagnose_result2_car_info_listview);

		// Each adapter wraps its list field, so later calls to notifyDataSetChanged are enough to
		// show appended items.
		mFaultAdapter = new DiagnoseFaultAdapter(this, mFaultDataList);
		mFaultListView.setAdapter(mFaultAdapter);
		mCarInfoAdapter = new DiagnoseMainInfoAdapter(this, mCarInfoDataList);
		mCarInfoListView.setAdapter(mCarInfoAdapter);
	}

	protected void initListener() {
		super.initListener();
		navigationBar.leftBtn.setOnClickListener(this);
		navigationBar.rightBtn.setOnClickListener(this);
		mFaultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose category value was "0" ignore taps. The detail screen gets only the
				// row position under "dtc_position", so it has to index faults in this same order.
				if (!mFaultDataList.get(position).hasFault) {
					return;
				} else {
					Intent intent = new Intent(DiagnoseResultActivity2Page.this, DiagnoseFaultDetailsActivity.class);
					intent.putExtra("dtc_position", position);
					pushActivity(intent);
				}
			}
		});
	}

	protected void initData() {
		super.initData();
		if (getIntent() != null) {
			msid = getIntent().getStringExtra("sid");
			Lg.print("==================sid:" + msid);
		}
		initDataByNetwork();
	}

	/**
	 * The token, OBD id and VIN all come from the login response in UserModule, so that response
	 * must already be set. The progress bar is hidden before the null check, so it clears whether
	 * or not a result arrives; a null result leaves the screen blank.
	 */
	private void initDataByNetwork() {
		DiagnosisCar2Request8 request = new DiagnosisCar2Request8();
		request.app = "get_vehicle_diagnostic_information_v1";
		request.token = UserModule.getInstance().loginResponse.token;
		request.sid = msid;
		request.obdsn = UserModule.getInstance().loginResponse.user.obdId;
		request.vincode = UserModule.getInstance().loginResponse.car.vinCode;
		request.his = "history";
		displayProgressBar();
		async(new IBasicAsyncTask() {
			public void callback(Object result) {
				hiddenProgressBar();
				if (result == null) {
					return;
				}
				DiagnosisCar2Response8 response = (DiagnosisCar2Response8) result;

				initDataByRes(response);
			}
		}, request, new DiagnosisCar2Service8());
	}

	/**
	 * The header is filled from body.total first, then the fault list, then the readings list.
	 */
	private void initDataByRes(DiagnosisCar2Response8 response) {
		mTime.setText("本报告生成于" + response.body.total.score_date);
		mScore.setText(response.body.total.score);
		mMsg.setText(response.body.total.scoremsg);
		initFault(response);
		// Only values other than "ok" are listed
		for (DiagnosisCar2Response8.PidData data: response.body.pid.data) {
			// Null values are skipped. The "ok" test trims and ignores case, so " OK " is hidden
			// too. Value and unit are joined with no space, e.g. "90" and "km/h" give "90km/h".
			if (data.value != null && !data.value.trim().equalsIgnoreCase("ok")) {
				MainInfoItem item = new MainInfoItem();
				item.name = data.name;
				item.value = data.value + data.unit;
				mCarInfoDataList.add(item);
			}
		}
		mCarInfoAdapter.notifyDataSetChanged();
	}

	private void initFault(DiagnosisCar2Response8 response) {
		for (DiagnosisCar2Response8.DtcData data: response.body.dtc.data) {
			FaultItem item = new FaultItem();
			item.faultName = data.name;
			// Only the exact string "0" means no fault. Any other value is parsed as the fault
			// count, e.g. "3" gives hasFault true and faultNum 3. A value that is not an integer
			// makes Integer.parseInt throw NumberFormatException.
			if (data.value.equals("0")) {
				item.hasFault = false;
			} else {
				item.hasFault = true;
				item.faultNum = Integer.parseInt(data.value);
			}
			mFaultDataList.add(item);
		}
		mFaultAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (v == navigationBar.leftBtn) {
			pushActivity(HomeActivity2.class);
		} else if (v == navigationBar.rightBtn) {
			initWindow();
			// initWindow creates the popup only once, so every later tap reuses the same instance
			// and its listener.
			mDropdownWindow.showAsDropdown(navigationBar.layout_4, navigationBar.layout_4.getMeasuredWidth(), 0);
		}
	}

	private void initWindow() {
		if (mDropdownWindow == null) {
			mDropdownWindow = new MorePopupWindow(this);
			mDropdownWindow.setOnItemClickListener(new MorePopupWindow.OnItemSelectedListener() {
				// Index 1 saves the report; when addDiagnoseResult returns false, a toast says it
				// was already saved. Index 2 shares using the share and wxshare fields of
				// DiagnoseModule's stored response. Index 3 opens the history list. Any other
				// index only dismisses the popup.
				public void onItemSelected(int index) {
					mDropdownWindow.dismiss();
					switch (index) {
					case 1:
						if (NativeDiagnoseResult.addDiagnoseResult(DiagnoseModule.getInstance().res)) {
							toast("保存成功");
						} else {
							toast("此报告已保存");
						}
						break;
					case 2:
						DiagnoseModule module = DiagnoseModule.getInstance();
						displayShareView(module.res.body.total.share, getWindow().getDecorView(), module.res.body.total.wxshare);
						break;
					case 3:
						pushActivity(DiagnoseHistoryListActivity.class);
						break;
					}
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After HomeActivity2 is pushed, the key still reaches the superclass handler, so default
		// back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pushActivity(HomeActivity2.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
