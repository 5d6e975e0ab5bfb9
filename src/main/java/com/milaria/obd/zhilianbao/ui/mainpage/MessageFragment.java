/*
 * Drives the home-page reminder screen: one list shows a Baidu map header with the car's position,
 * a date header with a swipeable schedule pager, and the push messages for the chosen day. Views
 * are built in onActivityCreated, while the message and schedule requests start in onViewCreated;
 * each async callback fills its part of the list when the server answers with return code "000".
 * The left and right date arrows move the shown day one step at a time, and "今天" in the date
 * header is the marker for today. Taps on the list, the arrows, the track icon and the map-size
 * icon send the user to other activities or resize the map, and GPS events or incoming pushes
 * refresh the matching part of the screen.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.commonsware.cwac.merge.MergeAdapter;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.PushReceiver;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.mainpage.adapter.MainpageMessageAdapter;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.HomePullToRefreshView;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.ListViewHasViewpager;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeaceActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.StringUtils;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.violation.QueryViolationListActivity;
import com.lanvevik.service.request.GetCarGpsRequest;
import com.lanvevik.service.request.IndexCalendarInfRequest;
import com.lanvevik.service.request.PushMessageRequest;
import com.lanvevik.service.response.GetCarGpsResponse;
import com.lanvevik.service.response.IndexCalendarInfResponse;
import com.lanvevik.service.response.PushMessageResponse;
import com.lanvevik.service.service.GetCarGpsService;
import com.lanvevik.service.service.IndexCalendarInfService;
import com.lanvevik.service.service.PushMessageService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页提醒
 *
 */
public class MessageFragment extends LanvevikFragment implements View.OnClickListener, PushReceiver.IPushReceiver, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, HomePullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Holds all rows: the map header at position 0, the date header at position 1, and the push
	 * messages from position 2 on.
	 */
	ListViewHasViewpager mainList;

	// 百度地图
	private MapView mapView;// 百度地图
	private SupportMapFragment supportMapFragment;
	private BaiduMap mBaiduMap;

	private View mapViewLay;
	private ImageView mapScallIcon;
	private TextView addressText;

	// 日期
	private View dateViewLay;
	private TextView dateTopText; // 头部显示日期
	private TextView datebottomText;
	private ImageView dateToLeftView;
	private ImageView dateToRighttView;
	private ImageView gotoTravelingTrack;
	private HomePullToRefreshView mRefLayout;

	// guide adapter
	private MergeAdapter adapter = null;

	// 消息列表
	MainpageMessageAdapter messageAdapter;

	/**
	 * Always set to null in onViewCreated, so the first load always targets today.
	 */
	private String datetime;
	/**
	 * The car position shown by the marker; it stays unchanged when a response has no coordinates.
	 */
	private PositionPoint carPoint;
	/**
	 * True while the map fills most of the screen, false while it takes a third of the screen
	 * height; onClick flips it.
	 */
	Boolean mapScall = false;
	private View dividerLine;
	// 消息列表dat
	ArrayList<IndexCalendarInfResponse.List> scheduleDataList;
	/**
	 * The last message list from the server; item clicks index into it, so its order must match
	 * the adapter's rows.
	 */
	ArrayList<PushMessageResponse.ListMessage> listPushMsg;

	// ViewPager
	private ViewPager mainpagePager;
	private LinearLayout mainpagePagerTips;
	// ViewPager
	private ImageView[] tips;
	/**
	 * One inflated page per schedule entry; the list is reused and cleared on each refresh, so the
	 * dot array tips always matches it index for index.
	 */
	ArrayList<View> viewpageViews;
	private MyViewPagerAdapter mainpagePagerAdapter; // viewPager的适配器

	@Override
	protected int create() {
		// Layout inflated as the fragment's root view.
		return R.layout.fragment_mainpage_message;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Logs the first-launch flag, then the next line sets it to false, so every later read
		// sees false.
		Log.i("onViewCreated", "isFirstIn="
				+ BasicApplication.mPref.getBoolean("isFirstIn", true));

		BasicApplication.mPref.edit().putBoolean("isFirstIn", false).commit();

		datetime = null;
		if (!TextUtils.isEmpty(datetime) && !"今天".equals(datetime)) {

			getPushMessage(datetime);

		} else {

			datetime = null;
			// Fetches today's messages and the schedule before super runs; the schedule is only
			// loaded for today.
			getPushMessage(StringUtils.getStringDateShort());
			getScheduleInfo();
		}
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void initComp() {
	}

	/*
	 * 处理界面数据
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initViews must run before initMyData, because initMyData writes to addressText and
		// dateTopText and puts mapViewLay, dateViewLay and messageAdapter into the merge adapter.
		super.onActivityCreated(savedInstanceState);
		initViews(savedInstanceState);
		initMyData();
	}

	private void initViews(final Bundle savedInstanceState) {
		// -- listView
		mRefLayout = (HomePullToRefreshView) findViewById(R.id.msg_refresh_layout);
		mRefLayout.setOnHeaderRefreshListener(this);
		// The list's click listener is this fragment, and onItemClick removes the two header rows
		// from the position.
		mainList = (ListViewHasViewpager) getView().findViewById(
				R.id.conten_list);
		mainList.setOnItemClickListener(this);

		// -- map
		mapViewLay = activity.inflater.inflate(
				R.layout.fragment_mainpage_message_map, null);
		// The map header starts at one third of the screen height; for example, a 1920 px screen
		// gives a 640 px map.
		mapViewLay
				.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						(int) (activity.SCREEN_HEIGHT / 3f)));

		mapView = (MapView) mapViewLay.findViewById(R.id.message_map);
		mBaiduMap = mapView.getMap();

		setBaiduMapType(mBaiduMap, null);

		// Only scroll gestures are left on, so the map can be panned but not zoomed, rotated or
		// tilted by touch.
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(false);
		mUiSettings.setScrollGesturesEnabled(true);

		mapScallIcon = (ImageView) mapViewLay.findViewById(R.id.map_scall_icon);
		mapScallIcon.setOnClickListener(this);
		// Tells the list the map starts in its small state; onClick sends the flag again each time
		// it changes.
		mainList.setOnMapEnlarge(mapScall);

		addressText = (TextView) mapViewLay
				.findViewById(R.id.map_text_address);
		// -- init map info end

		// 设置地图View获取范围
		setMapArea();

		// date
		dateViewLay = activity.inflater.inflate(
				R.layout.fragment_mainpage_message_date, null);
		gotoTravelingTrack = (ImageView) dateViewLay
				.findViewById(R.id.mainpage_to_guiji_icon);
		gotoTravelingTrack.setOnClickListener(this);
		dateTopText = (TextView) dateViewLay
				.findViewById(R.id.mainpage_date_top);
		datebottomText = (TextView) dateViewLay
				.findViewById(R.id.mainpage_date_bottom);
		dateToLeftView = (ImageView) dateViewLay
				.findViewById(R.id.mainpage_select_date_left_iv);
		dateToLeftView.setOnClickListener(this);

		dateToRighttView = (ImageView) dateViewLay
				.findViewById(R.id.mainpage_select_date_right_iv);
		// ImageView.setAlpha takes 0 to 255, so 79 shows the right arrow dimmed; today is shown
		// first and there is no later day to move to.
		dateToRighttView.setAlpha(79);
		dateToRighttView.setOnClickListener(this);

		// ------------日程信息---------
		// 信息内容
		// mainpagePager
		mainpagePager = (ViewPager) dateViewLay
				.findViewById(R.id.mainpage_pager);

		mainpagePager.setOnPageChangeListener(this);
		dividerLine = dateViewLay.findViewById(R.id.divider_line);
		// viewgroup
		mainpagePagerTips = (LinearLayout) dateViewLay
				.findViewById(R.id.viewGroup);

		// 消息列表
		messageAdapter = new MainpageMessageAdapter(activity);
	}

	/**
	 * Asks the server for the latest car GPS and shows the progress bar until the callback hides
	 * it.
	 */
	protected void refreshMapInfoByHttp() {
		// --获取地图信息
		GetCarGpsRequest request = new GetCarGpsRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				if (isAdded()) {
					if (data == null) {
						toast("网络不行啊");
					} else {
						GetCarGpsResponse getCarGpsResponse = (GetCarGpsResponse) data;
						// validationUser is checked first, and the callback stops if it fails;
						// only code "000" updates the map.
						if (!validationUser(getCarGpsResponse.returnCode)) {
							return;
						}
						if (getCarGpsResponse.returnCode.equals("000")) {
							refreshMapInfo(getCarGpsResponse);
						}
					}
				}
			}
		}, request, new GetCarGpsService(), CacheType.DEFAULT_NET);
	}

	/**
	 * 设置地图View在ListView中的位置区域
	 */
	private void setMapArea() {
		// 2.获取地图view相对位置，用于控制ListView是否可滑动
		mapView.post(new Runnable() {
			// Runs after layout, because the map has no screen position or size before then; the
			// list gets the map's screen rectangle as top-left and bottom-right points.
			@Override
			public void run() {
				// 发现该方法不能在创建时调用,只能在页面显示后才能调用
				int[] location = new int[2];
				mapView.getLocationOnScreen(location);
				mainList.setmAreaLeftTop(new Point(location[0], location[1]));
				mainList.setmAreaRightButtom(new Point(location[0]
						+ mapView.getWidth(), location[1] + mapView.getHeight()));
			}
		});
	}

	// 地图上显示定位图标和地址
	Marker mMarker;

	private void showCarMarkerAndAddress() {
		// Does nothing until a non-empty car point exists, so refreshMapInfo(null) with no stored
		// coordinates leaves the map as it is.
		if (null != mBaiduMap && null != carPoint && !carPoint.isEmpty()) {
			// Clears every overlay first, so at most one car marker is on the map at a time.
			mBaiduMap.clear();
			LatLng point = new LatLng(carPoint.getLatitude(),
					carPoint.getLongitude());
			// 构建Marker图标
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.mainpage_car);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(point)
					.icon(bitmap).zIndex(9).draggable(true)
					.anchor(.5f, .5f);
			// 在地图上添加Marker，并显示
			mMarker = (Marker) mBaiduMap.addOverlay(option);

			LatLng point_map = new LatLng(carPoint.getLatitude(),
					carPoint.getLongitude());
			// Centers the map on the car at zoom level 15.
			MapStatusUpdate map = MapStatusUpdateFactory.newLatLngZoom(
					point_map, 15);
			mBaiduMap.setMapStatus(map);
		}
	}

	/**
	 * With null, shows the address and coordinates saved at login; otherwise shows the response's
	 * address and copies address, time and coordinates back into the login data, so a later null
	 * call shows the newest values.
	 */
	private void refreshMapInfo(GetCarGpsResponse getCarGpsResponse) {
		// 汽车位置信息
		if (getCarGpsResponse == null) {
			// 使用登录时返回的位置信息
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.address)) {
				addressText
						.setText(UserModule.getInstance().loginResponse.indexMessage.address);
			} else {
				addressText
						.setText(getResources().getString(R.string.no_car_address));
			}
			// A fresh point is made even when lat or lng is empty, and only the parsed fields are
			// set on it.
			carPoint = new PositionPoint();
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat)) {
				carPoint.setLatitude(Double
						.valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
			}
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
				carPoint.setLongitude(Double
						.valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
			}

		} else {
			// 更新的位置信息
			if (!isEmpty(getCarGpsResponse.address)) {

				addressText.setText(getCarGpsResponse.address);

				// The stored values come from HomeModule's cached GPS response, not from the
				// argument, although the address text comes from the argument.
				UserModule.getInstance().loginResponse.indexMessage.address = HomeModule
						.getInstance().getCarGpsResponse.address;
			}
			if (!isEmpty(getCarGpsResponse.updateTime)) {
				UserModule.getInstance().loginResponse.indexMessage.updateTime = HomeModule
						.getInstance().getCarGpsResponse.updateTime;
			}
			// New coordinates are used only when both lat and lng are non-empty; otherwise the old
			// carPoint stays.
			boolean isLonLat = !isEmpty(HomeModule.getInstance().getCarGpsResponse.lat)
					&& !isEmpty(HomeModule.getInstance().getCarGpsResponse.lng);
			if (isLonLat) {
				carPoint = new PositionPoint();
				carPoint.setLatitude(Double
						.valueOf(HomeModule.getInstance().getCarGpsResponse.lat));
				carPoint.setLongitude(Double
						.valueOf(HomeModule.getInstance().getCarGpsResponse.lng));

				UserModule.getInstance().loginResponse.indexMessage.lat = HomeModule
						.getInstance().getCarGpsResponse.lat;
				UserModule.getInstance().loginResponse.indexMessage.lng = HomeModule
						.getInstance().getCarGpsResponse.lng;
			}
		}
		// Redraws the marker from the possibly updated carPoint.
		showCarMarkerAndAddress();
	}

	// 日程信息
	private void refreshScheduleInfo(
			ArrayList<IndexCalendarInfResponse.List> list) {
		// 用来设定是否显示
		scheduleDataList = list;
		// Null or an empty list hides both the pager and the dots; the date arrows pass null to
		// hide the schedule on days that are not today.
		if (scheduleDataList != null && scheduleDataList.size() > 0) {
			Lg.print("refreshScheduleInfo.show");
			mainpagePager.setVisibility(View.VISIBLE);
			mainpagePagerTips.setVisibility(View.VISIBLE);

			// Reuses the same page list, and the adapter is rebuilt below, so old pages never mix
			// with new ones.
			if (viewpageViews == null) {
				viewpageViews = new ArrayList<View>();
			} else {
				viewpageViews.clear();
			}
			tips = null;
			tips = new ImageView[scheduleDataList.size()];
			// 给viewgroup填充ImageView
			if (mainpagePagerTips != null) {
				// Old dots are removed before new ones are added; without this the dot row would
				// grow on every refresh.
				mainpagePagerTips.removeAllViews();
			}

			for (int i = 0; i < scheduleDataList.size(); i++) {
				View view = activity.inflater.inflate(
						R.layout.fragment_mainpage_message_pager_item, null);
				TextView mRicheng = (TextView) view
						.findViewById(R.id.richeng_msg);
				mRicheng.setText(scheduleDataList.get(i).message);
				mRicheng.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				viewpageViews.add(view);
				ImageView imageView = new ImageView(activity);
				tips[i] = imageView;
				// Each dot is a 5 dp square with 3 px margins on each side; only the first dot
				// starts highlighted, matching pager page 0.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
						dip2px(5), dip2px(5)));

				lp.rightMargin = 3;
				lp.leftMargin = 3;
				if (i == 0) {
					imageView
							.setBackgroundColor(getResources().getColor(R.color.llighe_yellow));
				} else {
					imageView.setBackgroundColor(getResources().getColor(
							R.color.gray));
				}

				mainpagePagerTips.addView(imageView, lp);
			}
			// A new adapter is set each time, so the pager starts again at page 0.
			mainpagePagerAdapter = new MyViewPagerAdapter(viewpageViews);
			mainpagePager.setAdapter(mainpagePagerAdapter);
		} else {
			Lg.print("refreshScheduleInfo.hide");
			mainpagePager.setVisibility(View.GONE);
			mainpagePagerTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Serves the prebuilt page views directly; pages are not created lazily.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 参数是页卡列表
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Adds the page at child index 0 and returns the view itself as the key object, which
			// isViewFromObject compares by reference.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager rebuild every page when the data changes, as long as
			// the list has any pages.
			if (mListViews.size() > 0) {
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Listens for GPS refresh events while the fragment is started; events with an empty
		// address are ignored.
		addBasicEventListener("REFERSH_CAR_GPS", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				// Skips events that arrive after the fragment is no longer alive, so views are not
				// touched.
				if (!isAlive()) {
					return;
				}
				GetCarGpsResponse getCarGpsResponse = (GetCarGpsResponse) event
						.getData();
				if (!isEmpty(getCarGpsResponse.address)) {
					// 更新地图信息
					refreshMapInfo(getCarGpsResponse);
					Lg.print("" + this + getCarGpsResponse.address);
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initMyData() {

		// Shows the login-time position right away, before any GPS request answers.
		refreshMapInfo(null);
		refreshDateInfo(datetime);

		// Header order sets the item positions: map is 0, date is 1, and messages start at 2,
		// which onItemClick relies on.
		adapter = new MergeAdapter();
		adapter.addView(mapViewLay);
		adapter.addView(dateViewLay);
		adapter.addAdapter(messageAdapter);
		mainList.setAdapter(adapter);

		// Registers this fragment as the push receiver's listener, so receiverSuccess is called
		// when a push arrives.
		PushReceiver.receiverListener = this;
	}

	/**
	 * Null means today and uses the device calendar; a "yyyy-MM-dd" string equal to today shows
	 * "今天" plus month and day, and any other date is shown whole with the bottom line hidden.
	 */
	private void refreshDateInfo(String date) {
		if (date == null) {
			Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			dateTopText.setText("今天");

			String monthS = "";
			// Calendar.MONTH counts from 0, so values 9 to 11 (October to December) already have
			// two digits; March is 2 and becomes "03".
			if (month > 8) {
				monthS = (month + 1) + "";
			} else {
				monthS = "0" + (month + 1);
			}
			datebottomText.setText(monthS + "月" + day + "日");

		} else if (isToday(date)) {
			dateTopText.setText("今天");
			datebottomText.setVisibility(View.VISIBLE);
			// Splitting on "-" puts the month at index 1 and the day at index 2, taken as written,
			// so a leading zero in the day stays.
			String[] days = date.split("-");
			datebottomText.setText(days[1] + "月" + days[2] + "日");
		} else {
			dateTopText.setText(date);
			datebottomText.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the string with today's short date from StringUtils, so both must use the same
	 * format.
	 */
	private boolean isToday(String date) {
		return date.equals(StringUtils.getStringDateShort());
	}

	@Override
	public void onStop() {
		super.onStop();
		// 缓存当前显示的日期
		CacheUtil.saveObject("home_display_time", dateTopText.getText()
				.toString());
		// Cancels the activity's pending requests, so no callback updates this page while it is
		// stopped, and then hides any progress bar left showing.
		activity.cancelAllTask();
		hiddenProgressBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The date arrows work from the text in the date header, where "今天" means today and any
		// other text is a full date string.
		switch (v.getId()) {
			case R.id.mainpage_select_date_left_iv:
				String date = dateTopText.getText().toString();

				// From today, the previous day is computed from today's date; from any other day,
				// it is computed from the shown date.
				if (!"".equals(date) && "今天".equals(date)) {
					date = StringUtils.getYesterday(StringUtils
							.getStringDateShort());
					refreshDateInfo(date);
					getPushMessage(date);
				} else if (!"".equals(date) && !"今天".equals(date)) {
					date = StringUtils.getYesterday(date);
					refreshDateInfo(date);
					getPushMessage(date);
				}
				// After moving back there is always a later day, so the right arrow is made fully
				// opaque.
				dateToRighttView.setAlpha(255);
				// Hides the schedule and empties the message list at once, while the request for
				// the new day is still running.
				refreshScheduleInfo(null);
				refrPushMessageInfo(new ArrayList<>());
				break;
			case R.id.mainpage_select_date_right_iv:
				date = dateTopText.getText().toString();
				// From today the right arrow does nothing, since there is no later day to show.
				if (!"".equals(date) && "今天".equals(date)) {
					return;
				} else if ("".equals(date) || "今天".equals(date)) {
				} else {
					String d = StringUtils.getTomorrow(date);
					refreshDateInfo(d);
					getPushMessage(d);
					// When the next day is today, the arrow is dimmed again and the schedule is
					// fetched, because only today has a schedule.
					if (isToday(d)) {
						dateToRighttView.setAlpha(79);
						getScheduleInfo();
					} else {
						refreshScheduleInfo(null);
					}
					refrPushMessageInfo(new ArrayList<>());
				}
				break;
			case R.id.mainpage_to_guiji_icon:

				// Turns "今天" into today's real date string, since the track screen needs a date in
				// its "date" extra.
				String date2 = dateTopText.getText().toString();
				if (!"".equals(date2) && "今天".equals(date2)) {
					date2 = StringUtils.getStringDateShort();
				}

				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), TravelingTrackActivity.class);
				mIntent.putExtra("date", date2);

				pushActivity(mIntent);
				break;
			case R.id.map_scall_icon:
				// Toggles between the small map (one third of the screen) and the large map
				// (screen height minus 82 dp); in both cases the map area is measured again after
				// layout, and the list is told the new state.
				if (mapScall) {
					mapScall = false;
					mapScallIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.mainpage_msg_map_scall_small));
					mapViewLay
							.setLayoutParams(new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									(int) (activity.SCREEN_HEIGHT / 3f)));
					setMapArea();
					mainList.setOnMapEnlarge(mapScall);
				} else {
					mapScall = true;
					mapScallIcon.setImageDrawable(getResources().getDrawable(
							R.drawable.mainpage_msg_map_scall_lar));
					mapViewLay
							.setLayoutParams(new AbsListView.LayoutParams(
									AbsListView.LayoutParams.MATCH_PARENT,
									(int) (activity.SCREEN_HEIGHT - dip2px(82f))));
					// Scrolls to the top so the enlarged map is fully in view.
					mainList.setSelection(0);

					setMapArea();
					mainList.setOnMapEnlarge(mapScall);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取日程信息
	 */
	private void getScheduleInfo() {
		// --获取日程信息
		IndexCalendarInfRequest request = new IndexCalendarInfRequest();
		// This request sends only the token and no date, so the schedule always shows the server's
		// current data.
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				if (isAdded()) {
					if (data == null) {
						toast("网络不行啊");
					} else {
						IndexCalendarInfResponse getIndexCalendarInfResponse = (IndexCalendarInfResponse) data;
						if (!validationUser(getIndexCalendarInfResponse.returnCode)) {
							return;
						}
						if (getIndexCalendarInfResponse.returnCode
								.equals("000")) {
							refreshScheduleInfo(getIndexCalendarInfResponse.list);
						}
					}
				}
			}
		}, request, new IndexCalendarInfService(), CacheType.DEFAULT_NET);

	}

	/**
	 * 获取某一天的推送消息
	 *
	 * @param day 消息的日期
	 */
	private void getPushMessage(final String day) {
		// The progress bar stays until the callback runs; network failure gives a null result,
		// which is reported with a toast.
		displayProgressBar();
		PushMessageRequest request = new PushMessageRequest();
		request.date = day;
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				hiddenProgressBar();
				if (data == null) {
					toast("网络不行啊");
				} else {
					PushMessageResponse getPushMsgResponse = (PushMessageResponse) data;
					if (!validationUser(getPushMsgResponse.returnCode)) {
						return;
					}
					if (getPushMsgResponse.returnCode.equals("000")) {
						// Keeps the list for item clicks; it is replaced only on code "000".
						listPushMsg = getPushMsgResponse.listMessage;
						refrPushMessageInfo(listPushMsg);
						// Checks that the fragment is still attached before using resources to
						// update the track button.
						if (isAdded()) {
							refreTravelBtn(getPushMsgResponse.travelflag);
						}
					}
				}
			}
		}, request, new PushMessageService(), CacheType.DEFAULT_NET);
	}

	/**
	 * The track icon always becomes visible; only travelflag "true" gives the active icon and a
	 * click listener, and any other value shows the transparent icon with no listener.
	 */
	protected void refreTravelBtn(String travelflag) {
		gotoTravelingTrack.setVisibility(View.VISIBLE);
		if ("true".equals(travelflag)) {
			gotoTravelingTrack.setImageDrawable(getResources().getDrawable(
					R.drawable.mainpage_msg_to_guiji));
			gotoTravelingTrack.setOnClickListener(this);
		} else {
			gotoTravelingTrack.setImageDrawable(getResources().getDrawable(
					R.drawable.mainpage_msg_to_guiji_touming));
			gotoTravelingTrack.setOnClickListener(null);
		}
	}

	/**
	 * 刷新消息列表
	 *
	 * @param listPushMsg
	 */
	protected void refrPushMessageInfo(
			ArrayList<PushMessageResponse.ListMessage> listPushMsg) {
		// Passes the list to the adapter; the date arrows pass an empty list to clear the rows.
		messageAdapter.updateDataList(listPushMsg);
	}

	@Override
	public void receiverSuccess() {

		// Reloads messages for a push only while today is shown, so browsing a past day is not
		// interrupted.
		String msgDate = dateTopText.getText().toString();
		if (isAdded() && "今天".equals(msgDate)) {
			getPushMessage(StringUtils.getStringDateShort());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the dots in step with the swiped schedule page.
	 */
	@Override
	public void onPageSelected(int pager) {
		setImageBackground(pager);
	}

	/**
	 * 设置选中的tip的背景
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Loops over the schedule entries and highlights only the dot at the selected index.
		for (int i = 0; i < scheduleDataList.size(); i++) {
			if (i == selectItems) {
				tips[i].setBackgroundColor(getResources().getColor(
						R.color.llighe_yellow));
			} else {
				tips[i].setBackgroundColor(getResources()
						.getColor(R.color.gray));
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Lg.print("position=" + position);
		// Positions 0 and 1 are the map and date headers; for example, position 2 opens message 0.
		if (position > 1) {
			gotToTheActivity(position - 2);
		}
	}

	/**
	 * 前往事件详细信息界面
	 *
	 * @param position
	 */
	private void gotToTheActivity(int position) {
		// Chooses the target screen by messageName; "Rain" and any name not listed do nothing.
		if (listPushMsg != null && listPushMsg.size() > 0) {
			String messageName = listPushMsg.get(position).messageName;
			if ("AbnormalMovement".equals(messageName)) {// 是否接受(开启提醒)震动报警
				Intent mIntent = new Intent(activity, SecurityActivity.class);
				mIntent.putExtra("tabId", 2);
				activity.pushActivity(mIntent);

			} else if ("TripReport".equals(messageName)) {// 行程报告的时间

				// Same target as the track icon: the shown day, with "今天" turned into today's
				// date.
				String date2 = dateTopText.getText().toString();
				if (!"".equals(date2) && "今天".equals(date2)) {
					date2 = StringUtils.getStringDateShort();
				}

				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), TravelingTrackActivity.class);
				mIntent.putExtra("date", date2);

				pushActivity(mIntent);

			} else if ("FenceIN".equals(messageName)
					|| "FenceOUT".equals(messageName)) {// 接受出入(禁区)报警
				// Fence messages open the report screen with the message's message_from value.
				pushActivity(SayPeaceActivity.requestIntent(getActivity(),
						listPushMsg.get(position).message_from));

			} else if ("ViolateRegulationsExpired".equals(messageName)
					|| "ViolateRegulations".equals(messageName)) {//违章强制提醒
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(),
						QueryViolationListActivity.class);
				// Violation messages pass message_from as the "day" extra.
				mIntent.putExtra("day", listPushMsg.get(position).message_from);
				pushActivity(mIntent);

			} else if ("Rain".equals(messageName)) {// 是否接受(开启提醒)雨刮报警

			}
		}
	}

	@Override
	public void onHeaderRefresh(HomePullToRefreshView view) {
		// Starts the GPS request, and the next line closes the pull header at once, so the header
		// closes before the answer arrives while the progress bar covers the wait.
		refreshMapInfoByHttp();
		mRefLayout.onHeaderRefreshComplete();
	}

}
