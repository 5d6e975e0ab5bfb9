/*
 * Lets the logged-in user edit and submit their car details: the plate (a province character from
 * a modal picker plus the typed remainder), the VIN, the engine number, the car type and the city.
 * On creation the form is filled from the login response's car. If that car has no VIN, the
 * server's VIN query is tried, and any VIN found starts a VIN-to-details lookup that fills the
 * brand, manufacturer, model, variant and year rows. Car type and city come back from picker
 * activities through onActivityResult, and the province arrives through a dispatcher event. Commit
 * checks the fields in a fixed order, sends everything through SetCarDetailService and broadcasts
 * update_get_user_msg on success.
 */
package com.milaria.obd.zhilianbao.ui.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.enums.ModalDirection;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.setting.fragment.ProvinceChooseFragment;
import com.milaria.obd.zhilianbao.ui.violation.CarCityListSelectActivity;
import com.lanvevik.service.request.GetCarInfoByVincodRequest;
import com.lanvevik.service.request.QueryVinRequest;
import com.lanvevik.service.request.SetCarDetailRequest;
import com.lanvevik.service.response.GetCarInfoByVincodResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.response.QueryVinResponse;
import com.lanvevik.service.response.SetCarDetailResponse;
import com.lanvevik.service.service.GetCarInfoByVincodService;
import com.lanvevik.service.service.QueryVinService;
import com.lanvevik.service.service.SetCarDetailService;

import java.util.regex.Pattern;

/** 设置车辆信息 */
public class SettingCarInfoActivity extends LanvevikActivity implements
		View.OnClickListener {

	/**
	 * Set from the car-type picker result (request 10): the names are shown on its row and cid2
	 * (the series) is sent as categoryId.
	 */
	private String cid1;
	private String cname1;
	/**
	 * Stays null until a car type is picked, so commit falls back to the login car's categoryId.
	 */
	private String cid2 = null;
	private String cname2;
	private LinearLayout mLinSettingCarProvinces;
	private TextView mTvSettingCarProvince;
	private EditText mEtSettingCarEngineNum;
	private EditText mEtSettingCarVnNum;
	private EditText mEtSettingCarPlateNum;
	private LinearLayout mLinSettingCarHelp1;
	private LinearLayout mLinSettingCarHelp2;
	private ProvinceChooseFragment provinceFragment;
	private TextView mTvSettingCarPinpai;
	private TextView mTvSettingCarChangjia;
	private TextView mTvSettingCarChexing;
	private TextView mTvSettingCarBiansux;
	private TextView mTvSettingCarNianfen;
	private RelativeLayout chooseCity;
	private TextView chooseCityText;
	/**
	 * Car details come from the VIN lookup or from the login car. setCarInfoByLogin displays them,
	 * and commit sends them unchanged as PP, CJ, CX, PL, MC and NK.
	 */
	private String brand;
	private String manufacturer;
	private String carModel;
	private String variantLevel;
	private String variantName;
	private String modelYear;
	/**
	 * The city is chosen here or preloaded from the login car. Commit refuses to send while the
	 * code is null or blank.
	 */
	String mCityCode;
	String mCityName;

	/* 车牌号的正则表达式 */
	static Pattern carPlatePattern = Pattern
			.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
	/**
	 * Accepts letters, digits and underscore of any length, including the empty string, so callers
	 * check for emptiness separately.
	 */
	static Pattern EnglishOrNumberPattern = Pattern
			.compile("^[A-Z_0-9_a-z]{0,}$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting_car_info2);
		/*
		 * 设置标题
		 */
		this.setTitle(this.getString(R.string.setting_car_tip));

		// 判断是否是测试用户，测试用户不能保存车辆信息
		if (!isTestUser(UserModule.getInstance().loginResponse.user.phone)) {

			/*
			 * 设置提交按钮
			 */
			this.navigationBar.rightBtn.setText(this
					.getString(R.string.commit));
			this.navigationBar.rightBtn.setVisibility(View.VISIBLE);
			this.navigationBar.rightBtn.setOnClickListener(this);
		} else {
			// Test users get no commit button. Commit separately rejects phones starting with 400.
			this.navigationBar.hiddenRightButton();
		}

		/*
		 * 添加弹出省份的Frgment
		 */
		this.provinceFragment = new ProvinceChooseFragment();
		// The province picker is registered once here and shown later as a bottom modal by
		// showProvinces.
		this.initModalFragment(provinceFragment);
		/*
		 * 初始化页面控件
		 */
		this.initWidget();

		// The picker sends the chosen province as a String event payload, which replaces the
		// plate's first character on screen.
		addBasicEventListener(ProvinceChooseFragment.UPDATE_PROVINCE,
				new BasicEventDispatcher.IBasicListener() {

					@Override
					public void handleEvent(BasicEvent event) {
						String province = (String) event.getData();
						mTvSettingCarProvince.setText(province);
					}
				});

	}

	/**
	 * 初始化页面控件
	 */
	private void initWidget() {
		mLinSettingCarProvinces = (LinearLayout) findViewById(R.id.lin_setting_car_provinces);
		mLinSettingCarProvinces.setOnClickListener(this);
		mTvSettingCarProvince = (TextView) findViewById(R.id.tv_setting_car_province);
		mEtSettingCarEngineNum = (EditText) findViewById(R.id.et_setting_car_engine_num);
		mEtSettingCarEngineNum.setOnClickListener(this);
		mEtSettingCarVnNum = (EditText) findViewById(R.id.et_setting_car_vn_num);
		mEtSettingCarVnNum.setOnClickListener(this);
		mTvSettingCarPinpai = (TextView) findViewById(R.id.et_setting_car_pinpai);
		mTvSettingCarChangjia = (TextView) findViewById(R.id.et_setting_car_changjia);
		mTvSettingCarChexing = (TextView) findViewById(R.id.et_setting_car_chexing);
		mTvSettingCarBiansux = (TextView) findViewById(R.id.et_setting_car_biansuxiang);
		mTvSettingCarNianfen = (TextView) findViewById(R.id.et_setting_car_nianfen);

		mEtSettingCarPlateNum = (EditText) findViewById(R.id.et_setting_car_plate_num);
		mEtSettingCarPlateNum.setOnClickListener(this);
		mLinSettingCarHelp1 = (LinearLayout) findViewById(R.id.lin_setting_car_help1);
		mLinSettingCarHelp1.setOnClickListener(this);
		mLinSettingCarHelp2 = (LinearLayout) findViewById(R.id.lin_setting_car_help2);
		mLinSettingCarHelp2.setOnClickListener(this);
		chooseCity = (RelativeLayout) findViewById(R.id.choose_city);
		chooseCityText = (TextView) findViewById(R.id.choose_city_text);
		chooseCity.setOnClickListener(this);
		findViewById(R.id.tv_setting_car_model_num).setOnClickListener(this);

		// Runs last because it writes into the views looked up above.
		setCarInfo();
	}

	/**
	 * 查询VIN码并获取车辆信息
	 */
	private void requestDate() {
		QueryVinRequest request = new QueryVinRequest(
				UserModule.getInstance().loginResponse.token);
		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				if (response == null) {
					hiddenProgressBar();
					return;
				}
				QueryVinResponse qvr = (QueryVinResponse) response;

				// An empty VIN ends here with the spinner hidden. Otherwise the spinner stays up
				// until the lookup's callback hides it.
				if (!isEmpty(qvr.apipateo.body.vincode)) {
					getCarInfoByVIN(qvr.apipateo.body.vincode);
					updateView(qvr);
				} else {
					hiddenProgressBar();
				}

			}
		}, request, new QueryVinService());

	}

	private void updateView(QueryVinResponse qvr) {
		try {
			if (!isEmpty(qvr.apipateo.body.vincode)) {
				// A VIN already stored on the login car is never overwritten by the queried one.
				if (isEmpty(UserModule.getInstance().loginResponse.car.vinCode)) {
					mEtSettingCarVnNum.setText(qvr.apipateo.body.vincode);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除控件获得焦点
	 */
	private void clearFoucs() {
		mEtSettingCarVnNum.setFocusable(false);
		mEtSettingCarPlateNum.setFocusable(false);
		mEtSettingCarEngineNum.setFocusable(false);
	}

	@Override
	public void finish() {
		// Drops this screen's UPDATE_PROVINCE listening on the shared dispatcher before the
		// activity finishes.
		BasicEventDispatcher
				.removeEventListener(ProvinceChooseFragment.UPDATE_PROVINCE,
						null);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (v == this.navigationBar.rightBtn) {
			closeSoftInput();
			clearFoucs();
			this.commitSettingCarInfo();
			return;
		}

		switch (v.getId()) {
		case R.id.lin_setting_car_provinces:
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(mEtSettingCarVnNum.getWindowToken(),
					0);
			this.showProvinces();
			break;
		case R.id.et_setting_car_engine_num:
			focus(mEtSettingCarEngineNum);
			this.showSoftInput(mEtSettingCarEngineNum);
			break;
		case R.id.et_setting_car_vn_num:
			focus(mEtSettingCarVnNum);
			this.showSoftInput(mEtSettingCarVnNum);
			// The watcher is attached only on the first tap, so repeated taps do not stack
			// watchers on the field.
			if (vinWatcherAdded) {
				break;
			}
			vinWatcherAdded = true;
			/* VIN码TextWatcher */
			mEtSettingCarVnNum.addTextChangedListener(new TextWatcher() {

				private int editEnd;
				private int editStart;

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					inputTxtTemp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					editStart = mEtSettingCarVnNum.getSelectionStart();
					editEnd = mEtSettingCarVnNum.getSelectionEnd();

					// Exactly 17 valid characters start the car-details lookup, for example when a
					// full VIN is pasted.
					if (inputTxtTemp.length() == 17) {
						if (isValidVCode(inputTxtTemp.toString())) {
							getCarInfoByVIN(inputTxtTemp.toString());
							return;
						}
					}
					// 超过17位时删除多余的输入
					if (inputTxtTemp.length() > 17) {
						// Removes the character just typed before the cursor. With 18 characters
						// and the cursor at 18, this deletes 17 to 18 and leaves 17. setText then
						// fires this watcher again, so a valid trimmed VIN still starts the
						// lookup.
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						mEtSettingCarVnNum.setText(s);
						mEtSettingCarVnNum.setSelection(tempSelection);
					}
				}
			});
			break;
		case R.id.et_setting_car_plate_num:
			focus(mEtSettingCarPlateNum);
			this.showSoftInput(mEtSettingCarPlateNum);
			break;
		case R.id.lin_setting_car_help1:
			// The help screen reads this static index when it gains focus, to choose which section
			// to scroll to.
			SettingHelpActivity.mNavigationIndex = 5;
			this.gotoSettingHelp();
			break;
		case R.id.lin_setting_car_help2:
			SettingHelpActivity.mNavigationIndex = 4;
			this.gotoSettingHelp();
			break;
		case R.id.choose_city:
			gotoChoiceCarCityPage();
			break;
		case R.id.tv_setting_car_model_num:
			// Request code 10 is matched in onActivityResult, where the picked type is stored.
			this.pushActivityForResult(CarTypeActivityNew.class, 10);
			break;
		}
	}

	/**
	 * 车牌号是否合法
	 */
	protected boolean isCarPlate(String cardPlate) {
		return carPlatePattern.matcher(cardPlate).matches();
	}

	/**
	 * 发动机编码是否合法
	 */
	private boolean isValidEngineCode(String cardPlate) {
		return isEnglishOrNumber(cardPlate);
	}

	/**
	 * vin码是否合法
	 */
	private boolean isValidVCode(String cardPlate) {
		// The length must be exactly 17 before the character check runs.
		if (cardPlate.length() == 17) {
			return isEnglishOrNumber(cardPlate);
		}
		return false;
	}

	private boolean isEnglishOrNumber(String cardPlate) {
		return EnglishOrNumberPattern.matcher(cardPlate).matches();
	}

	/**
	 * 提交
	 */
	private void commitSettingCarInfo() {
		SetCarDetailRequest request = new SetCarDetailRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		request.carId = UserModule.getInstance().loginResponse.car.carId;
		request.city = UserModule.getInstance().loginResponse.car.city;
		request.cityCode = UserModule.getInstance().loginResponse.car.cityCode;
		// A picked series wins. Otherwise the login car's category is sent unchanged.
		request.categoryId = cid2 != null ? cid2 : UserModule.getInstance().loginResponse.car.categoryId;
		/* 车牌号 */
		if (!isCarPlate(mTvSettingCarProvince.getText().toString().trim()
				+ mEtSettingCarPlateNum.getText().toString().trim()
						.toUpperCase())) {
			// The province character plus the upper-cased remainder must form exactly seven
			// characters: one CJK ideograph, one capital letter, then five capitals, digits or
			// underscores.
			toast("请输入正确的车牌号码");
			return;
		} else {
			request.plateNum = mTvSettingCarProvince.getText().toString()
					.trim() + mEtSettingCarPlateNum.getText().toString().trim().toUpperCase();
		}
		/* 车架号 */
		if (isEmpty(mEtSettingCarVnNum)
				|| !isValidVCode(mEtSettingCarVnNum.getText().toString().trim())) {
			toast("请输入正确的车架号");
			return;
		}
		{
			// The brand fields are sent from whichever source last set them, either the login car
			// or the latest successful lookup.
			request.vinCode = mEtSettingCarVnNum.getText().toString().trim();
			request.PP = brand;
			request.CJ = manufacturer;
			request.CX = carModel;
			request.PL = variantLevel;
			request.MC = variantName;
			request.NK = modelYear;
		}

		/* 发动机编码 ENGINE_CODE */
		if (isEmpty(mEtSettingCarEngineNum)
				|| !isValidEngineCode(mEtSettingCarEngineNum.getText()
						.toString().trim())) {
			toast("请输入正确的发动机号");
			return;
		} else {
			request.engineCode = mEtSettingCarEngineNum.getText().toString()
					.trim();
		}

		// Overrides the login car's city set at the top. A missing selection aborts the commit.
		if (mCityCode != null && !"".equals(mCityCode.trim())) {
			request.cityCode = mCityCode;
			request.city = mCityName;
		} else {
			toast("请选择城市");
			return;
		}
		request.remark = null;
		// Remark is cleared and carType fixed to "0" on every commit.
		request.carType = "0";
		/* 调接口 */
		if (UserModule.getInstance().loginResponse.user.phone.trim()
				.startsWith("400")) {
			// Checked after validation, so a phone starting with 400 still sees field errors first
			// and never reaches the network.
			toast("测试账号不能操作");
			return;
		}

		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				if (response == null) {

					return;
				}

				SetCarDetailResponse sdr = (SetCarDetailResponse) response;
				// Only returnCode 000 counts as success. On success, update_get_user_msg is
				// broadcast on the shared dispatcher; otherwise the server's errorMsg is shown.
				if (sdr.returnCode.equals("000")) {
					toast("设置成功");
					BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
				} else {
					toast(sdr.errorMsg);
				}
			}
		}, request, new SetCarDetailService(), CacheType.DEFAULT_NET);
	}

	/**
	 * 根据VIN查询车辆信息
	 * 
	 * @param vinCode
	 */
	public void getCarInfoByVIN(String vinCode) {
		GetCarInfoByVincodRequest request = new GetCarInfoByVincodRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		request.vincode = vinCode;

		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object response) {
				hiddenProgressBar();
				if (response == null) {
					return;
				}
				GetCarInfoByVincodResponse sdr = (GetCarInfoByVincodResponse) response;
				// On success all six fields are replaced together and redisplayed. On failure the
				// previous values stay in place.
				if (sdr.returnCode.equals("000")) {
					SettingCarInfoActivity.this.brand = sdr.vin.PP;
					SettingCarInfoActivity.this.manufacturer = sdr.vin.CJ;
					SettingCarInfoActivity.this.carModel = sdr.vin.CX;
					SettingCarInfoActivity.this.variantLevel = sdr.vin.PL;
					SettingCarInfoActivity.this.variantName = sdr.vin.MC;
					SettingCarInfoActivity.this.modelYear = sdr.vin.NK;
					SettingCarInfoActivity.this.setCarInfoByLogin();
				} else {
					toast(sdr.errorMsg);
				}
			}
		}, request, new GetCarInfoByVincodService(), CacheType.DEFAULT_NET);

	}

	protected void setCarInfoByLogin() {
		this.mTvSettingCarPinpai.setText(brand);
		this.mTvSettingCarChangjia.setText(manufacturer);
		this.mTvSettingCarChexing.setText(carModel);
		// Level and name share one row, joined by a space.
		this.mTvSettingCarBiansux.setText(variantLevel + " " + variantName);
		this.mTvSettingCarNianfen.setText(modelYear);

	}

	/**
	 * 根据登录信息初始化车辆信息
	 */
	private void setCarInfo() {
		LoginResponse.Car car = UserModule.getInstance().loginResponse.car;
		if (!TextUtils.isEmpty(car.cName)) {
		}
		if (!TextUtils.isEmpty(car.engineNo))
			mEtSettingCarEngineNum.setText(car.engineNo);
		if (!isEmpty(car.plateNum)) {
			// The first character goes to the province view and the rest to the edit box; for
			// example, a 7-character plate splits 1 + 6.
			mTvSettingCarProvince.setText(car.plateNum.subSequence(0, 1));
			mEtSettingCarPlateNum.setText((car.plateNum.substring(1)));
		}
		// A stored VIN fills the form and detail rows directly. Without one, the server VIN query
		// is tried.
		if (!TextUtils.isEmpty(car.vinCode)) {
			mEtSettingCarVnNum.setText(car.vinCode);
			brand = car.PP;
			manufacturer = car.CJ;
			carModel = car.CX;
			variantLevel = car.PL;
			variantName = car.MC;
			modelYear = car.NK;
			setCarInfoByLogin();
		} else {
			/* 自动填入VIN车架号 */
			requestDate();
		}

		if (car.cityCode != null && !"".equals(car.cityCode.trim())) {
			chooseCityText.setText(car.city);
			mCityCode = car.cityCode;
			mCityName = car.city;
		}
	}

	/**
	 * 选择车辆省份
	 */
	private void showProvinces() {
		this.pushModalFragment(ModalDirection.BOTTOM,
				(int) (SCREEN_WIDTH / 2f), provinceFragment);
	}

	/**
	 * 使用帮助
	 */
	private void gotoSettingHelp() {
		this.pushActivity(SettingHelpActivity.class);
	}

	protected CharSequence inputTxtTemp;

	private boolean vinWatcherAdded;

	private void gotoChoiceCarCityPage() {
		// Request code 20 is matched in onActivityResult for the city result.
		pushActivityForResult(CarCityListSelectActivity.class, 20);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 车型选择返回
		case 10:
			if (resultCode == RESULT_OK) {
				// The type picker returns ids in result1 and result3 and names in result2 and
				// result4. Only cid2 reaches the request, and both names are shown joined by a
				// space.
				cid1 = data.getStringExtra("result1");
				cname1 = data.getStringExtra("result2");
				cid2 = data.getStringExtra("result3");
				cname2 = data.getStringExtra("result4");
				Lg.print(cname2);
				((TextView) findViewById(R.id.tv_setting_car_model_num)).setText(cname1 + " " + cname2);
			}

			break;
		// 城市选择返回
		case 20:
			if (resultCode == RESULT_OK) {
				// The city picker reuses result3 and result4 for code and name. This replaces any
				// city loaded from the login car.
				mCityCode = data.getStringExtra("result3");
				mCityName = data.getStringExtra("result4");
				Lg.print(mCityName);
				chooseCityText.setText(mCityName);
			}
			break;

		}
	}

}
