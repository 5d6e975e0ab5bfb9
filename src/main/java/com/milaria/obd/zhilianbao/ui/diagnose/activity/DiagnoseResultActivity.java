/*
 * Shows a vehicle diagnosis report made up of a score header, a fault list, an in-service
 * behaviour list and a share action. In default mode it takes the response that DiagnoseModule
 * already holds. In date mode, which getRequestIntent sets up when given a Calendar, it requests
 * that day's report from DiagnosisCarService and fills the views in the callback. onCreate reads
 * the intent and finds the views before choosing the data source. onResume redraws from
 * mDiagnosisCarResponse, which stays null until data arrives, so updateView and onClick check it
 * for null first.
 */
package com.milaria.obd.zhilianbao.ui.diagnose.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.DiagnoseModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.BehaviourInServiceAdapter;
import com.milaria.obd.zhilianbao.ui.diagnose.adapter.FaultMessageAdapter;
import com.lanvevik.service.request.DiagnosisCarRequest;
import com.lanvevik.service.response.DiagnosisCarResponse;
import com.lanvevik.service.service.DiagnosisCarService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DiagnoseResultActivity extends LanvevikActivity implements View.OnClickListener {

	DiagnosisCarResponse mDiagnosisCarResponse;
	TextView updateTimeText;
	TextView gradeText;
	TextView vehicleConditionMessage;
	ExpandableListView faultMessageList;
	ExpandableListView behaviourInServiceListView;
	FaultMessageAdapter faultMessageAdapter;
	BehaviourInServiceAdapter behaviourInServiceAdapter;
	View shareLayout;
	View shareView;
	View headerView;	
	/**
	 * Set by readIntent from the "MODE" extra; any value other than the two constants loads
	 * nothing.
	 */
	private int mode = DEFAULT_MODE;
	
	public static final int DEFAULT_MODE = 0;
	public static final int MODE_SHOW_DATE = 1;
	/**
	 * Day in yyyy-MM-dd form, set only in date mode and sent as request.date.
	 */
	private String requestDate;

	public static Intent getRequestIntent(Context context, Calendar cal){
		
		Intent intent = new Intent();
		
		intent.setClass(context, DiagnoseResultActivity.class);
		
		// A null calendar gives default mode; otherwise year, month (Calendar's zero-based field)
		// and day travel as separate extras.
		if(cal != null){
			intent.putExtra("MODE", MODE_SHOW_DATE);
			intent.putExtra("YEAR", cal.get(Calendar.YEAR));
			intent.putExtra("MONTH", cal.get(Calendar.MONTH));
			intent.putExtra("DATE", cal.get(Calendar.DATE));
		}else{
			intent.putExtra("MODE", DEFAULT_MODE);
		}
		
		return intent;
	}

	private void readIntent(Intent intent){
	
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar cal = Calendar.getInstance();
		
		mode = intent.getIntExtra("MODE", DEFAULT_MODE);
		
		if(mode == MODE_SHOW_DATE){
			// Each missing extra falls back to today's value for that field, so a missing DATE
			// keeps today's day of the month.
			cal.set(Calendar.YEAR, intent.getIntExtra("YEAR", cal.get(Calendar.YEAR)));
			cal.set(Calendar.MONTH, intent.getIntExtra("MONTH", cal.get(Calendar.MONTH)));
			cal.set(Calendar.DATE, intent.getIntExtra("DATE", cal.get(Calendar.DATE)));
			
			// Calendar's MONTH is zero-based but the pattern prints it one-based, so MONTH 0
			// becomes "01".
			requestDate = dateFormat.format(cal.getTime());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnose_result_activity);
		setTitle("诊断结果");
		readIntent(getIntent());
		initView();
		// Default mode only picks up the cached response; onResume, which runs after onCreate,
		// fills the views from it.
		switch (mode) {
		case DEFAULT_MODE:
			mDiagnosisCarResponse = DiagnoseModule.getInstance().res;
			break;

		case MODE_SHOW_DATE:
			loadDiagnosisResult_in_Date();
			break;
			
		default:
			break;
		}
	}

	private void loadDiagnosisResult_in_Date(){
		DiagnosisCarRequest request = new DiagnosisCarRequest();
		request.app = "get_vehicle_diagnostic_information";
		// checkcode and obdsn both carry the logged-in user's obdId, and vincode is sent empty.
		request.checkcode = UserModule.getInstance().loginResponse.user.obdId;
		request.obdsn = request.checkcode;
		request.vincode = "";
		request.date  = requestDate;
		this.displayProgressBar();
		async(new IBasicAsyncTask() {
			
			@Override
			public void callback(Object result) {
				// The progress bar is hidden before the null check, so a failed request with a
				// null result still removes it.
				hiddenProgressBar();
				
				if (result == null)
					return;
				
				mDiagnosisCarResponse  = (DiagnosisCarResponse) result;
				
				updateView(mDiagnosisCarResponse);
			}
		}, request, new DiagnosisCarService());
	}
	
	private void initView() {

		updateTimeText = (TextView) findViewById(R.id.update_time_text);
		gradeText = (TextView) findViewById(R.id.grade_text);
		vehicleConditionMessage = (TextView) findViewById(R.id.vehicle_condition_message);
		faultMessageList = (ExpandableListView) findViewById(R.id.fault_message_list);
		behaviourInServiceListView = (ExpandableListView) findViewById(R.id.behaviour_in_service);
		shareView = findViewById(R.id.share_view);
		headerView = findViewById(R.id.header_view);
		shareLayout = findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);

		faultMessageAdapter = new FaultMessageAdapter(this);
		
		behaviourInServiceAdapter = new BehaviourInServiceAdapter(this);
		// The behaviour adapter's status comes from newStatus() on a fresh DiagnosisCarResponse,
		// not from the loaded report.
		behaviourInServiceAdapter.setStatus(new DiagnosisCarResponse().newStatus());
	}

	@Override
	protected void onResume() {
	
		super.onResume();
		
		updateView(mDiagnosisCarResponse);
	}
	
	void updateView(DiagnosisCarResponse diagnosisCarResponse) {
		if(diagnosisCarResponse != null){
			// Besides the response itself, body must be non-null, and body.dtc is read by
			// updateFaultListView.
			updateHanderView(diagnosisCarResponse.body.total);
			updateFaultListView();
			updateBehaviourInServiceListView();		
		}
	}

	void buildHeaderView(ExpandableListView view, String text){
		TextView headerTextView = (TextView) getLayoutInflater().inflate(R.layout.listview_headerview, null);
		headerTextView.setText(text);
		view.addHeaderView(headerTextView);
	}
	
	void updateFaultListView() {
		if(faultMessageList == null)
			return;

		faultMessageAdapter.setDtc(mDiagnosisCarResponse.body.dtc);
	
		// The header and adapter are attached only the first time, so repeated refreshes from
		// onResume don't stack headers. The header goes in before setAdapter, as ListView requires
		// on older platforms.
		if(faultMessageList.getAdapter() == null){
			buildHeaderView(faultMessageList, mDiagnosisCarResponse.body.dtc.title.name);
	
			faultMessageList.setAdapter(faultMessageAdapter);
		}
		
		faultMessageAdapter.notifyDataSetChanged();
	}

	void updateBehaviourInServiceListView() {

		if(behaviourInServiceListView == null)
			return;
		
		// The adapter is attached once; later refreshes only notify it.
		if(behaviourInServiceListView.getAdapter() == null){
		
			behaviourInServiceListView.setAdapter(behaviourInServiceAdapter);
		}
		
		behaviourInServiceAdapter.notifyDataSetChanged();
	}

	void updateHanderView(DiagnosisCarResponse.Total total) {

		if(total == null)
			return;
		
		gradeText.setText(total.score);
		
		vehicleConditionMessage.setText(total.scoremsg);

		// The update time is shown after a fixed label prefix.
		updateTimeText.setText("数据更新时间："+total.score_date);
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.share_layout:
			// Needs a loaded response; a tap before the data arrives does nothing.
			if (mDiagnosisCarResponse == null)
				break;
			// The share view is fed from the share and wxshare fields of body.total.
			displayShareView(mDiagnosisCarResponse.body.total.share, shareView, mDiagnosisCarResponse.body.total.wxshare);
			break;
		default:
			break;
		}		
	}
}
