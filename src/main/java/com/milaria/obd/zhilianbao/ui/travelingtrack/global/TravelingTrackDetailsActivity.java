/*
 * Shows one day's driving track on a Baidu map, together with summary figures and abnormal-speed
 * markers. onCreate reads the date from the launching intent and starts an asynchronous track
 * request. It then binds the views and configures the map. The request callback fills the summary
 * text views and stores the response in mResponse. It then hands the Runnable named thread to
 * runOnUiThread, which parses the track points and draws the line segments, the speed-event
 * markers and the start and end markers. That drawing checks the public isRunning flag, which
 * onDestroy clears. The share panel and the right navigation button both request a map snapshot,
 * and onSnapshotReady passes it with the stored response's share data to displayShareView_track.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.global;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import cn.android_mobile.core.net.IBasicAsyncTask;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.MyDrivingRouteOverlay;
import com.milaria.obd.zhilianbao.ui.travelingtrack.ProgressWheel;
import com.lanvevik.service.request.GetVehicleTrackallRequest;
import com.lanvevik.service.response.GetVehicleTrackallResponse;
import com.lanvevik.service.response.GetVehicleTrackallResponse.AbnormaSpeed;
import com.lanvevik.service.service.GetVehicleTrackallService;

import java.util.ArrayList;
import java.util.List;

public class TravelingTrackDetailsActivity extends LanvevikActivity
		implements
			OnClickListener,OnDrawerOpenListener, OnDrawerCloseListener,OnGetRoutePlanResultListener,
			SnapshotReadyCallback {

	/**
	 * Intent extra key holding the date string; requestIntent writes it and readIntent reads it
	 * back into mCurrentDate.
	 */
	public final static String KEY_DATE = "key_date";
	// 驾驶气泡（画布）
	private View view5Root;
	private ImageView view1;
	private TextView view2, view3, view4, viewFuel, view5, view7, view8, view9, view10, view11, view12;
	/**
	 * Tracks whether view5Root is shown; initComp applies it and the view1 click handler flips it
	 * together with the icon.
	 */
	private boolean isview5RootDisplay = true;
	private SlidingDrawer slidingDrawer;
	private ImageView handleView;
	private TextView maxSpeedValueView, maxSpeedUnitView;
	private TextView avgSpeedValueView, avgSpeedUnitView;
	private TextView speedUpValueView, speedUpUnitView;
	private TextView speedDownValueView, speedDownUnitView;
	private TextView mileageValueView, mileageUnitView;
	private TextView mileageTimeValueView;
	private TextView mileageView, mileageTimeView, maxSpeedView, avgSpeedView;
	private TextView speedUpView, speedDownView;
	private TextView scoreTitleView, scoreTitleValueView;
	private TextView dateView;
	private ProgressWheel circleWheel;
	private RelativeLayout shareLayout, scoreLayout;
	private MapView mapView;
	
	private BaiduMap aMap;
	private UiSettings mUiSettings;
	private DrivingRouteLine driveRouteResult;
	
	private ImageView map_type_change;
	private DrivingRouteOverlay routeOverlay;
	private TextView trackDetailMapEndAndStart;
	
	/**
	 * Last successful response; the drawing Runnable and onSnapshotReady both read it, and both do
	 * nothing while it is still null.
	 */
	GetVehicleTrackallResponse mResponse;
	/**
	 * Parsed track coordinates, rebuilt from scratch on every run of the drawing Runnable.
	 */
	List<LatLng> mLinePoints;
	
	/**
	 * Builds the intent that opens this screen for the given date; the date must not be null,
	 * because inits copies it with new String.
	 */
	public static Intent requestIntent(Context context, String date) {
		Intent intent = new Intent();
		intent.setClass(context, TravelingTrackDetailsActivity.class);
		intent.putExtra(KEY_DATE, date);
		return intent;
	}

	private String mCurrentDate;

	private void readIntent(Intent intent) {
		mCurrentDate = intent.getStringExtra(KEY_DATE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveling_track_detail);
		setTitle("轨迹详情");
		// readIntent must run before requestDate and inits, since both use mCurrentDate.
		readIntent(getIntent());// 获取参数
		requestDate(mCurrentDate);
		navigationBar.displayButtons();
		navigationBar.hiddenRightButton();
		navigationBar.leftBtn.setText("返回");
		navigationBar.rightBtn.setText("分享");
		
		navigationBar.displayButtons();
		// Puts the share icon on the right navigation button; its click handler is set in
		// initListener.
		Drawable rightIcon = getResources().getDrawable(R.drawable.track_share_icon);
		navigationBar.setRightIcon(rightIcon, null, null, null);

		mapView = (MapView) findViewById(R.id.traveling_map);
		// inits must run before setTopOffset, which reads the layout params of scoreLayout and
		// slidingDrawer that inits looks up.
		inits();
		// 设置顶部偏移
		setTopOffset();
		
		if (aMap == null) {
			// Compass, overlooking (tilt) and rotate gestures are turned off, leaving only zoom
			// and scroll.
			aMap = mapView.getMap();
			setBaiduMapType(aMap, null);
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setCompassEnabled(false);
			mUiSettings.setOverlookingGesturesEnabled(false);
			mUiSettings.setRotateGesturesEnabled(false);
			mUiSettings.setZoomGesturesEnabled(true);
			mUiSettings.setScrollGesturesEnabled(true);
		}
		
		map_type_change = (ImageView) findViewById(R.id.map_type_change);
		map_type_change.setOnClickListener(new OnClickListener() {

			// The type is changed first and then reapplied to the map with the button, so the map
			// and the button follow the new type.
			public void onClick(View v) {
				changeBaiduMapType(map_type_change);
				setBaiduMapType(aMap, map_type_change);
			}
		});
		setBaiduMapType(aMap, map_type_change);
	}

	/**
	 * Places the sliding drawer so that only its handle and the stacked share, details and score
	 * panels fit below it. The top margin is screen height minus those panel heights, the score
	 * panel's top margin, the status bar and the navigation bar. For example, with a screen of
	 * 1920, panels summing to 270, a status bar of 75 and a navigation bar of 100, the margin is
	 * 1475.
	 */
	private void setTopOffset() {
		// Looks up the system status-bar height by its resource name in the android package.
		int titleId = Resources.getSystem().getIdentifier("status_bar_height",
				"dimen", "android");
		int barHeight = Resources.getSystem().getDimensionPixelSize(titleId);
		LinearLayout.LayoutParams scoreLp = (LinearLayout.LayoutParams) scoreLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams shaderedLP = (RelativeLayout.LayoutParams) slidingDrawer
				.getLayoutParams();
		float shareHeight = getResources().getDimension(
				R.dimen.track_detail_share_height);
		float detailsHeight = getResources().getDimension(
				R.dimen.track_detail_top_height);
		float scoreHeight = getResources().getDimension(
				R.dimen.track_detail_score_height);
		float handleHeight = getResources().getDimension(
				R.dimen.track_detail_handle_height);
		int top = (int) (shareHeight + detailsHeight + scoreHeight
				+ handleHeight + scoreLp.topMargin);
		// The params object is changed in place and is not set again on the drawer.
		shaderedLP.topMargin = (int) (SCREEN_HEIGHT - top - barHeight
				- navigationBar.getHeight());
	}

	private void inits() {
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		handleView = (ImageView) findViewById(R.id.myHandle);
		circleWheel = (ProgressWheel) findViewById(R.id.grade_circle_iv);
		scoreLayout = (RelativeLayout) findViewById(R.id.score_panel);
		shareLayout = (RelativeLayout) findViewById(R.id.share_panel);

		dateView = (TextView) findViewById(R.id.track_detail_date_tv);
		mileageView = (TextView) findViewById(R.id.mileage_tv);
		mileageValueView = (TextView) findViewById(R.id.mileage_value_tv);
		mileageUnitView = (TextView) findViewById(R.id.mileage_value_unit_tv);
		mileageTimeView = (TextView) findViewById(R.id.mileage_time_tv);
		mileageTimeValueView = (TextView) findViewById(R.id.mileage_time_value_tv);
		maxSpeedView = (TextView) findViewById(R.id.maxspeed_tv);
		maxSpeedValueView = (TextView) findViewById(R.id.maxspeed_value_tv);
		maxSpeedUnitView = (TextView) findViewById(R.id.maxspeed_value_unit_tv);

		avgSpeedView = (TextView) findViewById(R.id.avgspeed_tv);
		avgSpeedValueView = (TextView) findViewById(R.id.avgspeed_value_tv);
		avgSpeedUnitView = (TextView) findViewById(R.id.avgspeed_value_unit_tv);

		speedUpView = (TextView) findViewById(R.id.speed_up_tv);
		speedUpValueView = (TextView) findViewById(R.id.speed_up_value_tv);
		speedUpUnitView = (TextView) findViewById(R.id.speed_up_value_unit_tv);

		speedDownView = (TextView) findViewById(R.id.speed_down_tv);
		speedDownValueView = (TextView) findViewById(R.id.speed_down_value_tv);
		speedDownUnitView = (TextView) findViewById(R.id.speed_down_value_unit_tv);
		

		scoreTitleView = (TextView) findViewById(R.id.drive_score_title_tv);
		scoreTitleValueView = (TextView) findViewById(R.id.drive_score_title_value_tv);
		trackDetailMapEndAndStart= (TextView) findViewById(R.id.track_detail_map_view0);

		// The activity itself listens to the drawer and the share panel; see onDrawerClosed and
		// onClick.
		slidingDrawer.setOnDrawerCloseListener(this);
		slidingDrawer.setOnDrawerOpenListener(this);
		shareLayout.setOnClickListener(this);

		// Turns a date shaped like yyyy-MM-dd into yyyy年MM月dd日 by replacing the first two hyphens
		// in turn. This title replaces the one set at the start of onCreate.
		String formatDate = new String(mCurrentDate).replaceFirst("-", "年")
				.replaceFirst("-", "月");
		setTitle(formatDate + "日");

	}

	private void requestDate(String date) {
		// The request uses the OBD id and VIN code from the logged-in user held by UserModule, so
		// a login must have completed.
		GetVehicleTrackallRequest request = new GetVehicleTrackallRequest("get_vehicle_trackall",
				UserModule.getInstance().loginResponse.user.obdId ,UserModule.getInstance().loginResponse.car.vinCode, "1111", date);
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				// The progress bar shown above is hidden first on every path.
				hiddenProgressBar();
				if (result == null) {
					toast("获取服务器数据失败，请刷新重试！");
					return;
				}
				GetVehicleTrackallResponse response=(GetVehicleTrackallResponse) result;
				// A response with a null total is ignored silently: nothing is updated and no
				// message is shown.
				if(response.body.total!=null){
					updateView(response);
				}
			}
		}, request, new GetVehicleTrackallService());

	}

	/**
	 * Fills the summary text views bound in initComp and keeps the response for drawing and
	 * sharing. The map drawing is left to the Runnable. runOnUiThread runs it at once when called
	 * on the UI thread and otherwise posts it there.
	 */
	private void updateView(GetVehicleTrackallResponse response) {
		mResponse = response;
		view2.setText(response.body.total.mileage.value);//行驶里程
		view3.setText(response.body.total.locus_alltime.value);//行驶时长
		view4.setText(response.body.total.avgspeed.value);//平均速度
		viewFuel.setText(response.body.total.fuel.value);//耗油量
		view5.setText(response.body.total.scoremsg.value);//驾驶评分
		view11.setText(response.body.total.score.value);
		view7.setText(response.body.total.speed_up.value);//急加速
		view9.setText(response.body.total.speed_down.value);//急减速
		// The caption is built as start name, a spaced hyphen, then end name.
		trackDetailMapEndAndStart.setText(response.body.total.start_name+" - "+response.body.total.end_name);
		
		runOnUiThread(thread);
	}
	
	
	/**
	 * Turns the stored response into map overlays. The order matters: the line goes first because
	 * drawLine also moves the map to fit the track, then the speed-event markers, then the start
	 * and end markers.
	 */
	Runnable thread=new Runnable() {
		@Override
		public void run() {
			if(mResponse!=null){
				mLinePoints = new ArrayList<LatLng>();
				// This runs on the UI thread, as onDestroy does. isRunning is re-checked on each
				// point so parsing stops once onDestroy clears it.
				for (int i = 0; i < mResponse.body.total.poi.size() && isRunning; i++) {
					try {
						// A point whose latitude or longitude fails to parse is logged and
						// skipped, so mLinePoints may hold fewer entries than poi.
						LatLng point = new LatLng(new Double(mResponse.body.total.poi.get(i).latitude), new Double(
								mResponse.body.total.poi.get(i).longitude));
						mLinePoints.add(point);
					} catch (NumberFormatException e) {
						
						e.printStackTrace();
					}
				}
				if(isRunning){
					drawLine(mLinePoints);
				}
				
				if(isRunning){
					drawIcon( mResponse );
				}
			
				if(isRunning){
					drawStartAndEndIcon(mLinePoints);
				}
				
			}
		}
	};
	
	
	/**
	 * The start marker reads get(0) without a size check, so the list must hold at least one
	 * point. The end marker is added only for two or more points, so a single point gets only the
	 * start marker.
	 */
	private void drawStartAndEndIcon(List<LatLng> mLinePoints) {
		LatLng latLngStart = mLinePoints.get(0);
		// Start and end markers share the speed-event markers' zIndex 9 and are centred on their
		// coordinate.
		MarkerOptions ooStart = new MarkerOptions().position(latLngStart).zIndex(9).draggable(true)
				.anchor(0.5f, 0.5f).icon(
						 BitmapDescriptorFactory.fromResource(R.drawable.track_start_point)
						 );
		aMap.addOverlay(ooStart);
		
		if(mLinePoints.size()>1){
			LatLng latLngEnd = mLinePoints.get(mLinePoints.size()-1);
			
			MarkerOptions ooEnd = new MarkerOptions().position(latLngEnd).zIndex(9).draggable(true)
					.anchor(0.5f, 0.5f).icon( BitmapDescriptorFactory.fromResource(R.drawable.track_end_point));
			
			aMap.addOverlay(ooEnd);
		}
		
	}

	/** 画线 */
	private void drawLine(List<LatLng> mLinePoints2) {
		/*按比例显示轨迹详情*/
		if (mLinePoints2 != null && mLinePoints2.size() > 0) {
			// The camera bounds are built only from the first and last points. The builder takes
			// the extremes, so their order does not matter, but a track that bends away from both
			// ends can extend past the view.
			LatLng northeast = new LatLng(mLinePoints2.get(0).latitude, mLinePoints2.get(0).longitude);
			LatLng southwest = new LatLng(mLinePoints2.get(mLinePoints2.size() - 1).latitude,
					mLinePoints2.get(mLinePoints2.size() - 1).longitude);

			LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();

			// 设置当前地图显示为当前路线可显示的地图层级
			aMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

			// Each adjacent pair becomes its own two-point polyline, so five points add four
			// overlays. All segments use width 8 and the same opaque blue. isRunning is checked
			// again before every segment.
			for (int i = 0; i < mLinePoints2.size() - 1&& isRunning; i++) {

				LatLng p1 = new LatLng(mLinePoints2.get(i).latitude, mLinePoints2.get(i).longitude);
				LatLng p2 = new LatLng(mLinePoints2.get(i + 1).latitude, mLinePoints2.get(i + 1).longitude);

				PolylineOptions option = new PolylineOptions();
				option.width(8);
				int color = Color.argb(255, 99, 135, 203);
				
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(p1);
				points.add(p2);
				option.color(color);
				option.points(points);
				aMap.addOverlay(option); // 划线

			}
		}
	}
	
	/**
	 * Adds one marker per abnormal-speed entry; a null or empty list adds nothing.
	 */
	private void drawIcon(GetVehicleTrackallResponse mLinePoints2)  {
		ArrayList<AbnormaSpeed> abnormaList = mLinePoints2.body.total.abnormaSpeed;
		if(abnormaList !=null && abnormaList.size()>0 ){
			int k = abnormaList.size();
			for (int j = 0; j < k; j++) {
				AbnormaSpeed obj = abnormaList.get(j);
				Integer tmpI = null;
				// Type "01" uses the down-speed icon and "02" the up-speed icon; any other type
				// gets resource id -1.
				if ("01".equals(obj.SpeedType)) {
					tmpI = R.drawable.track_map_downspeed;
				} else if ("02".equals(obj.SpeedType)) {
					tmpI = R.drawable.track_map_up_speed;
				} else {
					tmpI = -1;
				}
				// 地点标记
				LatLng point = new LatLng(Double.parseDouble(obj.latitude), Double
						.parseDouble(obj.longitude));
				MarkerOptions mOverlay = new MarkerOptions().position(point).zIndex(9).draggable(true)
						.anchor(0.5f, 0.5f).icon(
						 BitmapDescriptorFactory.fromResource(tmpI)
						 );
				aMap.addOverlay(mOverlay);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Baidu MapView must get the activity's lifecycle calls; onResume, onPause and
		// onDestroy each forward theirs.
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
		// This is cleared before the map view is destroyed so no later drawing adds overlays to
		// a map that is being torn down.
		isRunning=false;
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDrawerClosed() {
		// Closing the drawer restores the top-arrow handle image; opening it leaves the image as
		// it is.
		handleView.setImageResource(R.drawable.track_detail_top_arrow);
	}

	@Override
	public void onDrawerOpened() {
	}

	/**
	 * 分享详情
	 */
	public void onClick(android.view.View v) {
		switch (v.getId()) {
			case R.id.share_panel :
				aMap.snapshot(this);
				break;
			default :
				break;
		}
	};

	private boolean wheelRunning;
	private int wheelProgress = 0;
	
	/**
	 * Cleared only by onDestroy. The drawing Runnable and drawLine stop adding overlays once it is
	 * false.
	 */
	public boolean isRunning=true;

	@Override
	protected void initComp() {
		// Binds the summary views that updateView writes to; updateView needs these fields set
		// before a response arrives.
		view1 = (ImageView) this.findViewById(R.id.track_detail_view1);
		view2 = (TextView) this.findViewById(R.id.track_detail_view2);
		view3 = (TextView) this.findViewById(R.id.track_detail_view3);
		view4 = (TextView) this.findViewById(R.id.track_detail_view4);
		viewFuel = (TextView) this.findViewById(R.id.track_detail_view_fuel);
		view5 = (TextView) this.findViewById(R.id.track_detail_view5);
		view5Root = findViewById(R.id.track_detail_view5_root);
		view7 = (TextView) this.findViewById(R.id.track_detail_view7);
		view8 = (TextView) this.findViewById(R.id.track_detail_view8);
		view9 = (TextView) this.findViewById(R.id.track_detail_view9);
		view10 = (TextView) this.findViewById(R.id.track_detail_view10);
		view11 = (TextView) this.findViewById(R.id.track_detail_view11);
		view12 = (TextView) this.findViewById(R.id.track_detail_view12);

		// Applies the initial display flag, which starts as true, so the driving panel is visible
		// at first.
		if (isview5RootDisplay) {
			view5Root.setVisibility(View.VISIBLE);
		} else {
			view5Root.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing from the navigation bar takes the same snapshot path as the share panel.
				aMap.snapshot(TravelingTrackDetailsActivity.this);
			}
		});
		
		view1.setImageResource(R.drawable.track_info_close);
		view1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel visibility, the flag and the toggle icon are changed together so they
				// stay in agreement.
				if (isview5RootDisplay) {
					view5Root.setVisibility(View.GONE);
					isview5RootDisplay = false;
					view1.setImageResource(R.drawable.track_info_open);
				} else {
					view5Root.setVisibility(View.VISIBLE);
					isview5RootDisplay = true;
					view1.setImageResource(R.drawable.track_info_close);
				}
			}
		});
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Any non-success result, including null, shows the "not found" toast. Null and
		// ambiguous-address results then return. Other errors fall through without drawing,
		// because only NO_ERROR is handled below.
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			toast("抱歉，未找到结果");
		}
		if(result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
			// 起终点或途经点地址有岐义
			return; 
		} 
		if(result.error == SearchResult.ERRORNO.NO_ERROR){
			// Clearing the map removes the drawn track and markers before the first route line is
			// shown. The overlay becomes the marker click listener and the camera is zoomed to fit
			// it.
			aMap.clear();
			driveRouteResult = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(aMap);
			routeOverlay = overlay;
			aMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan(); 
		}
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	
	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		// A snapshot taken before any response has loaded is discarded without sharing.
		if(mResponse!=null){
			displayShareView_track(mResponse.body.total.share, bitmap,mResponse.body.total.wxshare);
		}
	}

}
