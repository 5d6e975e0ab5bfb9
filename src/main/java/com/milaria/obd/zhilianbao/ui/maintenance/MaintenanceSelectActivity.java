/*
 * Shows the logged-in user's maintenance mileage above a provider list. Loading fetches
 * maintenance info asynchronously with the login token, keeps the response in res and, when the
 * head code is "10000", lets updateViews fill the header with the last and next maintenance
 * distances, a status message and a car icon placed along a bar. Tapping the reset text asks for
 * confirmation, then calls the reset service and fetches again on success. The right button opens
 * the settings screen with res, and a RESULT_OK return triggers another fetch. Listeners use views
 * found in initComp, so initComp must run first.
 */
package com.milaria.obd.zhilianbao.ui.maintenance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.maintenance.adapter.MaintenanceListAdapter;
import com.milaria.obd.zhilianbao.ui.maintenance.vo.MaintenanceProviderItem;
import com.lanvevik.service.request.GetMaintenanceInfoRequest;
import com.lanvevik.service.request.ResetMaintenanceDistanceRequest;
import com.lanvevik.service.response.GetMaintenanceInfoResponse;
import com.lanvevik.service.response.ResetMaintenanceDistanceResponse;
import com.lanvevik.service.service.GetMaintenanceInfoService;
import com.lanvevik.service.service.ResetMaintenanceDistanceService;

import java.util.ArrayList;

public class MaintenanceSelectActivity extends LanvevikActivity {

	// UI
	private View header;
	private TextView activity_maintenance_select1;
	private TextView activity_maintenance_select3;
	
	private TextView maintenance_dh_left;
	private TextView maintenance_dh_right;
	private ImageView maintenance_dh_car;

	private ListView mListView;
	private MaintenanceListAdapter mAdapter;
	private ArrayList<MaintenanceProviderItem> mDataSource = new ArrayList<MaintenanceProviderItem>();
	
	/**
	 * Latest maintenance-info response; it stays null until the first fetch returns, and the
	 * settings screen then receives null.
	 */
	protected GetMaintenanceInfoResponse res;

	public static final int REQUESTCODE = 199;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_select);
        navigationBar.setTitle("维护保养");
        navigationBar.displayLeftButton();
        navigationBar.displayRightButton();
        navigationBar.setTextRightButton("设置");
	}
	
	protected void initComp() {
		super.initComp();
		
		//Header
		header = inflater.inflate(R.layout.activity_maintenance_select_header,null);
		activity_maintenance_select1 = (TextView)header.findViewById(R.id.activity_maintenance_select1);
		activity_maintenance_select3 = (TextView)header.findViewById(R.id.activity_maintenance_select3);
		
		maintenance_dh_left = (TextView)header.findViewById(R.id.maintenance_dh_left);
		maintenance_dh_right = (TextView)header.findViewById(R.id.maintenance_dh_right);
		maintenance_dh_car = (ImageView)header.findViewById(R.id.maintenance_dh_car);
		
		mListView = (ListView)findViewById(R.id.activity_maintenance_select_listview);
		mListView.addHeaderView(header);
		
		//Body
		mAdapter = new MaintenanceListAdapter(this,mDataSource);
		mListView.setAdapter(mAdapter);
	}
	
	protected void initListener() {
		super.initListener();
		
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
		
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent( MaintenanceSelectActivity.this,MaintenanceSettingsActivity.class);
				intent.putExtra("data", res);
				pushActivityForResult(intent,MaintenanceSelectActivity.REQUESTCODE);
			}
		});
		
		activity_maintenance_select3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSettingDialog();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Positions include the header, so 1 and 2 are the first two adapter rows; each
				// opens a fixed web page and every other position is ignored.
				if(position == 1)
					gotowebsite("http://www.bopai.com/?tn=145");
				else if(position == 2)
					gotowebsite("http://www.ebaoyang.cn/act/present/coupon/711_0088ca483f6848f5a56095eb28a780f2c257bb98");
			}
			
		});

	}
	
	protected void initData() {
		super.initData();
		getSettings();
	}
	
	private void getSettings(){
		GetMaintenanceInfoRequest request = new GetMaintenanceInfoRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		// The progress bar shown above is hidden first in the callback, so it is cleared even when
		// the result is null.
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				if(result == null) return;
				// res is replaced before the code check, so an error response still becomes what
				// the settings button passes on.
				res = (GetMaintenanceInfoResponse)result;
				if("10000".equals(res.apipateo.head.code))
				{
					updateViews(res);
				}
				
				
			}
	
		}, request, new GetMaintenanceInfoService(), CacheType.DEFAULT_NET);

	}
	
	private void resetSettings(){
		ResetMaintenanceDistanceRequest request = new ResetMaintenanceDistanceRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		// No progress bar is shown here; a successful reset calls getSettings, which shows its
		// own.
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				if(result == null) return;
				ResetMaintenanceDistanceResponse res = (ResetMaintenanceDistanceResponse)result;
				// Success means the literal string "true"; any other value, including null, shows
				// the server's head message instead.
				if("true".equals(res.apipateo.body.success))
				{
					getSettings();
				}
				else
				{
					toast(res.apipateo.head.msg);
				}
				
				
				
			}
	
		}, request, new ResetMaintenanceDistanceService(), CacheType.DEFAULT_NET);
	}
	
	
	protected void updateViews(GetMaintenanceInfoResponse res){
		//activity_maintenance_select1
		SpannableString text;
		try {
			// cha is the distance at which maintenance falls due, e.g. cycle 5000 plus last 10000
			// gives 15000, shown as the right-hand label.
			int cha = Integer.valueOf(res.apipateo.body.maintenance_cycle) + Integer.valueOf(res.apipateo.body.last_maintenance_distance);
			maintenance_dh_left.setText(res.apipateo.body.last_maintenance_distance + "KM");
			maintenance_dh_right.setText(cha + "KM");
			//底部文字
			int ling = cha - Integer.valueOf(res.apipateo.body.total_maintenance_distance);//剩余的距离，可正可负
			// With total 14000 and cha 15000, ling is 1000 and takes this branch; 0 to 500
			// inclusive is the "near" branch, and a negative value is the overdue branch.
			if(ling > 500)
			{
				String temp = ling + "KM";
				text = new SpannableString("再行驶" + temp + "后需保养爱车");
				// The span starts at 3 because the prefix has three characters, so it covers
				// exactly temp, e.g. "1000KM" spans 3 to 9 at 32 dip.
				text.setSpan(new AbsoluteSizeSpan(32, true), 3, temp.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				maintenance_dh_left.setVisibility(View.VISIBLE);
				maintenance_dh_right.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
				maintenance_dh_right.setLayoutParams(lp1);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// getLeft and getRight come from the last layout pass, so diffleft is the pixel
				// gap between the two labels as last drawn.
				int diffleft = maintenance_dh_right.getLeft() - maintenance_dh_left.getRight();
				// The car is centred at the fraction of the cycle already driven, e.g. (14000 −
				// 10000) / 5000 = 0.8 of diffleft past the left label's right edge.
				lp.leftMargin = (Integer.valueOf(res.apipateo.body.total_maintenance_distance) - Integer.valueOf(res.apipateo.body.last_maintenance_distance))*diffleft/Integer.valueOf(res.apipateo.body.maintenance_cycle) + maintenance_dh_left.getRight() - maintenance_dh_car.getWidth()/2;
				lp.topMargin = dip2px(15);
				maintenance_dh_car.setLayoutParams(lp);
				
			}
			else if(ling < 0)
			{
				String temp = (-ling) + "KM";
				text = new SpannableString("已超出[计划保养里程]" + temp);
				// Both spans cover only the trailing temp, so only the overdue number is enlarged
				// and red.
				text.setSpan(new AbsoluteSizeSpan(32, true), text.length() - temp.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				text.setSpan(new ForegroundColorSpan(Color.RED),text.length() - temp.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				maintenance_dh_left.setVisibility(View.GONE);
				maintenance_dh_right.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
				maintenance_dh_right.setLayoutParams(lp1);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// More than a whole cycle overdue pins the car 20 dp in from the right screen
				// edge; otherwise the overdue share of a cycle is scaled across the remaining
				// width, e.g. 1000 of 5000 gives 0.2 of diffleft.
				if(-ling > Integer.valueOf(res.apipateo.body.maintenance_cycle)){
					lp.leftMargin = (int)SCREEN_WIDTH - maintenance_dh_car.getWidth() - dip2px(20);
				}
				else{
					int diffleft = (int)SCREEN_WIDTH - maintenance_dh_left.getRight() - dip2px(20);
					lp.leftMargin = -ling*diffleft/Integer.valueOf(res.apipateo.body.maintenance_cycle) + 	maintenance_dh_left.getRight() - maintenance_dh_car.getWidth()/2;
				}
				lp.topMargin = dip2px(15);
				maintenance_dh_car.setLayoutParams(lp);
			}
			else
			{
				// With 0 to 500 km left no number is shown, and both the right label and the car
				// are centred horizontally.
				text = new SpannableString("已临近[计划保养里程]，请立即保养爱车");
				maintenance_dh_left.setVisibility(View.GONE);
				maintenance_dh_right.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				maintenance_dh_right.setLayoutParams(lp1);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
				lp.rightMargin = dip2px(20);
				lp.topMargin = dip2px(15);
				maintenance_dh_car.setLayoutParams(lp);
			}
			activity_maintenance_select1.setText(text);
				
		} catch (Exception e) {
			// malformed distance data leaves the views unchanged
		}
		
		
		
	}
	
	public void resetSettingDialog(){
		// The positive button only dismisses the dialog; the negative one is the one that starts
		// the reset.
		createDialog()
		.setTitle("注意")
		.setMessage("此操作会重置[计划保养里程]，请在车辆保养之后尽快操作，否则将会造成数据不准。")
		.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setNegativeButton("重置保养里程", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetSettings();
			}
		})
		.setCancelable(true).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the settings screen triggers a fetch; every result is still
		// passed to super.
		if(requestCode == MaintenanceSelectActivity.REQUESTCODE && resultCode == Activity.RESULT_OK)
		{
			getSettings();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
