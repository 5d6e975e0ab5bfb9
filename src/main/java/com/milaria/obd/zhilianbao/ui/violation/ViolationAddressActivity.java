/*
 * Shows on a Baidu map where a violation happened. onCreate reads the "violation" extra, creates a
 * GeoCoder with this activity as its listener, then gets the map with compass and rotation off.
 * The record's latitude and longidedu strings are parsed into a PositionPoint. A car marker is
 * drawn there, the map is centred at zoom 14, and a reverse geocode is started. The MapView's
 * lifecycle is forwarded from onResume, onPause and onDestroy.
 */
package com.milaria.obd.zhilianbao.ui.violation;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.ui.security.MapTool;
import com.lanvevik.service.response.ListViolationResponse;

/**
 * 违章定位
 *
 */
public class ViolationAddressActivity extends LanvevikActivity implements OnGetGeoCoderResultListener {
	private static final String TAG = "FindCarFragment";// Log打印TAG

	private MapView mapView;

	private Overlay mMarker;

	private BaiduMap aMap;

	private PositionPoint carPoint;

	/**
	 * Created in onCreate and reused for every reverse-geocode query.
	 */
	GeoCoder mSearch = null; // 搜索模块

	private TextView mCarLocation;

	private TextView mAddressUpdatetime;
	
	private ListViolationResponse.Violation mViolation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violations_address);
		mapView = (MapView) findViewById(R.id.findcar_map);
		// The extra must be present, since initMyData reads its fields directly.
		mViolation = (ListViolationResponse.Violation) getIntent().getSerializableExtra("violation");
		
		 // 初始化搜索模块，注册事件监听 
		mSearch = GeoCoder.newInstance();
		// Registered before initMyData starts the query, so the result is delivered to this
		// activity.
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// Must run before initMyData, because showCarMarkerAndAddress returns early while aMap is
		// null.
		initViews();
		
		initMyData();
		
		setTitle(getResources().getString(R.string.vl_rec_address));
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause and destroy calls forwarded to it.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mapView.onDestroy();

	}

	protected void initViews() {
		// The guard keeps the same map and settings if this is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setBaiduMapType(aMap, null);
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setCompassEnabled(false);
			uiSettings.setRotateGesturesEnabled(false);

		}
	}

	protected void initMyData() {
		carPoint = new PositionPoint();
		// Double.valueOf throws on an empty or non-numeric string, so the sender must pass
		// parsable coordinates.
		carPoint.setLatitude(Double.valueOf(mViolation.latitude));
		carPoint.setLongitude(Double.valueOf(mViolation.longidedu));
		showCarMarkerAndAddress();

	}

	private void showCarMarkerAndAddress() {
		if (aMap == null)
			return;
		// Clears earlier overlays, so only this one marker is shown.
		aMap.clear();
		mMarker = MapTool.getInstance().drawMarker(carPoint, aMap, R.drawable.security_car_icon);

		aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(carPoint.getLatitude().doubleValue(), carPoint.getLongitude().doubleValue()), 14));

		// The address lookup starts only when a marker was actually drawn.
		if (mMarker != null) {
			startGetAddress();
		}

	}

	public void setmCarLocationText(String address) {
		mCarLocation.setText(address);
	}

	public void setmAddressUpdatetime(String updatetime) {
		mAddressUpdatetime.setText(updatetime);
	}

	private void startGetAddress() {

		LatLng pt = null;

		// 经纬度转换成地址
		pt = new LatLng(carPoint.getLatitude(), carPoint.getLongitude());

		// Asynchronous; the answer arrives in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(pt));

	}

	@Override
	protected void initComp() {
		
	}

	@Override
	protected void initListener() {
		
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}


}
