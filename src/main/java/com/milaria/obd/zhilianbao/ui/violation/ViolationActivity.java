/*
 * Entry screen of the violation query. Each onResume fetches the user's car list with the login
 * token and caches the response in ViolationModule. From the list it picks the own car (carType
 * "0") and shows its brand plus an edit button, or shows an add-car prompt. Tapping the car row
 * opens QueryViolationListActivity when the own car has a plate number, otherwise
 * SettingCarInfoActivity. The edit button opens EditViolationActivity with that car under the
 * "car" extra.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.module.ViolationModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingCarInfoActivity;
import com.lanvevik.service.request.ListCarRequest;
import com.lanvevik.service.response.ListCarResponse;
import com.lanvevik.service.service.ListCarService;

import java.util.ArrayList;

public class ViolationActivity extends LanvevikActivity {
	
	public static String CAR_MODEL_NUM  = "car_model_num";

	/**
	 * The last carType "0" entry of the latest response, or null when there is none; it is reset
	 * on each refresh.
	 */
	private ListCarResponse.CarList myCar;
	private ArrayList<ListCarResponse.CarList> carlist;
	/**
	 * Collects carType "1" entries; entries of any other type are ignored.
	 */
	private ArrayList<ListCarResponse.CarList> otherCarlist = new ArrayList<ListCarResponse.CarList>();
	private ImageView leftView;
	private ImageView rightView;
	private TextView carName;
	private LinearLayout mycarLayout;
	private LinearLayout leftIconLay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation);
		setTitle();
		isDisplayProgressByHttpRequest(false);
	}

	private void setTitle() {
		setTitle(getResources().getString(R.string.vl_query));
		navigationBar.leftBtn.setText(getString(R.string.back));
		navigationBar.leftBtn.setVisibility(View.VISIBLE);
		navigationBar.rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected void initComp() {

		leftIconLay = (LinearLayout) findViewById(R.id.left_icon_lay);
		mycarLayout = (LinearLayout) findViewById(R.id.mycar_layout);
		leftView = (ImageView) findViewById(R.id.left_icon);
		rightView = (ImageView) findViewById(R.id.right_icon);
		carName = (TextView) findViewById(R.id.car_name);
		// Hidden until getListCar's callback makes it visible.
		mycarLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popActivity();
			}
		});
		navigationBar.rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ViolationActivity.this, EditViolationActivity.class);
				// The right button is made visible only when myCar has a plate number, so myCar is
				// non-null whenever this runs.
				intent.putExtra("car", myCar);
				pushActivity(intent);
			}
		});
		mycarLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same condition as initDataForViews, so the row opens the list exactly
				// when the row shows a car name.
				if (myCar != null && !isEmpty(myCar.plateNum)) {
					pushActivity(QueryViolationListActivity.class);
				} else {
					pushActivity(SettingCarInfoActivity.class);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		// Refetches on every resume, so car changes made on other screens appear on return.
		getListCar();
		super.onResume();
	}

	/**
	 * 获取我的车辆列表
	 */
	private void getListCar() {
		ListCarRequest request = new ListCarRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// Made visible before the result is checked, so the row also appears after a
				// failure, keeping its previous text.
				mycarLayout.setVisibility(View.VISIBLE);
				if (result == null) {
					toast("网络不行啊");
					return;
				}
				ListCarResponse response = (ListCarResponse) result;
				if (!validationUser(response.returnCode)) {
					// 没有过用户登录
					return;
				}

				if (response.returnCode.equals("000")) {
					// Caches the whole response in ViolationModule for other screens.
					ViolationModule.getInstance().mListCarResponse = response;
					carlist = response.carList;
					initDataForViews();
				} else {
					toast(response.errorMsg);
				}
			}

		}, request, new ListCarService(), CacheType.DEFAULT_NET);
	}

	protected void initDataForViews() {
		// Cleared first, so a car removed from the server list no longer counts as the own car.
		myCar = null;
		if (carlist.size() > 0) {
			for (int i = 0; i < carlist.size(); i++) {
				if ("0".equals(carlist.get(i).carType)) {
					myCar = carlist.get(i);
					// ViolationModule's myCar is overwritten only when a carType "0" car exists,
					// so it keeps its older value when the new list has none.
					ViolationModule.getInstance().myCar = myCar;
				} else if ("1".equals(carlist.get(i).carType)) {
					otherCarlist.add(carlist.get(i));
				}
			}
		}

		if (myCar != null && !isEmpty(myCar.plateNum)) {
			if (isEmpty(myCar.remark)) {
				carName.setText(myCar.PP);
			} else {
				carName.setText(myCar.PP + "(" + myCar.remark + ")");
			}
			leftIconLay.setVisibility(View.GONE);
			rightView.setImageDrawable(getResources().getDrawable(R.drawable.setting_gray_icon));
			// Test users never get the edit button.
			if (isTestUser(UserModule.getInstance().loginResponse.user.phone)) {
				navigationBar.rightBtn.setVisibility(View.GONE);
			} else {
				navigationBar.rightBtn.setVisibility(View.VISIBLE);
				navigationBar.rightBtn.setText("编辑");
			} 
		} else {
			// With no own car, or one without a plate number, the row becomes an add-car prompt
			// and the edit button is hidden.
			carName.setText(getResources().getString(R.string.vl_add_my_car));
			leftIconLay.setVisibility(View.GONE);
			rightView.setImageDrawable(getResources().getDrawable(R.drawable.add_icon));
			navigationBar.rightBtn.setVisibility(View.GONE);
		}

		if (otherCarlist != null) {
			int num = otherCarlist.size();
		}
	}
}
