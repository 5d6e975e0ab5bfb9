/*
 * Shows a car's last known position as a marker on a Baidu map, with its address and update time,
 * and can plan a route from the phone's current location to the car. initMyData builds the car
 * point once from the launching intent's point string, or else from HomeModule's cached GPS
 * response, or else from the login response's index message in UserModule; showCarMarkerAndAddress
 * then draws it. The refresh path requests a new GPS fix, and on success writes values into the
 * UserModule cache and redraws. initViews must run before initMyData, because the data step uses
 * the map and the text views it looks up. The navigation engine is initialised in
 * onActivityCreated only when it is not already running, and the route action refuses to plan if
 * it is still not ready.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetCarGpsRequest;
import com.lanvevik.service.response.GetCarGpsResponse;
import com.lanvevik.service.service.GetCarGpsService;

import java.util.ArrayList;
import java.util.List;

public class FindCarFragment extends LanvevikFragment implements View.OnClickListener {
	private static final String TAG = "FindCarFragment";
	/**
	 * Car position that is drawn and routed to; it is replaced by a new instance on load and on a
	 * successful refresh, and an empty point makes the marker and route actions show a toast
	 * instead.
	 */
	private PositionPoint carPoint;
	private MapView mapView;
	private TextView headTitle;
	private ImageView findCarIcon;
	private BaiduMap aMap;
	private TextView mCarLocation;
	private TextView mAddressUpdatetime;
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Boolean intent extra; unless it is true, initViews hides the route button.
	 */
	public static final String HAS_TO_ITENT = "togo";
	public static final String MSGPOINTKEY = "point";// 传递位置点坐标
	public static final String MSGADDRKEY = "addr";// 传递位置的地址
	public static final String MSGLEVELKEY = "lev";// 传递地图的放大倍数，没有就是默认的
	public static final String WEIZHANGKEY = "weizhang";// 从违章页面进入时使用另一个标题
	private ImageView map_type_change;
	private View regershGps;
	/**
	 * LatLng of the last marker drawn by showCarMarkerAndAddress.
	 */
	private LatLng point;
	/**
	 * Zoom used by both camera moves; it is 14 unless the MSGLEVELKEY extra holds a float string,
	 * e.g. "16" gives 16.0.
	 */
	float zoomlevel = 14;
	private TextView findCarBack;
	private LinearLayout toFindWay;
	
	private Overlay mMarker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		initViews();
		initMyData();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, "onActivityCreated");
		// The navigation engine is shared, so only the first caller initialises it; the listener
		// only logs, and a failed init shows up later as the toast in lanucherFinadWayNav.
		if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
			BaiduNaviManagerFactory.getBaiduNaviManager().init(getActivity(), getSdcardDir(), getActivity().getPackageName(), new IBaiduNaviManager.INaviInitListener() {

				@Override
				public void onAuthResult(int status, String msg) {
					String result;
					// Status 0 is logged as a passed key check; any other value is logged with the
					// SDK's message.
					if (0 == status) {
						result = "key校验成功!";
					} else {
						result = "key校验失败, " + msg;
					}
					Log.i(TAG, result);
				}

				@Override
				public void initSuccess() {
				}

				@Override
				public void initStart() {
				}

				@Override
				public void initFailed(int errcode) {
					Log.i(TAG, "百度导航引擎初始化失败 " + errcode);
				}
			});
		}
	}

	/**
	 * Gives the navigation engine the external storage root, or null when storage is not mounted.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The MapView has to follow the fragment's lifecycle, so onResume, onPause and onDestroy each
	 * forward to it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.findcar_icon:
				showCarMarkerAndAddress();
				break;
			case R.id.map_type_change:
				// changeBaiduMapType 来自 LanvevikFragment，将最新的地图图标设置到 view 上
				// setBaiduMapType() 也来自 LanvevikFragment，将地图样式设置给地图
				changeBaiduMapType(map_type_change);
				setBaiduMapType(aMap, map_type_change);
				break;
			case R.id.to_find_way:
				// Routing needs a car position; without one the click stops here with a toast.
				if (carPoint == null || carPoint.isEmpty()) {
					toast("找不到车辆的位置");
					return;
				}
				lanucherFinadWayNav();
				break;
			case R.id.findcar_refersh_icon:
				refreshMapInfoByHttp();

		}

	}

	/**
	 * 启动寻车路线
	 */
	private void lanucherFinadWayNav() {
		// The route needs both a phone fix from BaiduMapLocationHelper and the car point; when
		// there is no current location, sNode stays null and the else branch shows a toast
		// instead.
		if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
			toast("导航初始化失败！");
			return;
		}
		MyLocationData myLoc = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
		// 以当前定位作为起点，车辆位置作为终点（坐标系类型 3）
		BNRoutePlanNode sNode = null;
		if (myLoc != null) {
			BNRoutePlanNode startNode = new BNRoutePlanNode.Builder().latitude(myLoc.latitude).longitude(myLoc.longitude).name("车").description("车")
					.coordinateType(3).build(); 
			sNode = startNode;
		}
		
		BNRoutePlanNode endNode = new BNRoutePlanNode.Builder().latitude(carPoint.getLatitude()).longitude(carPoint.getLongitude()).name("我").description("我")
				.coordinateType(3).build();
		
		if (endNode != null && sNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(endNode);

			// The handler uses the main looper so it can start an activity and show toasts;
			// message 8000 opens the guidance screen, 1003 shows a failure toast, and any other
			// code is ignored.
			BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, 256, null, new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					Intent intent = null;
					switch (msg.what) {

					case 8000:
						intent = new Intent(getActivity(), FIndCarWayNavigatorActivity.class);
						startActivity(intent);
						break;
					case 1003:
						toast("地图跳转失败！");
						break;
					}
				}
			});
		} else {
			toast("没有起始点，无法导航");
		}
	}

	private void refershGps() {
		Lg.print("refershGps()");
		carPoint = new PositionPoint();
		if (!isEmpty(HomeModule.getInstance().getCarGpsResponse.lat)) {
			carPoint.setLatitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lat));
		}
		if (!isEmpty(HomeModule.getInstance().getCarGpsResponse.lng)) {
			carPoint.setLongitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lng));
		}
		UserModule.getInstance().loginResponse.indexMessage.lat = HomeModule.getInstance().getCarGpsResponse.lat;
		UserModule.getInstance().loginResponse.indexMessage.lng = HomeModule.getInstance().getCarGpsResponse.lng;
		UserModule.getInstance().loginResponse.indexMessage.address = HomeModule.getInstance().getCarGpsResponse.address;
		UserModule.getInstance().loginResponse.indexMessage.updateTime = HomeModule.getInstance().getCarGpsResponse.updateTime;
		showCarMarkerAndAddress();
		mCarLocation.setText(HomeModule.getInstance().getCarGpsResponse.address);
		mAddressUpdatetime.setText("更新时间：" + UserModule.getInstance().loginResponse.indexMessage.updateTime);
	}

	/**
	 * aMap is fetched and configured only while it is null, so later calls keep the first map's
	 * settings.
	 */
	protected void initViews() {
		mapView = (MapView) v.findViewById(R.id.findcar_map);
		if (aMap == null) {
			aMap = mapView.getMap();
			// 定位图层显示设置
			aMap.setMyLocationEnabled(true);
			UiSettings ui = aMap.getUiSettings();
			ui.setCompassEnabled(false);// 禁用指南针
			ui.setRotateGesturesEnabled(false);// 禁用旋转
			ui.setZoomGesturesEnabled(true);
		}
		toFindWay = (LinearLayout) v.findViewById(R.id.to_find_way);
		toFindWay.setOnClickListener(this);
		if (!activity.getIntent().getBooleanExtra(HAS_TO_ITENT, false)) {
			// 寻车路线按钮不可见
            toFindWay.setVisibility(View.GONE);
		}
		mCarLocation = (TextView) v.findViewById(R.id.car_address);
		headTitle = (TextView) v.findViewById(R.id.headtitle);
		if (activity.getIntent().getBooleanExtra(WEIZHANGKEY, false)) {
			headTitle.setText(getResources().getString(R.string.security_tad_findcar222));
		} else {

			headTitle.setText(getResources().getString(R.string.security_tad_findcar));
		}
		mAddressUpdatetime = (TextView) v.findViewById(R.id.car_address_updatetime);
		// The update time stays hidden, although initMyData and the refresh path still set its
		// text.
		mAddressUpdatetime.setVisibility(View.GONE);
		findCarIcon = (ImageView) v.findViewById(R.id.findcar_icon);
		findCarIcon.setOnClickListener(this);

		map_type_change = (ImageView) v.findViewById(R.id.map_type_change);
		map_type_change.setOnClickListener(this);
		// Applies the map style to aMap and the toggle icon at startup; a toggle click makes the
		// same call after changeBaiduMapType.
		setBaiduMapType(aMap, map_type_change);
		findCarBack = (TextView) v.findViewById(R.id.findcar_back);
		findCarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popActivity();
				getActivity().overridePendingTransition(R.anim.message_page_in,
						R.anim.slide_out_to_top);

			}
		});
		regershGps = v.findViewById(R.id.findcar_refersh_icon);
		regershGps.setOnClickListener(this);
		// The refresh icon is hidden here, so its click case in onClick runs only if something
		// makes it visible again.
		regershGps.setVisibility(View.GONE);

	}

	@Override
	protected int create() {
		return R.layout.fragment_find_car;
	}

	@Override
	protected void initComp() {
	}

	@Override
	protected void initListener() {
	}

	/**
	 * Reads the intent first and falls back to the cached responses; the camera and labels it sets
	 * depend on the views that initViews assigned.
	 */
	protected void initMyData() {
		carPoint = new PositionPoint();
		String intentPointString = activity.getIntent().getStringExtra(MSGPOINTKEY);
		if (TextUtils.isEmpty(intentPointString)) {
			// Latitude decides which cache is used: if HomeModule has a latitude, its longitude is
			// taken only when present, and the login cache is read only when HomeModule's latitude
			// is empty.
			if (!isEmpty(HomeModule.getInstance().getCarGpsResponse.lat)) {
				carPoint.setLatitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lat));
				if (!isEmpty(HomeModule.getInstance().getCarGpsResponse.lng)) {
					carPoint.setLongitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lng));
				}
			} else if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat)) {
				carPoint.setLatitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
				if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
					carPoint.setLongitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
				}
			}
		} else {
			// The intent string is longitude first, e.g. "114.30,30.59" gives longitude 114.30 and
			// latitude 30.59; a string without both parts leaves the point unset.
			String[] positions = intentPointString.split(",");
			// Literal "null" parts are rejected as well as empty ones, so "null,30.59" leaves the
			// point empty and showCarMarkerAndAddress later toasts.
			if (positions.length > 1 && !TextUtils.isEmpty(positions[1]) && !"null".equals(positions[1]) && !TextUtils.isEmpty(positions[0]) && !"null".equals(positions[0])) {
				carPoint.setLatitude(Double.valueOf(positions[1]));
				carPoint.setLongitude(Double.valueOf(positions[0]));
			}
		}
		if (!TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGLEVELKEY))) {
			// Float.valueOf throws NumberFormatException for a non-numeric level string, and that
			// exception is not caught here.
			zoomlevel = Float.valueOf(activity.getIntent().getStringExtra(MSGLEVELKEY));
		}
		// The camera first centres on the phone's fix if there is one; showCarMarkerAndAddress
		// then re-centres on the car when the car point is set, so the phone position stays in
		// view only when the car is unknown.
		MyLocationData myLocationData = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
		if(myLocationData!=null){
			aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(myLocationData.latitude, myLocationData.longitude), zoomlevel));
		}
		showCarMarkerAndAddress();
		Lg.print(TAG, carPoint);
		// The address label uses the MSGADDRKEY extra first, then HomeModule's address, and then
		// the login cache's address.
		if (TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGADDRKEY))) {
			if (isEmpty(HomeModule.getInstance().getCarGpsResponse.address)) {
				mCarLocation.setText(UserModule.getInstance().loginResponse.indexMessage.address);
			} else {
				mCarLocation.setText(HomeModule.getInstance().getCarGpsResponse.address);
			}
		} else {
			mCarLocation.setText(activity.getIntent().getStringExtra(MSGADDRKEY));
		}

		mAddressUpdatetime.setText("更新时间：" + UserModule.getInstance().loginResponse.indexMessage.updateTime);
	}

	/**
	 * 在地图上显示车辆位置标记并移动到该位置
	 */
	private void showCarMarkerAndAddress() {
		// An empty car point only produces a toast and leaves the map as it is.
		if (carPoint == null || carPoint.isEmpty()) {
			toast("找不到车辆的位置");
			return;
		}
		// Clearing removes every overlay, so at most one car marker exists at a time.
		aMap.clear();
		point = new LatLng(carPoint.getLatitude(), carPoint.getLongitude());

		BitmapDescriptor bitmapDesc = BitmapDescriptorFactory.fromResource(R.drawable.guiji_images);

		MarkerOptions overlayOptions = new MarkerOptions().position(point).icon(bitmapDesc);
		aMap.addOverlay(overlayOptions);

		aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoomlevel));

	}

	/**
	 * Public setters for the address and time labels; they need initViews to have run, because the
	 * views are null before that.
	 */
	public void setmCarLocationText(String str) {
		mCarLocation.setText(str);
	}

	public void setmAddressUpdatetime(String str) {
		mAddressUpdatetime.setText(str);
	}

	/**
	 * 点击刷新按钮时触发，从网络获取车辆的最新位置
	 */
	protected void refreshMapInfoByHttp() {

		// The request carries the login token; the progress bar is hidden first in every callback,
		// even when the fragment has since been detached.
		GetCarGpsRequest message = new GetCarGpsRequest();
		message.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {

			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				// Results that arrive after the fragment is detached are dropped, because the
				// toasts and view updates need an attached fragment.
				if (isAdded()) {
					if (result == null) {
						toast("网络不行啊");
						return;
					}
					GetCarGpsResponse response = (GetCarGpsResponse) result;
					// validationUser screens the return code first; after it passes, only "000"
					// updates the map, and other codes change nothing on screen.
					if (!validationUser(response.returnCode)) {
						return;
					}
					if (response.returnCode.equals("000")) {
						refershGps(response);
					}

				}

			}
		}, message, new GetCarGpsService(), CacheType.DEFAULT_NET);

	}

	/**
	 * 刷新请求成功后更新车辆位置、地址和更新时间
	 */
	private void refershGps(GetCarGpsResponse response) {
		// The response's fields only decide whether values are copied; the values written come
		// from HomeModule's cached GPS response, and a new car point is built only when that cache
		// has both latitude and longitude.
		if (response != null) {
			if (!isEmpty(response.address)) {
				UserModule.getInstance().loginResponse.indexMessage.address = HomeModule.getInstance().getCarGpsResponse.address;
			}
			if (!isEmpty(response.updateTime)) {
				UserModule.getInstance().loginResponse.indexMessage.updateTime = HomeModule.getInstance().getCarGpsResponse.updateTime;
			}
			if (!isEmpty(HomeModule.getInstance().getCarGpsResponse.lat) && !isEmpty(HomeModule.getInstance().getCarGpsResponse.lng)) {
				carPoint = new PositionPoint();
				carPoint.setLatitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lat));
				carPoint.setLongitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lng));
				UserModule.getInstance().loginResponse.indexMessage.lat = HomeModule.getInstance().getCarGpsResponse.lat;
				UserModule.getInstance().loginResponse.indexMessage.lng = HomeModule.getInstance().getCarGpsResponse.lng;
			}
		}
		showCarMarkerAndAddress();
		mCarLocation.setText(HomeModule.getInstance().getCarGpsResponse.address);
		mAddressUpdatetime.setText("更新时间：" + UserModule.getInstance().loginResponse.indexMessage.updateTime);

	}

}
