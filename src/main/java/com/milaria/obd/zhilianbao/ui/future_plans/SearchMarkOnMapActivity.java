/*
 * Lets the user search for places near the map centre on a Baidu map and pick one. It either hands
 * the pick back to the caller or, when a saved address came in, opens the address-book editor.
 * onCreate runs initWidget first, which sets up the map and centres it on the cached location. It
 * then runs getIntentData, which draws a marker for the incoming address. The search button calls
 * search, and PoiSearch answers in onGetPoiResult, which fills dataPOIList and redraws markers
 * through drawMarkerList. Every marker carries its place as a PoiInfoSerializable under KEY, which
 * onMarkerClick and onInfoWindowClick read back from the marker.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.lanvevik.service.response.QueryHistoryAddrResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @info 搜索地点，在地图状态上显示
 */
public class SearchMarkOnMapActivity extends LanvevikActivity implements
		View.OnClickListener, InfoWindow.OnInfoWindowClickListener, BaiduMap.OnMarkerClickListener, OnGetPoiSearchResultListener {

	/**
	 * Has the same value as the literal read in getIntentData, so one key serves both the incoming
	 * address and the returned place.
	 */
	public static final java.lang.String INTENTDATA = "intent_date";
	public static final int REQUEST_ADDERSS = 1;
	private MapView mapView;
	private BaiduMap aMap;
	private EditText searechContent;
	private LinearLayout searechContentDel;
	private ImageView searchBtn;
	/**
	 * Holds the latest search results; it is replaced on each non-empty result and is the only
	 * source drawMarkerList reads.
	 */
	private List<PoiInfoSerializable> dataPOIList = new ArrayList<PoiInfoSerializable>();
	private PoiSearch mPoiSearch = null;

	/**
	 * Address passed in by the caller; when it is non-null, tapping an info window opens the
	 * editor instead of returning a result.
	 */
	private QueryHistoryAddrResponse.List intentPoiItem;
	/**
	 * 保存POI信息的key
	 */
	private static final String KEY = "TAG";

	/**
	 * After drawMarkerList this holds the position of the last marker drawn.
	 */
	LatLng tLatLng;
	InfoWindow mInfoWindow;
	/**
	 * 记录当前被点击的marker对象
	 */
	Marker mCilckMarker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_mark);
		mapView = (MapView) super.findViewById(R.id.mark_map);
		// Pans the window rather than resizing it, and keeps the keyboard hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must run before getIntentData, because drawIntentMarker uses aMap and getIntentData
		// touches searechContent, and both are set here.
		initWidget();
		getIntentData();
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

	}

	private void getIntentData() {
		// Only the presence of an Intent is checked, so the field is enabled even when the extra
		// itself is absent.
		if (getIntent() != null) {
			intentPoiItem = (QueryHistoryAddrResponse.List) getIntent().getSerializableExtra("intent_date");
			searechContent.setEnabled(true);
		}else{
			searechContent.setEnabled(false);
		}
		drawIntentMarker();
	}

	private void drawIntentMarker() {
		if(intentPoiItem != null){
			// Coordinates arrive as strings; a non-numeric lat or lng makes Double.valueOf throw,
			// and the map is zoomed to level 14 on this point.
			LatLng latLng = new LatLng(Double.valueOf(intentPoiItem.lat),Double.valueOf(intentPoiItem.lng));
			aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng,14));

			LatLng mlatLng = new LatLng(latLng.latitude, latLng.longitude);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.plan_map_stop);
			OverlayOptions option = new MarkerOptions().position(mlatLng)
					.icon(bitmapDescriptor);
			// Stores the saved address in the same form and under the same KEY as search results,
			// so the click handlers treat this marker like any other.
			Bundle bundle = new Bundle();
			PoiInfo info = new PoiInfo();
			info.location = mlatLng;
			info.address = intentPoiItem.address;
			info.name = intentPoiItem.name;
			bundle.putSerializable(KEY, new PoiInfoSerializable(info));
			Marker marker = (Marker) aMap.addOverlay(option);
			marker.setExtraInfo(bundle);
		}
	}

	private void initWidget() {
		setTitle("搜索地点");
		navigationBar.rightBtn.setVisibility(View.GONE);
		searechContent = (EditText) findViewById(R.id.key_word);
		searechContentDel = (LinearLayout)findViewById(R.id.key_word_del1);
		setEditViewClearButton(searechContent, searechContentDel, true);
		searchBtn = (ImageView)findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);

		// 初始化地图数据
		if (aMap == null) {
			// The null check means the map is fetched and configured only once.
			aMap = mapView.getMap();
			setBaiduMapType(aMap,null);
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setCompassEnabled(true);
			uiSettings.setRotateGesturesEnabled(false);
			aMap.setOnMarkerClickListener(this);
			// The map is centred here first, and drawIntentMarker later re-centres it on the
			// incoming address if there is one.
			drawMyLocation();
		}

	}

	/**
	 * 绘制定位位置
	 */
	private void drawMyLocation() {
		// With no helper instance or no cached fix, the map keeps its default view.
		if(BaiduMapLocationHelper.getLocationInstance() != null){
			MyLocationData locationData = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
			if(locationData != null){
				aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(locationData.latitude, locationData.longitude),14));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_btn) {
			// The text is trimmed, so a query of only spaces becomes empty and search ignores it.
			String content = searechContent.getText().toString().trim();
			search(content);
		}
	}
	/**
	 * 显示POI标识
	 * @param type (0:自动聚焦到结果 ; 1:停车地点显示 ; 2:用户行车路径 ;)
	 */
	private void drawMarkerList(int type) {
		if (dataPOIList == null) {
			return;
		}
		// Removes every earlier overlay, including the marker for the incoming address, before the
		// new list is drawn.
		aMap.clear();
		Marker marker = null;
		for (int i = 0; i < dataPOIList.size(); i++) {
			PoiInfoSerializable poiInfo = dataPOIList.get(i);
			tLatLng = new LatLng(poiInfo.latitude, poiInfo.longitude);
			// Only type 0 moves the camera; types 1 and 2 add markers without moving it, and type
			// 2 uses a different icon.
			switch (type) {
				case 0: //自动聚焦显示标识
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.plan_map_stop);
					OverlayOptions option = new MarkerOptions().position(tLatLng)
						.icon(bitmapDescriptor);
					marker = (Marker) aMap.addOverlay(option);
					// With 20 results, the map centres on the marker at index 19 once all are
					// added.
					if(i == dataPOIList.size() - 1){ // 调整地图中心点
						aMap.setMapStatus(MapStatusUpdateFactory.newLatLng(tLatLng));
					}
					break;
				case 1:  //停车地点显示
					BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.plan_map_stop);
					OverlayOptions options = new MarkerOptions().position(tLatLng)
						.icon(descriptor);
					marker = (Marker) aMap.addOverlay(options);
					break;
				case 2: //用户行车路径
					BitmapDescriptor descriptorMove = BitmapDescriptorFactory.fromResource(R.drawable.plan_map_move);
					OverlayOptions optionsMove = new MarkerOptions().position(tLatLng)
						.icon(descriptorMove);
					marker = (Marker) aMap.addOverlay(optionsMove);
					break;
			}

			// 将信息传递给marker
			Bundle bundle = new Bundle();
			// Gives the marker its place so buildInfoView and onInfoWindowClick can read it back
			// through KEY.
			bundle.putSerializable(KEY, poiInfo);
			marker.setExtraInfo(bundle);
		}
	}
	/**
	 * 搜索POI
	 */
	private void search(String newText) {
		Lg.print("hl_debug", "---newText :" + newText);
		if (!TextUtils.isEmpty(newText)) {
			displayProgressBar();
			// Asks for the first page of up to 20 places within 10,000 m of the current map
			// centre, so panning the map before searching moves the search area.
			boolean flag = mPoiSearch.searchNearby((new PoiNearbySearchOption()).pageCapacity(20) //单页返回20个数据
					.pageNum(0).radius(10000) //1w范围内
					.keyword(newText) //搜索关键字
					.location(aMap.getMapStatus().target)); // 中心点为地图状态中的参考点
			// When the request cannot be sent no result callback arrives, so the progress bar
			// shown above is hidden here.
			if(flag){
				Lg.print("hl_debug", "-成功发起检索-");
			}else{
				Lg.print("hl_debug", "-发起检索失败-");
				hiddenProgressBar();
			}
		}
	}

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
	public void onDestroy() {
		super.onDestroy();
		mPoiSearch.destroy();
		// The search object is released before the map view is destroyed.
		mapView.onDestroy();
	}

	/**
	 * 创建InfoWindow
	 */
	public View buildInfoView(final Marker marker) {
		Bundle extraInfo = marker.getExtraInfo();
		// Every marker this screen draws has a bundle holding a PoiInfoSerializable under KEY, so
		// the cast holds for them.
		PoiInfoSerializable info = (PoiInfoSerializable) extraInfo.getSerializable(KEY);
		View view = buildInfoView(marker, info);
		return  view;
	}
	/**
	 * 创建InfoWindow
	 */
	public View buildInfoView(final Marker marker, PoiInfoSerializable info) {
		View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		String title = info.name;
		TextView titleView = (TextView) view.findViewById(R.id.title);
		// A null name or address leaves that TextView with whatever text the layout gives it.
		if (title != null) {
			titleView.setText(title);
		}
		String snippet = info.address;
		TextView snippetView = (TextView) view.findViewById(R.id.snippet);
		if (snippet != null) {
			snippetView.setText(snippet);
		}
		return view;
	}

	@Override
	public void onInfoWindowClick() {
		Lg.print("hl_debug", "onInfoWindowClick()");
		// Does nothing until a marker has been tapped, since onMarkerClick is the only place that
		// sets mCilckMarker.
		if (mCilckMarker != null) {
			if(intentPoiItem == null){
				PoiInfoSerializable info = (PoiInfoSerializable) mCilckMarker.getExtraInfo().getSerializable(KEY);
				Intent intent  = new Intent();
				intent.putExtra(INTENTDATA, info);
				// The caller gets the chosen place as a serializable extra under INTENTDATA with
				// RESULT_OK.
				setResult(RESULT_OK, intent);
				finish();
			}else{
				// 进入编辑页面
				AddressMode addressMode=new AddressMode(intentPoiItem, "0", "0");
				// Editing flows through the incoming history item, not the tapped marker's data.
				pushActivity(CreateAddressBookActivity.requestIntent(this, addressMode, 0, null));
				finish();
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		// Detail results are only logged; this screen never requests them.
		Lg.print("hl_debug", "onGetPoiDetailResult() + result :" + poiDetailResult);

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Hides the progress bar and re-enables the search button before any checks, so the screen
		// is usable again on every outcome.
		hiddenProgressBar();
		if(searchBtn != null && searchBtn.isClickable() ==  false){
			searchBtn.setClickable(true);
		}
		Lg.print("hl_debug","result.getAllPoi() :" + result.getAllPoi());
		// A null result or a not-found error gives the same toast as an empty list.
		if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			toast("搜索失败，没有数据");
			return;
		}
		if (result.getAllPoi() != null && result.getAllPoi().size() != 0) {
			if (dataPOIList == null) {
				dataPOIList = new ArrayList<PoiInfoSerializable>();
			}
			dataPOIList.clear();
			List<PoiInfo> list = result.getAllPoi();
			for(int i = 0 ;i < list.size(); i++){
				// Each PoiInfo is wrapped in PoiInfoSerializable so it can go into a marker Bundle
				// and the result Intent.
				dataPOIList.add(new PoiInfoSerializable(list.get(i)));
			}
			drawMarkerList(0);
		} else {
			toast("搜索失败，没有数据");
			return;
		}

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		mCilckMarker = marker;
		// Lifts the info window 85 pixels above the marker by moving to screen space and back; a
		// marker at screen y 500 puts the window anchor at y 415.
		Point p = aMap.getProjection().toScreenLocation(marker.getPosition());
		p.y -= 85;
		LatLng ll = aMap.getProjection().fromScreenLocation(p);
		View view = buildInfoView(marker);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The offset is 0 because the shift is already applied to ll, and this activity receives
		// the window's click.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, 0, this);
		aMap.showInfoWindow(mInfoWindow);
		// Returning true marks the click as handled here.
		return true;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

	}

}
