/*
 * Displays the user's geofences as numbered markers with radius circles on a Baidu map, with the
 * same fences listed in rows below the map. Each time the screen starts, getListData queries the
 * fences and hands the result to updateAddressListInfo. That fills the adapter, picks the entry
 * matching the id from the intent, and redraws every overlay through drawAddressList. The fields
 * lists, markers and chooseMarker are shared state: lists and markers are kept index-aligned, so
 * row taps, map moves and marker highlighting all address a fence by the same index. Long-pressing
 * a row deletes that fence and then re-queries; the bottom button starts the add flow through
 * ChooseAddressActivity and CreateAddressBookActivity.
 */
package com.milaria.obd.zhilianbao.ui.menu.reportspeace;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.commonsware.cwac.merge.MergeAdapter;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.AddressMode;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.CreateAddressBookActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;
import com.lanvevik.service.request.DelFenceRequest;
import com.lanvevik.service.request.QueryFenceRequest;
import com.lanvevik.service.response.DelFenceResponse;
import com.lanvevik.service.response.QueryFenceResponse;
import com.lanvevik.service.service.DelFenceService;
import com.lanvevik.service.service.QueryFenceService;

import java.util.ArrayList;
import java.util.List;

public class SayPeaceActivity extends LanvevikActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Fence id read from the "_ID" extra; only used to choose which fence starts selected.
	 */
	String						peaceId;
	private ListViewHasMap		mainList;
	private BaiduMap			aMap;

	private View				carPosition;
	@SuppressWarnings("unused")
	private View				addNewAddressLay;
	TextView					addView;

	private View				mapViewLay;
	private MapView				mapView;
	private ImageView			map_type_change;

	private MergeAdapter		adapter				= null;
	/**
	 * Index of the marker currently drawn with the highlighted layout, or null before the first
	 * selection; chooseMarker swaps it back to the plain look when another is chosen.
	 */
	private int					currentChooseList;
	List<Marker>				markers				= new ArrayList<Marker>();
	Marker						chooseMarker;
	AddressMessageAdapter		addressMessageAdapter;

	/**
	 * Last successful query result; row, marker and list indexes all refer into this list.
	 */
	private List<QueryFenceResponse.List>	lists;
	/**
	 * Set only when drawCarLocation finds a usable position, so null means no car marker was
	 * drawn.
	 */
	LatLng						carLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_say_peace);
		readIntent(getIntent());
		initWidget(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the add-fence pick is handled here: the chosen place's name, type and serialized
		// POI are forwarded to the address-book editor.
		if (resultCode == Activity.RESULT_OK && requestCode == ChooseAddressActivity.REQUEST_CODE) {
			AddressMode addressMode = new AddressMode();
			addressMode.name = data.getStringExtra("key_result_name");
			addressMode.addressType = data.getStringExtra("key_result_type");
			pushActivity(CreateAddressBookActivity.requestIntent(this, addressMode, 0, (PoiInfoSerializable) data.getSerializableExtra("key_result")));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onStart() {
		// Re-querying in onStart rather than onCreate also refreshes the list after returning from
		// the create or choose screens.
		getListData();
		super.onStart();
	}
	void readIntent(Intent intent) {
		peaceId = intent.getStringExtra("_ID");
	}

	/**
	 * Builds the intent this activity reads in readIntent; peaceId may be null, in which case the
	 * first fence is selected.
	 */
	public static Intent requestIntent(Context content, String peaceId) {
		Intent intent = new Intent();
		intent.setClass(content, SayPeaceActivity.class);
		intent.putExtra("_ID", peaceId);
		return intent;
	}
	private void getListData() {
		displayProgressBar();
		QueryFenceRequest request = new QueryFenceRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object e) {
				hiddenProgressBar();
				if (e == null) {
					toast("网络不行啊");
					return;
				}
				QueryFenceResponse response = (QueryFenceResponse) e;
				// validationUser is consulted on the head code before anything else; a false
				// result ends the callback with no further change.
				if (!validationUser(response.apipateo.head.code))
					return;
				// Only head code "10000" updates the screen with the returned list; any other code
				// shows the message and empties both map and list.
				if (response.apipateo.head.code.equals("10000")) {
					lists = response.apipateo.body.list;
					updateAddressListInfo(lists);
				} else {
					toast(response.apipateo.head.msg);
					cleanMapAndList();
				}
			}
		}, request, new QueryFenceService(), CacheType.DEFAULT_NET);
	}
	protected void updateAddressListInfo(List<QueryFenceResponse.List> list) {
		addressMessageAdapter.updateDataList(list);
		// The adapter and the map are given the same index so the highlighted row and highlighted
		// marker match.
		int chooseIndex = getPeaceIndex(peaceId, list);
		addressMessageAdapter.setChooseIndex(chooseIndex);
		drawAddressList(list, chooseIndex);
	}
	/**
	 * Linear search by id; returns 0 when the list is null or empty, the id is null or no entry
	 * matches, e.g. id "b" in [a, b, c] gives 1 and id "z" gives 0.
	 */
	private int getPeaceIndex(String id, List<QueryFenceResponse.List> list) {
		if (list == null || list.size() == 0 || id == null)
			return 0;
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).id))
				return i;
		}
		return 0;
	}
	private void cleanMapAndList() {
		// Clearing removes the car marker too, so it is redrawn straight after.
		aMap.clear();
		drawCarLocation();
		addressMessageAdapter.updateDataList(new ArrayList<QueryFenceResponse.List>());
	}
	private void initWidget(Bundle savedInstanceState) {
		setTitle(getResources().getString(R.string.setting_pingan));
		navigationBar.rightBtn.setVisibility(View.GONE);
		addView = (TextView) findViewById(R.id.bottom_button);
		addView.setOnClickListener(this);
		mainList = (ListViewHasMap) findViewById(R.id.peace_list);
		mapViewLay = inflater.inflate(R.layout.top_say_peace, null);
		// Header height is half the screen plus 50 dp, e.g. 960 px plus 50 dp in pixels on a 1920
		// px screen; AbsListView params are used because the view becomes a list row.
		mapViewLay.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (SCREEN_HEIGHT / 2.0f + dip2px(50))));
		mapView = (MapView) mapViewLay.findViewById(R.id.address_map);
		map_type_change = (ImageView) mapViewLay.findViewById(R.id.map_type_change);
		map_type_change.setOnClickListener(this);
		carPosition = mapViewLay.findViewById(R.id.findcar_icon);
		carPosition.setOnClickListener(this);
		// The map and its gesture settings are set up once; compass, tilt and rotation are off so
		// the map stays north-up and flat.
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings settings = aMap.getUiSettings();
			settings.setCompassEnabled(false);
			settings.setOverlookingGesturesEnabled(false);
			settings.setRotateGesturesEnabled(false);
			settings.setZoomGesturesEnabled(true);
			settings.setScrollGesturesEnabled(true);
			drawCarLocation();
		}
		setMapArea();
		setBaiduMapType(aMap, map_type_change);
		addNewAddressLay = inflater.inflate(R.layout.bottom_say_peace, null);
		addNewAddressLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressMode addressMode = new AddressMode();
				// The plain add path presets type "3" with both inOpen and outOpen set to "1" and
				// passes no preselected POI.
				addressMode.addressType = "3";
				addressMode.inOpen = "1";
				addressMode.outOpen = "1";
				pushActivity(CreateAddressBookActivity.requestIntent(SayPeaceActivity.this, addressMode, 0, null));
			}
		});
		addressMessageAdapter = new AddressMessageAdapter(this);
		// MergeAdapter puts the map view at row 0 and the fence rows after it, which is why list
		// positions are offset by one below.
		adapter = new MergeAdapter();
		adapter.addView(mapViewLay);
		adapter.addAdapter(addressMessageAdapter);
		mainList.setAdapter(adapter);
		mainList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the map header
				final QueryFenceResponse.List list = 	lists.get(position - 1);
				showDialog("删除", "确定删除围栏？", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						displayProgressBar();
						DelFenceRequest request = new DelFenceRequest(list.id, UserModule.getInstance().loginResponse.token);
						async(new IBasicAsyncTask() {
							@Override
							public void callback(Object e) {
								hiddenProgressBar();
								if (e == null) {
									return;
								}
								DelFenceResponse response = (DelFenceResponse) e;
								if (!validationUser(response.apipateo.head.code))
									return;
								if ("10000".equals(response.apipateo.head.code)) {
									toast("删除成功");
									getListData();
								}

							}
						}, request, new DelFenceService(), CacheType.DEFAULT_NET);
					}
				}, null);
				return true;
			}
		});
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Subtracting one turns the list position into an index into lists and markers;
				// row, camera and marker are updated together.
				addressMessageAdapter.setChooseIndex(position -1);
				moveMapToIndex(position -1);
				chooseMarker(position -1);
			}
		});

	}
						

	private void drawAddressList(List<QueryFenceResponse.List> lists, int chooseIndex) {
		try {
			// Any NullPointerException from clearing the map is swallowed so the redraw continues.
			aMap.clear();
		} catch (NullPointerException e) {
		}
		drawCarLocation();
		// markers is reset here because its indexes must line up with the list being drawn.
		if (markers == null) {
			markers = new ArrayList<Marker>();
		} else {
			markers.clear();
		}
		if (lists == null || lists.size() <=0) {
			return;
		}
		Bundle bundle;
		Marker mMarkerB;
		for (int i = 0; i < lists.size(); i++) {
			QueryFenceResponse.List info = lists.get(i);
			// lat and lng arrive as strings; Double.valueOf throws on unparsable text, which is
			// not caught here.
			final LatLng point = new LatLng(Double.valueOf(info.lat), Double.valueOf(info.lng));
			// Only the chosen entry is drawn with the highlighted marker layout; the others use the
			// plain layout until chooseMarker changes them.
			boolean choose = chooseIndex == i;
			// Marker labels are 1-based, so the fence at index 0 is shown as "1".
			View view = buildMarkerView(choose, "" + (i + 1), info.name);
			MarkerOptions markerOptions = new MarkerOptions().position(point).zIndex(9).draggable(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view));
			mMarkerB = (Marker) aMap.addOverlay(markerOptions);
			bundle = new Bundle();
			// The fence entry is stored on the marker so chooseMarker can later recover its name
			// and position.
			bundle.putSerializable("bdlist", info);
			mMarkerB.setExtraInfo(bundle);
			markers.add(mMarkerB);
			// A missing range defaults to "0.5"; the value is written back into the entry itself.
			if (TextUtils.isEmpty(info.rangeNum))
				info.rangeNum = "0.5";
			try {
				// A range that is not a number only loses its circle; the marker is already added.
				drawFencePoint(Double.parseDouble(info.rangeNum), point.latitude, point.longitude);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// drawFencePoint recentres the camera on every fence it draws, so this final move puts the
		// view back on the chosen fence.
		if (lists.size() > 0) {
			moveMapToIndex(chooseIndex);
			chooseMarker(chooseIndex);
		}
	}
	private View buildMarkerView(boolean isChoose, String number, String message) {
		// A fresh view is inflated on each call because the marker icon is a snapshot of it; the
		// chosen layout swaps the two circle images, uses black title text and shows the name,
		// while the plain layout hides the name and uses white text.
		View v = inflater.inflate(R.layout.say_peace_map_marker_view, null);
		ImageView first_circle = (ImageView) v.findViewById(R.id.first_circle);
		ImageView second_circle = (ImageView) v.findViewById(R.id.second_circle);
		TextView messageView = (TextView) v.findViewById(R.id.message);
		TextView title = (TextView) v.findViewById(R.id.title);
		if (isChoose) {
			first_circle.setImageResource(R.drawable.black_circle_background);
			second_circle.setImageResource(R.drawable.yellow_circle_background);
			messageView.setVisibility(View.VISIBLE);
			title.setTextColor(Color.BLACK);
		} else {
			second_circle.setImageResource(R.drawable.black_circle_background);
			first_circle.setImageResource(R.drawable.yellow_circle_background);
			title.setTextColor(Color.WHITE);
			messageView.setVisibility(View.INVISIBLE);
		}
		title.setText(number);
		messageView.setText(message);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return v;
	}
	private void moveMapToIndex(final int index) {
		QueryFenceResponse.List info = lists.get(index);
		LatLng point = new LatLng(Double.valueOf(info.lat), Double.valueOf(info.lng));
		// Zoom level 15 is used for every camera move in this screen.
		aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15f));
	}
	/**
	 * The new selection is redrawn highlighted first, then the previous one is restored to the
	 * plain look using the entry stored in its extra info.
	 */
	private void chooseMarker(int index) {
		Marker mMarkerB = markers.get(index);
		QueryFenceResponse.List info = lists.get(index);
		View view = buildMarkerView(true, "" + (index + 1), info.name);
		mMarkerB.setIcon(BitmapDescriptorFactory.fromView(view));
		if (chooseMarker != null) {
			Bundle bundle = chooseMarker.getExtraInfo();
			QueryFenceResponse.List bundinfo = (QueryFenceResponse.List) bundle.getSerializable("bdlist");
			// The previous marker's number is recomputed from its position in the current lists,
			// e.g. an entry at index 2 gets label "3".
			int index2 = lists.indexOf(bundinfo);
			view = buildMarkerView(false, "" + (index2 + 1), bundinfo.name);
			chooseMarker.setIcon(BitmapDescriptorFactory.fromView(view));
		}
		chooseMarker = mMarkerB;
	}
	private void drawFencePoint(double distance, double latitude, double longitude) {
		LatLng point = new LatLng((latitude), (longitude));
		aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 15f));
		// rangeNum is multiplied by 1000 and truncated to int for the circle radius, e.g. "0.5"
		// gives 500 and "1.25" gives 1250.
		CircleOptions circleOptions = new CircleOptions().center(point).radius((int) (distance * 1000)).stroke(new Stroke(Color.argb(250, 0, 162, 255), 5)).fillColor(Color.argb(150, 204, 236, 240));
		aMap.addOverlay(circleOptions);
	}
	private void setMapArea() {
		// Posting defers the measurement until after layout, when the map's screen position and
		// size are known; the rectangle is handed to the list as the map's area.
		mapView.post(new Runnable() {
			public void run() {
				int[] location = new int[2];
				mapView.getLocationOnScreen(location);
				mainList.setmAreaLeftTop(new Point(location[0], location[1]));
				mainList.setmAreaRightButtom(new Point(location[0] + mapView.getWidth(), location[1] + mapView.getHeight()));
			}
		});
	}

	private void drawCarLocation() {
		// No car marker is drawn when the stored position is empty, zero in either coordinate, or
		// unparsable; carLatLng keeps whatever it held before in those cases.
		if (isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat) || isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng))
			return;
		try {
			double lat = new Double(UserModule.getInstance().loginResponse.indexMessage.lat);
			double lng = new Double(UserModule.getInstance().loginResponse.indexMessage.lng);
			if (lat == 0 || lng == 0)
				return;
			carLatLng = new LatLng(lat, lng);
			MarkerOptions markerOptions = new MarkerOptions().position(carLatLng).zIndex(9).draggable(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.security_car_icon));
			aMap.addOverlay(markerOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_button:
			// When the car position is known it is passed as the starting place for the picker;
			// otherwise the picker opens with no start place.
			if (carLatLng != null) {
				
				PoiInfo info = new PoiInfo();
				info.location = new LatLng(carLatLng.latitude, carLatLng.longitude);
				
				pushActivityForResult(ChooseAddressActivity.requestIntent(this, "添加电子围栏", new PoiInfoSerializable(info), true), ChooseAddressActivity.REQUEST_CODE);
			}else {
				pushActivityForResult(ChooseAddressActivity.requestIntent(this, "添加电子围栏", null, true), ChooseAddressActivity.REQUEST_CODE);
			}
			break;
		case R.id.findcar_icon:
			// Centring on the car is skipped when no car position was found.
			if (carLatLng != null) {
				aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(carLatLng, 15f));
			}
			break;
		case R.id.map_type_change:
			// The map type is toggled through the button and then reapplied to the map from it.
			changeBaiduMapType(map_type_change);
			setBaiduMapType(aMap, map_type_change);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The Baidu MapView must receive the activity's resume, pause and destroy calls to manage
		// its own rendering resources.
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
}
