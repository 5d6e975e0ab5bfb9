/*
 * Builds the home screen as one scrolling list whose rows come from a MergeAdapter stacking a
 * Baidu map header, a date and message-type filter bar, a driving-score card, binding, activation
 * and recharge panels, and the message rows. initComp inflates the views, fills them from cached
 * login data and cached messages, then fires async requests for car GPS, the message list and
 * device activation state. A message-list response that passes validationUser chains a score
 * request (requestDate), and the score decides whether the score card appears. The user's
 * bindStatus in UserModule is shared state: initMainListHeader, onResume and the handler's
 * ACTION_UPDATEUI branch each switch adapter sections on or off from it. While bindStatus is "1",
 * onResume starts a repeating ten-second activation check, and tapping a message row captures the
 * screen before showing the detail component.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.database.vo.Constant;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.commonsware.cwac.merge.MergeAdapter;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.PushReceiver;
import com.milaria.obd.zhilianbao.PushReceiver.IPushReceiver;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.module.HardwareModule;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.LanvevikMobileApplication;
import com.milaria.obd.zhilianbao.ui.bluetoothtool.vo.BluetoothMainActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.adapter.MainpageMessageAdapter2;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetailviews.MessageItemDetailRootComp;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.HomePullToRefreshView;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.HomePullToRefreshView.OnHeaderRefreshListener;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.ListViewHasViewpager;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.StringUtils;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.lanvevik.service.request.CheckActivatStateRequest;
import com.lanvevik.service.request.GetCarGpsRequest;
import com.lanvevik.service.request.GetMessageListRequest;
import com.lanvevik.service.request.IndexRequest;
import com.lanvevik.service.response.CheckActivatStateResponse;
import com.lanvevik.service.response.GetCarGpsResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.response.IndexResponse;
import com.lanvevik.service.service.CheckActivatStateService;
import com.lanvevik.service.service.GetCarGpsService;
import com.lanvevik.service.service.GetMessageListService;
import com.lanvevik.service.service.IndexService;

import java.text.ParseException;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

/**
 * The fragment is its own listener for button clicks, push notifications, list item clicks,
 * pull-to-refresh and map clicks, so each of those callbacks arrives at a method of this class.
 */
@SuppressLint("NewApi")
public class ContentFragment2 extends LanvevikFragment implements OnClickListener,
		IPushReceiver, OnItemClickListener, OnHeaderRefreshListener,
		OnMapClickListener {
	/**
	 * Handler message code that applies str_activatState to the shared bindStatus and re-toggles
	 * the list sections.
	 */
	private static final int ACTION_UPDATEUI = 6;

	/**
	 * Handler message code that issues a new CheckActivat_State request; mThread sends it on each
	 * tick.
	 */
	private static final int CHECK_STATE = 4;
	private static final String mBuy_URL = "http://www.carshop.example";

	/**
	 * Cache key for the last message-list response whose head code was "10000"; initMyData reads
	 * it back so rows can appear before the network replies.
	 */
	private static final String KEY_HOME_PAGE_VALUE = "KEY_HOME_PAGE_VALUE";

	/**
	 * 布局
	 */
	ListViewHasViewpager mainList;

	TextView messageView;// 驾驶排名

	TextView scoreTextView;// 驾驶评分
	AutofitTextView timeView; // 驾驶时长
	AutofitTextView speedView;// 驾驶速度
	AutofitTextView totalMileageView;// 驾驶里程

	public MessageItemDetailRootComp messageDetailComp; // 详情页面

	private RelativeLayout childLayout;

	RatingBar ratingBar;

	private View mapViewLay;// MapView所在的布局
	private View dateTypeLay;// 时间和类型布局

	private View mRechargeLayout;
	private View mBindingLayout;// 未绑定布局
	private View mProceedBindingLayout;// 未激活布局

	private TextView map_exception_bar;

	private ImageView leftBehindIcon;
	private ImageView rightBehindIcon;

	private TextView leftView;
	private TextView rightView;

	/**
	 * Sort order sent as order_by, either "0" or "1"; processMessageList also uses it to choose
	 * which way it walks the list, and updateOderIcon uses it to pick the highlighted button.
	 */
	public String order = "0";

	private TextView messageType; // 消息类型筛选
	private TextView messageDateText;// 消息时间筛选

	View popView;

	private HomePullToRefreshView mRefLayout; // 下拉刷新布局

	private Button bn_buy_minix; // 购买米诺按钮
	private Button bn_advance_binding;// 绑定按钮

	private View noteBtn;
	/**
	 * Holds the in-flight message request so that getMessageList can cancel it before it starts a
	 * new one.
	 */
	GetMessageListService currentService;
	ArrayList<GetMessageListResponse.List> listPushMsg;

	/**
	 * Set by updateView when the server score is above zero; the score card is shown only when
	 * this is true and bindStatus is "2".
	 */
	private boolean hasScore = false;

	// 地图
	private BaiduMap mBaiduMap;
	private MapView mapView;
	private PositionPoint carPoint; // 车辆位置

	// 地址,状态
	private TextView addressText;
	private TextView updateTimeText;

	/** 若未绑定不可见 */
	private View gradeCodeLayout;

	/**
	 * Created lazily by refreashMainList during initComp; onResume and the handler call methods on
	 * it directly, so they rely on initComp having run first.
	 */
	private MergeAdapter adapter = null;// 主界面adapter
	MainpageMessageAdapter2 messageAdapter;

	private int captureScreenHeight;

	/**
	 * 注意字段配置是否一致
	 */
	private ArrayList<String> messageTypeList;
	/**
	 * Parallel to messageTypeList by index; entry 0 is null, so choosing the first type sends no
	 * msg_type filter.
	 */
	private ArrayList<String> messageTypeKey;
	ListPopAdapter listPopAdapter;

	private PopupWindow mMsgTypePopupWindow;

	Marker mMarker;
	Boolean mapScall = false;

	/**
	 * Selected day from the date chooser; null means today, and refreshDateInfo and the track
	 * screen fall back to StringUtils.getStringDateShort() in that case.
	 */
	private String datetime = null;
	public String msgType = null;

	/**
	 * Latest activation state from the server; CheckActivat_State writes it and the
	 * ACTION_UPDATEUI branch reads it.
	 */
	private String str_activatState = "";

	@Override
	protected int create() {
		return R.layout.fragment_mainpage_message2;
	}

	@Override
	protected void initComp() {
		BasicApplication.mPref.edit().putBoolean("isFirstIn", false).commit();
		// Views must exist before initMyData writes into them and before the adapter is built from
		// the inflated layouts.
		initViews();
		initMyData();
		CheckActivat_State();
	}

	private void initViews() {
		childLayout = (RelativeLayout) findViewById(R.id.content_child);
		messageDetailComp = new MessageItemDetailRootComp(activity, childLayout);

		refreshBar = (TextView) this.findViewById(R.id.msg_refresh_bar);
		refreshBar.setVisibility(View.GONE);

		messageAdapter = new MainpageMessageAdapter2(activity);

		mRefLayout = (HomePullToRefreshView) findViewById(R.id.msg_refresh_layout);
		mRefLayout.setOnHeaderRefreshListener(this);
		mainList = (ListViewHasViewpager) findViewById(R.id.conten_list);
		mainList.setOnItemClickListener(this);

		// Only logs the touch position; returning false leaves scrolling and item clicks to the
		// list itself.
		mainList.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View touchedView, MotionEvent point) {
				Lg.print("point.y=" + point.getY());

				return false;
			}
		});

		mainList.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Any scroll callback hides the refresh bar.
				refreshBar.setVisibility(View.GONE);
			}
		});

		leftBehindIcon = (ImageView) findViewById(R.id.title_left_icon);
		rightBehindIcon = (ImageView) findViewById(R.id.title_right_icon);
		leftBehindIcon.setOnClickListener(this);
		rightBehindIcon.setOnClickListener(this);

		// 地图初始化
		mapViewLay = activity.inflater.inflate(
				R.layout.fragment_mainpage_content_map, null);
		// The map header is a third of the screen height, e.g. 1920 px gives a 640 px row.
		mapViewLay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (activity.SCREEN_HEIGHT / 3.0f)));
		mapView = (MapView) mapViewLay.findViewById(R.id.message_map);

		map_text_lay = mapViewLay.findViewById(R.id.map_text_lay);
		map_text_lay.setOnClickListener(this);

		map_exception_bar = (TextView) mapViewLay
				.findViewById(R.id.map_exception_bar);

		mBaiduMap = mapView.getMap();

		// 让百度地图的缩放功能失效
		UiSettings uiSettings = mBaiduMap.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setZoomGesturesEnabled(false);
		uiSettings.setScrollGesturesEnabled(false);
		mBaiduMap.setOnMapClickListener(this);

		// Hides any ZoomControls or ImageView children that the MapView adds, leaving the plain
		// map.
		int childCount = mapView.getChildCount();
		View child = null;
		for (int i = 0; i < childCount; i++) {
			child = mapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		addressText = (TextView) mapViewLay.findViewById(R.id.map_text_address);
		updateTimeText = (TextView) mapViewLay
				.findViewById(R.id.map_text_update_time);
		// Must run after mapView is found, because the posted task measures it.
		setMapArea();

		// 驾驶评分
		gradeCodeLayout = activity.inflater.inflate(
				R.layout.grade_code_layout, null);
		// Opens the traveling-track screen for the selected day, or today when no day has been
		// picked.
		gradeCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TravelingTrackActivity.class);
				if (datetime != null) {
					intent.putExtra("date", datetime);
				} else {
					intent.putExtra("date", StringUtils.getStringDateShort());
				}
				pushActivity(intent);
			}
		});
		scoreTextView = (TextView) gradeCodeLayout
				.findViewById(R.id.score_text);
		messageView = (TextView) gradeCodeLayout
				.findViewById(R.id.message_text);
		timeView = (AutofitTextView) gradeCodeLayout
				.findViewById(R.id.timer_text);
		speedView = (AutofitTextView) gradeCodeLayout
				.findViewById(R.id.speed_text);
		totalMileageView = (AutofitTextView) gradeCodeLayout
				.findViewById(R.id.mileage_text);
		ratingBar = (RatingBar) gradeCodeLayout.findViewById(R.id.rating_bar);

		dateTypeLay = activity.inflater.inflate(
				R.layout.fragment_mainpage_content_datetype, null);

		messageDateText = (TextView) dateTypeLay
				.findViewById(R.id.mainpage_message_date);
		messageType = (TextView) dateTypeLay
				.findViewById(R.id.mainpage_message_type_icon);
		noteBtn = dateTypeLay.findViewById(R.id.mainpage_note_btn);

		messageType.setOnClickListener(this);
		messageDateText.setOnClickListener(this);

		noteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				pushActivity(BluetoothMainActivity.class);
			}
		});

		// Another component can push fresh GPS data through this event; it is dropped when the
		// fragment is no longer alive or the address is empty.
		addBasicEventListener("REFERSH_CAR_GPS",
				new BasicEventDispatcher.IBasicListener() {

					@Override
					public void handleEvent(BasicEvent event) {
						if (!isAlive()) {
							return;
						}
						GetCarGpsResponse carGpsReponse = (GetCarGpsResponse) event.getData();
						if (isEmpty(carGpsReponse.address)) {
							return;
						}

						refreshMapInfo(carGpsReponse);
						Lg.print(this + carGpsReponse.address);
					}
				});

		/**
		 * 无绑定布局
		 */
		mBindingLayout = activity.inflater.inflate(
				R.layout.fragment_mainpage_content_no2binding, null);

		/**
		 * 绑定成功，未激活布局
		 */
		mProceedBindingLayout = activity.inflater.inflate(
				R.layout.fragment_mainpage_content_proceed2binding, null);
		mRechargeLayout = activity.inflater.inflate(
				R.layout.fragment_mainpage_content_set_recharge, null);

		/**
		 * 购买米诺按钮
		 */
		bn_buy_minix = (Button) mBindingLayout.findViewById(R.id.bn_buy_minix);

		/**
		 * 绑定按钮
		 */
		bn_advance_binding = (Button) mBindingLayout
				.findViewById(R.id.bn_advance_binding);

		/**
		 * 购买米诺按钮，绑定按钮点击监听
		 */
		bn_buy_minix.setOnClickListener(this);
		bn_advance_binding.setOnClickListener(this);
	}

	/**
	 * 设置地图区域，保证内容区域触发地图，地图区域不连带触发内容区域滑动
	 */
	private void setMapArea() {
		// Posting defers the measurement until after layout, when getLocationOnScreen and the
		// width and height are real; the list is given this screen rectangle as the map area. For
		// example, a map at (0, 200) sized 1080x640 yields the corners (0, 200) and (1080, 840).
		mapView.post(new Runnable() {

			@Override
			public void run() {
				int walkDis[] = new int[2];
				mapView.getLocationOnScreen(walkDis);
				mainList.setmAreaLeftTop(new Point(walkDis[0], walkDis[1]));
				mainList.setmAreaRightButtom(new Point(walkDis[0]
						+ mapView.getWidth(), walkDis[1] + mapView.getHeight()));
			}
		});

	}

	/**
	 * 在百度地图上显示车辆的位置及相关信息
	 */
	private void showCarMarkerAndAddress() {
		// No marker is drawn when the map is missing or no car position is known.
		if (mBaiduMap == null) {
			return;
		}

		if (carPoint == null || carPoint.isEmpty()) {
			return;
		}

		try {
			// Clearing removes the previous marker so a single car icon remains; if clearing
			// throws, nothing is drawn.
			mBaiduMap.clear();
		} catch (Exception e) {
			return;
		}

		// The anchor of 0.5, 0.5 centres the car icon on the coordinate instead of hanging it from
		// the icon's bottom edge.
		OverlayOptions ooB = new MarkerOptions()
				.position(
						new LatLng(carPoint.getLatitude(), carPoint
								.getLongitude()))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon))
				.zIndex(9).draggable(true).anchor(0.5f, 0.5f);
		mMarker = (Marker) mBaiduMap.addOverlay(ooB);
		// Recentres the map on the car at zoom level 15 each time the marker is redrawn.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
				carPoint.getLatitude(), carPoint.getLongitude()), 15.0f));
	}

	/**
	 * With null, it shows the address, time and position stored in the login response's
	 * indexMessage. With a response, it shows that response's fields and copies lat, lng, address
	 * and time from HomeModule's stored response back into indexMessage. Both paths end by
	 * redrawing the marker.
	 */
	private void refreshMapInfo(GetCarGpsResponse res) {
		if (res == null) {
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.address)) {
				addressText
						.setText(UserModule.getInstance().loginResponse.indexMessage.address);
			} else {
				addressText.setText(getResources().getString(
						R.string.no_car_address));
			}

			// The time label needs getResources, so the cached time is used only while the
			// fragment is attached; otherwise the plain update-time string is shown.
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.updateTime)
					&& isAdded() == true) {
				updateTimeText.setText(getResources().getString(
						R.string.update_time_key)
						+ UserModule.getInstance().loginResponse.indexMessage.updateTime);
			} else {
				updateTimeText.setText(getResources().getString(
						R.string.update_time));
			}
			// A fresh point is created each time; an empty lat or lng string leaves that
			// coordinate unset, and showCarMarkerAndAddress checks isEmpty before drawing.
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
			if (!isEmpty(res.address)) {
				addressText.setText(res.address);
				// The value written back comes from HomeModule's stored response, not from res;
				// getCarGpsInfo stores res there before calling this method.
				UserModule.getInstance().loginResponse.indexMessage.address = HomeModule
						.getInstance().getCarGpsResponse.address;
			}
			if (!isEmpty(res.updateTime) && isAdded() == true) {
				updateTimeText.setText(getResources().getString(
						R.string.update_time_key)
						+ res.updateTime);
				UserModule.getInstance().loginResponse.indexMessage.updateTime = HomeModule
						.getInstance().getCarGpsResponse.updateTime;
			}

			// Both lat and lng must be present; if either is empty the previous carPoint is kept
			// and redrawn.
			Boolean hasPoint = !(isEmpty(HomeModule.getInstance().getCarGpsResponse.lat) || (isEmpty(HomeModule
					.getInstance().getCarGpsResponse.lng)));
			if (hasPoint) {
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

			// plugStatus "1" shows the exception bar over the map; any other value hides it.
			if ("1".equals(res.plugStatus)) {
				map_exception_bar.setVisibility(View.VISIBLE);
			} else {
				map_exception_bar.setVisibility(View.GONE);
			}

		}

		showCarMarkerAndAddress();
	}

	/**
	 * Chooses the panel by bindStatus: "4" and "1" show the proceed panel, "2" hides it, and any
	 * other value shows the binding panel. Then every status except "0" enables the messages, the
	 * date bar and the score card.
	 */
	private void initMainListHeader() {

		// bindStatus is compared with equals on its value, so a null bindStatus would throw here;
		// onResume and the handler make the same call.
		if (UserModule.getInstance().loginResponse.user.bindStatus
				.equals("4")) { // 已购买
			adapter.setActive(mProceedBindingLayout, true);
		} else if (UserModule.getInstance().loginResponse.user.bindStatus
				.equals("2")) { // 已绑定
			adapter.setActive(mProceedBindingLayout, false);
		} else if (UserModule.getInstance().loginResponse.user.bindStatus
				.equals("1")) { // 已激活
			adapter.setActive(mProceedBindingLayout, true);
		} else {
			adapter.setActive(mBindingLayout, true);// 默认未激活不绑定消息
		}
		if (!"0"
				.equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
			adapter.setActive(messageAdapter, true);
			adapter.setActive(dateTypeLay, true);
			adapter.setActive(gradeCodeLayout, true);
		} else {
			adapter.setActive(messageAdapter, false);// 默认未激活不绑定消息
			adapter.setActive(dateTypeLay, false);
			adapter.setActive(gradeCodeLayout, false);
		}

	}

	/**
	 * The merged adapter is built once.
	 */
	private void refreashMainList() {
		// The order of addView and addAdapter fixes the row order: map, date bar, score card,
		// proceed panel, binding panel, recharge panel, then messages. onItemClick depends on the
		// messages being last.
		if (adapter == null) {
			adapter = new MergeAdapter();
			adapter.addView(mapViewLay);
			adapter.addView(dateTypeLay);

			adapter.addView(gradeCodeLayout);
			// The score card and the recharge panel start hidden until a score or an overdue state
			// turns them on.
			adapter.setActive(gradeCodeLayout, false);

			adapter.addView(mProceedBindingLayout);
			adapter.addView(mBindingLayout);
			adapter.addView(mRechargeLayout);
			adapter.setActive(mRechargeLayout, false);

			adapter.addAdapter(messageAdapter);

			initMainListHeader();
			mainList.setAdapter(adapter);
		} else {
			// On later calls only the score card is re-toggled, from hasScore and bindStatus "2",
			// before the list is told to redraw.
			if (hasScore
					&& UserModule.getInstance().loginResponse.user.bindStatus
							.equals("2")) {
				adapter.setActive(gradeCodeLayout, true);
			} else {
				adapter.setActive(gradeCodeLayout, false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private TextView refreshBar;

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initMyData() {

		// The map shows cached login data and the date label shows today or the chosen day before
		// any network reply arrives.
		refreshMapInfo(null);
		refreshDateInfo(datetime);
		refreashMainList();

		// 注册推送消息监听
		PushReceiver.receiverListener = this;

		// 获取车辆GPS数据和消息列表
		getCarGpsInfo();
		getMessageList(datetime, msgType, order);

		// A cached response, if there is one, is shown at once; the network callback later
		// replaces the rows with fresh data.
		GetMessageListResponse response = (GetMessageListResponse) CacheUtil
				.getObject(KEY_HOME_PAGE_VALUE);
		if (response != null) {
			refrPushMessageInfo(response.apipateo.body.list, order);
		}
	}

	/**
	 * 获取车辆信息GPS数据
	 */
	private void getCarGpsInfo() {
		// Without a login token no GPS request is sent.
		if (isEmpty(UserModule.getInstance().loginResponse.token)) {
			return;
		}

		GetCarGpsRequest request = new GetCarGpsRequest();
		request.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				if (data == null) {
					return;
				}
				GetCarGpsResponse res = (GetCarGpsResponse) data;

				// Stored first because refreshMapInfo reads lat, lng, address and time from
				// HomeModule's copy.
				HomeModule.getInstance().getCarGpsResponse = res;

				refreshMapInfo(res);
			}
		}, request, new GetCarGpsService(), CacheType.DEFAULT_NET);
	}

	private void refreshDateInfo(String datetime) {
		if (datetime == null) {
			messageDateText.setText(StringUtils.getStringDateShort());
		} else {
			messageDateText.setText(datetime);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Saves the date label text under "home_display_time" each time the fragment stops.
		CacheUtil.saveObject("home_display_time",
				messageDateText.getText().toString());
		// Cancels the host activity's pending async tasks and hides the progress bar, so no
		// spinner is left showing.
		activity.cancelAllTask();

		hiddenProgressBar();

		if (mMsgTypePopupWindow != null) {
			mMsgTypePopupWindow.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		setBaiduMapType(mBaiduMap, null);

		// Ends any pull-refresh indicator that was left running when the fragment was paused.
		mRefLayout.onHeaderRefreshComplete();

		Lg.print("ContextMain",
				UserModule.getInstance().loginResponse.user.bindStatus + ","
						+ UserModule.getInstance().loginResponse.user.expireStatus);

		// Visibility matrix by bindStatus: "2" shows the messages and the date bar, hides both
		// panels, and shows the recharge panel when isSetOverdue(false) is true. "1" shows the
		// proceed panel alone, and "0" shows the binding panel alone.
		if (UserModule.getInstance().loginResponse.user.bindStatus.equals("2")) // 已绑定
		{

			adapter.setActive(messageAdapter, true);
			adapter.setActive(mProceedBindingLayout, false);
			adapter.setActive(mBindingLayout, false);
			adapter.setActive(dateTypeLay, true);
			adapter.setActive(mRechargeLayout, isSetOverdue(false));
		}

		if (UserModule.getInstance().loginResponse.user.bindStatus.equals("1")) // 已激活
		{
			adapter.setActive(mBindingLayout, false);
			adapter.setActive(mProceedBindingLayout, true);
			adapter.setActive(messageAdapter, false);
			adapter.setActive(dateTypeLay, false);
			adapter.setActive(gradeCodeLayout, false);
		}

		if (UserModule.getInstance().loginResponse.user.bindStatus.equals("0")) // 未绑定
		{
			adapter.setActive(mBindingLayout, true);
			adapter.setActive(mProceedBindingLayout, false);
			adapter.setActive(messageAdapter, false);
			adapter.setActive(dateTypeLay, false);
			adapter.setActive(gradeCodeLayout, false);
		}
		Lg.print("ContextMain",
				UserModule.getInstance().loginResponse.user.bindStatus
						+ "==="
						+ "obdId==="
						+ UserModule.getInstance().loginResponse.user.obdId);
		// When an OBD id is present and the status is "1", the same settings as the "1" branch
		// above are applied again, so the result is unchanged.
		if (!TextUtils.isEmpty(UserModule.getInstance().loginResponse.user.obdId)) {
			if (UserModule.getInstance().loginResponse.user.bindStatus
					.equals("1")) // 已激活
			{
				adapter.setActive(mBindingLayout, false);
				adapter.setActive(mProceedBindingLayout, true);
				adapter.setActive(messageAdapter, false);
				adapter.setActive(dateTypeLay, false);
				adapter.setActive(gradeCodeLayout, false);
			}
		}

		// Runs after the branches above, so it decides the score card's visibility last.
		if (hasScore
				&& UserModule.getInstance().loginResponse.user.bindStatus
						.equals("2")) {
			adapter.setActive(gradeCodeLayout, true);
		} else {
			adapter.setActive(gradeCodeLayout, false);
		}
		if (adapter != null) {
			Lg.print("ContextMain",
					UserModule.getInstance().loginResponse.user.bindStatus
							+ "adapter");

			adapter.notifyDataSetChanged();
		}

		String versionNum = UserModule.getInstance().versionNum;// 获取设备新旧型号。
		Lg.print("HomeActivity2-VersionNum:", "--" + versionNum + "--,"
				+ "bindStatus:"
				+ HardwareModule.getInstance().bindStatus);
		// The note button is shown only when versionNum is "2".
		if (!TextUtils.isEmpty(versionNum) && "2".equals(versionNum)) {
			noteBtn.setVisibility(View.VISIBLE);
		} else {
			noteBtn.setVisibility(View.GONE); // 一代设备不显示
		}

		// Status "1" starts the ten-second activation poll; removing pending callbacks first keeps
		// repeated onResume calls from stacking timers. Status "2" stops the poll, and other
		// statuses leave it as it was.
		if (UserModule.getInstance().loginResponse.user.bindStatus.equals("1")) {
			mHandler.removeCallbacks(mThread);
			mHandler.postDelayed(mThread, time);
		}
		if (UserModule.getInstance().loginResponse.user.bindStatus.equals("2")) {
			mHandler.removeCallbacks(mThread);
		}

	}

	/**
	 * Poll interval in milliseconds, 10 000 ms, used both for the first delay and for each
	 * reschedule.
	 */
	private static final long time = 10000;// 定时检查时间

	/**
	 * 定时请求处理
	 */
	private Runnable mThread = new Runnable() {
		@Override
		public void run() {
			// Reschedules itself before sending CHECK_STATE, so the check repeats every ten
			// seconds until removeCallbacks runs in onResume with status "2" or in onDestroy.
			mHandler.postDelayed(mThread, time);
			mHandler.sendEmptyMessage(CHECK_STATE);
		}
	};

	/**
	 * 定期更新主界面
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == CHECK_STATE) {
				CheckActivat_State();
			}

			if (msg.what == ACTION_UPDATEUI) {
				// An empty state is ignored, so bindStatus is never overwritten with an empty
				// value.
				if (TextUtils.isEmpty(str_activatState)) {
					return;
				}

				Lg.print("主界面 =设备状态改变====："
						+ "CheckActivat_State：" + str_activatState + "\n"
						+ UserModule.getInstance().loginResponse.user.bindStatus);

				// Writes the server state into the shared login user object, so other screens that
				// read bindStatus see the new value.
				UserModule.getInstance().loginResponse.user.bindStatus = str_activatState;

				Lg.print("ContextMain",
						UserModule.getInstance().loginResponse.user.bindStatus
								+ "");
				// Same visibility matrix as onResume, except that the recharge panel is not
				// touched here.
				if (UserModule.getInstance().loginResponse.user.bindStatus
						.equals("2")) // 已绑定
				{
					adapter.setActive(messageAdapter, true);
					adapter.setActive(mProceedBindingLayout, false);
					adapter.setActive(mBindingLayout, false);
					adapter.setActive(dateTypeLay, true);
				}

				if (UserModule.getInstance().loginResponse.user.bindStatus
						.equals("1")) // 已激活
				{
					adapter.setActive(mBindingLayout, false);
					adapter.setActive(mProceedBindingLayout, true);
					adapter.setActive(messageAdapter, false);
					adapter.setActive(dateTypeLay, false);
					adapter.setActive(gradeCodeLayout, false);
				}

				if (UserModule.getInstance().loginResponse.user.bindStatus
						.equals("0")) // 未绑定
				{
					adapter.setActive(mBindingLayout, true);
					adapter.setActive(mProceedBindingLayout, false);
					adapter.setActive(messageAdapter, false);
					adapter.setActive(dateTypeLay, false);
					adapter.setActive(gradeCodeLayout, false);
				}
				if (!TextUtils
						.isEmpty(UserModule.getInstance().loginResponse.user.obdId)) { // OBD设备号存在
					if (UserModule.getInstance().loginResponse.user.bindStatus
							.equals("1")) { // 已激活
						adapter.setActive(mBindingLayout, false);
						adapter.setActive(mProceedBindingLayout, true);
						adapter.setActive(messageAdapter, false);
						adapter.setActive(dateTypeLay, false);
						adapter.setActive(gradeCodeLayout, false);

					}
				}

				// hasScore, set by updateView, decides the score card last, overriding the
				// branches above.
				if (hasScore
						&& UserModule.getInstance().loginResponse.user.bindStatus
								.equals("2")) {

					adapter.setActive(gradeCodeLayout, true);
				} else {
					adapter.setActive(gradeCodeLayout, false);
				}
				if (adapter != null) {
					Lg.print("ContextMain",
							UserModule.getInstance().loginResponse.user.bindStatus
									+ "adapter");

					adapter.notifyDataSetChanged();
				}

			}
		};
	};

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
		messageDetailComp.detoryComp();
		// Stops the activation poll so the runnable does not keep posting after the fragment is
		// destroyed.
		mHandler.removeCallbacks(mThread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_advance_binding: // 激活（扫描二维码）
			// The scanner opens only while bindStatus is "0"; it is launched with the
			// WHERE_TO_ACTIVE extra set to the value shown.
			if ("0".equals(UserModule.getInstance().loginResponse.user.bindStatus)) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra(Constant.WHERE_TO_ACTIVE, 10000);
				startBarcodeScanner(intent);
			}
			break;
		case R.id.bn_buy_minix: // 购买米诺（跳转至购买地址网站）
			gotoBuyWebsite();
			break;

		case R.id.order1:
			// Sets the order before restarting the header refresh, so the next message request
			// reads the new order_by.
			order = "0";
			updateOderIcon();
			if (mMsgTypePopupWindow != null) {
				mMsgTypePopupWindow.dismiss();
			}
			// Completing any running refresh first lets headerRefreshing start a new one even if a
			// refresh was already in progress.
			mRefLayout.onHeaderRefreshComplete();

			mRefLayout.headerRefreshing();

			break;
		case R.id.order2:
			order = "1";
			updateOderIcon();
			if (mMsgTypePopupWindow != null) {
				mMsgTypePopupWindow.dismiss();
			}
			mRefLayout.onHeaderRefreshComplete();

			mRefLayout.headerRefreshing();

			break;
		case R.id.mainpage_message_date:
			Intent intent = new Intent();
			intent.setClass(activity, ChooseDateActivity.class);
			// The chooser opens on the current selection, or on today when none has been made; its
			// result arrives in onActivityResult.
			if (datetime != null) {
				intent.putExtra("firstDate",
						StringUtils.formatStringToDate(datetime));
			} else {
				intent.putExtra("firstDate", StringUtils
						.formatStringToDate(StringUtils.getStringDateShort()));

			}

			startActivityForResult(intent, ChooseDateActivity.REQUEST_CODE);
			break;
		case R.id.mainpage_message_type_icon:
			showMsgTypePop();
			break;
		case R.id.title_left_icon:// 点击侧滑页面
			((HomeActivity2) activity).showLeftView();
			break;

		case R.id.title_right_icon:
			((HomeActivity2) activity).showRighttView();
			break;
		case R.id.map_text_lay:
			// Tapping the address overlay behaves the same as tapping the map.
			onMapClick(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Opens the security screen on tab 0 with togo set, using a slide-in-from-top transition.
		Intent it = new Intent(activity, SecurityActivity.class);
		it.putExtra("tabId", 0);
		it.putExtra("togo", true);
		activity.pushActivity(it);
		getActivity().overridePendingTransition(R.anim.slide_in_from_top,
				R.anim.message_page_out);
	}

	@Override
	public void onMapPoiClick(MapPoi poi) {
	}

	public void showFeedback() {
	}

	void updateOderIcon() {
		// Highlights the button for the current order, left for "0" and right for "1"; any other
		// value leaves both backgrounds as they are. leftView and rightView are assigned in
		// showMsgTypePop.
		if ("0".equals(order)) {
			rightView
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.content_msgorder_right));
			leftView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_msgorder_left_in));

		} else if ("1".equals(order)) {
			rightView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_msgorder_right_in));

			leftView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.content_msgorder_left));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ChooseDateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// key_day becomes the new datetime, which later GPS refreshes, score requests and the
			// track screen all reuse.
			datetime = data.getStringExtra("key_day");
			Lg.print(datetime);
			refreshDateInfo(datetime);
			mRefLayout.onHeaderRefreshComplete();

			mRefLayout.headerRefreshing();
			/**
			 * 更新驾驶行为评分和排名
			 */

			getMessageList(datetime, msgType, order);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	View map_text_lay;

	/**
	 * 显示消息类型筛选弹窗
	 */
	private void showMsgTypePop() {

		// The popup layout is inflated once and reused; its buttons, list adapter and item
		// listener are rebound each time it is shown.
		if (popView == null) {
			popView = activity.inflater.inflate(
					R.layout.content_msgtype_poplay, null);
		}

		ListView list = (ListView) popView.findViewById(R.id.type_list);
		leftView = (TextView) popView.findViewById(R.id.order1);
		rightView = (TextView) popView.findViewById(R.id.order2);
		updateOderIcon();
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);

		// The adapter is built once; its constructor fills messageTypeList and messageTypeKey,
		// which the item listener below depends on.
		if (listPopAdapter == null) {
			listPopAdapter = new ListPopAdapter();
			list.setAdapter(listPopAdapter);
		} else {
			listPopAdapter.notifyDataSetChanged();
		}

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// msgType is set and the refresh started before the label changes; currentIndex
				// moves the highlight the next time the popup opens.
				processAfterItemClick(position);
				messageType.setText(messageTypeList.get(position));
				listPopAdapter.currentIndex = position;
				mMsgTypePopupWindow.dismiss();
			}

		});

		// The popup is half the screen width and a third of its height, e.g. 540x640 on a
		// 1080x1920 screen. Outside touches and focus let a tap elsewhere dismiss it.
		mMsgTypePopupWindow = new PopupWindow(popView,
				(int) (activity.SCREEN_WIDTH / 2.0f),
				(int) (activity.SCREEN_HEIGHT / 3.0f));
		mMsgTypePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.content_msgtype_popbg));
		mMsgTypePopupWindow.setOutsideTouchable(true);
		mMsgTypePopupWindow.setFocusable(true);
		mMsgTypePopupWindow.showAsDropDown(messageType);
	}

	protected void processAfterItemClick(int position) {
		// Index 0 maps to the null key, which removes the type filter from the next request.
		msgType = messageTypeKey.get(position);

		mRefLayout.onHeaderRefreshComplete();

		mRefLayout.headerRefreshing();
	}

	/**
	 * 从服务端请求消息列表数据并显示
	 *
	 * @param msg_type
	 */
	private void getMessageList(String date, String msg_type, String order) {
		GetMessageListRequest request = new GetMessageListRequest();
		// The request carries the token, day, type filter and order; a null date or type is sent
		// as null.
		request.token = UserModule.getInstance().loginResponse.token;
		request.date = date;
		request.msg_type = msg_type;
		request.order_by = order;

		if (currentService != null) {
			// Cancelling the previous service keeps a slower, older filter's reply from
			// overwriting the rows of the latest one.
			currentService.cancel();
		}
		currentService = new GetMessageListService();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {

				hiddenProgressBar();

				// On a failed request the refresh indicator is stopped and no score request
				// follows.
				if (data == null) {
					mRefLayout.onHeaderRefreshComplete();
					return;
				}
				GetMessageListResponse pushMsg = (GetMessageListResponse) data;
				// When validationUser rejects the head code the callback returns before the score
				// request.
				if (!validationUser(pushMsg.apipateo.head.code)) {
					return;
				}

				// Rows are cached and shown only for head code "10000"; other codes skip display
				// but still reach requestDate.
				if (pushMsg.apipateo.head.code.equals("10000")) {

					CacheUtil.saveObject(KEY_HOME_PAGE_VALUE, pushMsg);

					refrPushMessageInfo(pushMsg.apipateo.body.list, order);
				}

				/**
				 * 更新驾驶行为评分和排名
				 */

				requestDate();
			}
		}, request, currentService, CacheType.DEFAULT_NET);
	}

	private void requestDate() {

		// The score request uses the user's OBD id, the car's VIN, locus set to "true" and the
		// selected datetime.
		IndexRequest request = new IndexRequest();
		request.checkcode = "1111";
		request.obdsn = UserModule.getInstance().loginResponse.user.obdId;
		request.vincode = UserModule.getInstance().loginResponse.car.vinCode;
		request.locus = "true";
		request.date = datetime;

		// 异步请求数据
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {

				// The refresh indicator is stopped here, after the second request, whether or not
				// data came back.
				mRefLayout.onHeaderRefreshComplete();

				if (data == null) {
					toast("请求数据失败");
					return;
				}

				IndexResponse response = (IndexResponse) data;
				// A response without a header is ignored, leaving the score card as it was.
				if (response.header != null) {
					updateView(response);
				}
			}

		}, request, new IndexService());

	}

	/**
	 * 更新驾驶行为
	 *
	 * @param response
	 */
	private void updateView(IndexResponse response) {

		// Without locus data hasScore is left unchanged and nothing is redrawn.
		if (response.body.locus == null) {
			return;
		}

		// A positive score sets hasScore and rebuilds the list so refreashMainList can show the
		// card when bindStatus is "2"; a score of zero or below hides it.
		if (Integer.parseInt(response.body.locus.score) > 0) {
			hasScore = true;
			refreashMainList();

			if (scoreTextView != null) {
				scoreTextView.setText(response.body.locus.score);
			}
			if (messageView != null) {
				String number = response.body.locus.ranking;
				String total = "当前驾驶得分超过了 " + number + " 的车友";
				SpannableString ss = new SpannableString(total);
				// The prefix before the number is 10 characters long, so the span starts at 10;
				// for ranking "85%" it colours characters 10 to 13.
				ss.setSpan(new ForegroundColorSpan(Color.rgb(243, 108, 86)),
						10, 10 + number.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);// 排名高亮显示

				messageView.setText(ss);
			}
			if (timeView != null) {
				timeView.setText(response.body.locus.locus_alltime);
			}
			if (speedView != null) {
				speedView.setText(response.body.locus.avgspeed);
			}
			if (totalMileageView != null) {
				totalMileageView.setText(response.body.locus.mileage);
			}
			if (ratingBar != null) {
				try {
					// A grade that is not a float is logged and the previous rating stays.
					float grade = Float.parseFloat(response.body.locus.grade);
					ratingBar.setRating(grade);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			hasScore = false;

			refreashMainList();
		}

	}

	protected void refrPushMessageInfo(
			ArrayList<GetMessageListResponse.List> listMsg, String order2) {

		// Both cached and fresh responses pass through processMessageList.
		processMessageList(listMsg, order2);
	}

	/**
	 * 对消息进行处理
	 *
	 * @param listMsg
	 */
	private void processMessageList(
			ArrayList<GetMessageListResponse.List> listMsg, String order) {

		Lg.print("processMessageList;size=" + listMsg.size());
		// Marks each row's icon_type by walking the list: order "0" walks from the end, order "1"
		// from the start. OnOff and Stop rows get "0", with OnOff clearing startFlag and Stop
		// setting it. Other rows get "1" while the flag is clear and "0" otherwise, and date rows
		// with msg_id "-10" are skipped. For order "1", the rows OnOff, Moving, Stop, Moving
		// become 0, 1, 0, 0.
		if ("0".equals(order)) {
			boolean startFlag = true;
			for (int i = listMsg.size() - 1; i >= 0; i--) {

				if ("-10".equals(listMsg.get(i).msg_id)) {
					// 日期项不处理
				} else if ("OnOff".equals(listMsg.get(i).msg_type)) {
					// 开机消息
					listMsg.get(i).icon_type = "0";
					startFlag = false;
				} else if ("Stop".equals(listMsg.get(i).msg_type)) {
					// 熄火消息
					listMsg.get(i).icon_type = "0";
					startFlag = true;
				} else if (startFlag) {
					listMsg.get(i).icon_type = "0";

				} else {
					listMsg.get(i).icon_type = "1";
				}
			}
		} else if ("1".equals(order)) {
			boolean startFlag = true;
			for (int i = 0; i < listMsg.size(); i++) {

				if ("-10".equals(listMsg.get(i).msg_id)) {
					// 日期项不处理
				} else if ("OnOff".equals(listMsg.get(i).msg_type)) {
					// 开机消息
					listMsg.get(i).icon_type = "0";
					startFlag = false;
				} else if ("Stop".equals(listMsg.get(i).msg_type)) {
					// 熄火消息
					listMsg.get(i).icon_type = "0";
					startFlag = true;
				} else if (startFlag) {
					listMsg.get(i).icon_type = "0";
				} else {
					listMsg.get(i).icon_type = "1";
				}
			}
		}

		// The list is changed in place and kept so that processItemClick can look up the clicked
		// message by the same positions the adapter shows.
		this.listPushMsg = listMsg;
		Lg.print("processMessageList;size=" + listMsg.size());
		messageAdapter.updateDataList(listPushMsg, order);

	}

	private GetMessageListResponse.List getDateItem(String date) {
		GetMessageListResponse.List listItem = new GetMessageListResponse.List();
		listItem.msg_id = "-10";
		try {
			listItem.time = date + "    "
					+ DateToWeek(formatStringToDate(date));
		} catch (ParseException e) {
			listItem.time = date;
			e.printStackTrace();
		} // 设置返回日期对应的时间；

		return listItem;
	}

	@Override
	public void receiverSuccess() {
		// A push reloads the messages only while the fragment is attached and the date label shows
		// today.
		String dateStr = messageDateText.getText().toString();

		if (isAdded()) {
			if (StringUtils.getStringDateShort().equals(dateStr)) {
				getMessageList(datetime, msgType, order);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, with 10 rows in the merged adapter and 7 messages, list position 5 maps to
		// message 2.
		Lg.print("position=" + position);
		// Subtracts the active header rows in front of the message list in the merged adapter
		// (map, date/type, and the score and recharge rows when they are shown).
		processItemClick(view, position - (adapter.getCount() - messageAdapter.getCount()));

	}

	/**
	 * list点击后处理方法
	 *
	 * @param view
	 * @param position
	 */
	private void processItemClick(View view, int position) {

		// position % size keeps the index inside the message list. "Active" messages open the
		// hardware page, date rows do nothing, and rows with an empty type show an error toast.
		if ("Active".equals(listPushMsg.get(position % listPushMsg.size()).msg_type)) {
			pushActivity(HardwareVersion2Activity.class);
			return;
		}

		if ("-10".equals(listPushMsg.get(position % listPushMsg.size()).msg_id)) {
			return;
		}

		// 如果消息类型为空不进行点击事件处理
		if (TextUtils
				.isEmpty(listPushMsg.get(position % listPushMsg.size()).msg_type)) {
			// msg_type为空
			toast("数据异常");
			return;
		}

		// The detail opens only when the row's bottom plus 55 dp fits inside the fragment view.
		// Equality uses a y moved up by half the row height, and rows lower down are ignored. For
		// example, if dip2px(55) is 165 and the row bottom is 900 in a 1500 px view, y becomes
		// 1065.
		if (view.getBottom() + dip2px(55) < this.getView().getHeight()) {

			CaptureScreenTool.InstanseCaptureScreenStack().setPositionY(
					view.getBottom() + dip2px(55));
			// The screen is captured before the detail view is built and displayed, so the
			// snapshot shows the list rather than the detail.
			prepareForAnimation();
			prepareForIntentData(position);
		} else {
			if (view.getBottom() + dip2px(55) == this.getView().getHeight()) {
				CaptureScreenTool
						.InstanseCaptureScreenStack()
						.setPositionY(
								view.getBottom() + dip2px(55)
										- view.getHeight() / 2);
				prepareForAnimation();
				prepareForIntentData(position);
			}
		}
	}

	/**
	 * 截屏并开始动画
	 */
	private void prepareForAnimation() {
		captureScreen();
	}

	/**
	 * 截屏
	 */
	@SuppressLint("ShowToast")
	public void captureScreen() {
		Bitmap currentScreenBitmap;
		View view = activity.getWindow().getDecorView();
		view = activity.getWindow().getDecorView();
		// Draws the whole decor view into its drawing cache so that it can be copied as a bitmap.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap drawingCache = view.getDrawingCache();

		// 得到状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height; the crop starts below it.
		int statusHeight = frame.top;
		// 得到屏幕的宽度
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The crop covers the full width and the decor height minus the status bar, e.g. 1920 - 72
		// = 1848 rows starting at y 72.
		captureScreenHeight = view.getHeight() - statusHeight;
		currentScreenBitmap = Bitmap.createBitmap(drawingCache, 0,
				statusHeight, width, captureScreenHeight);

		drawingCache.recycle();
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);

		// The cropped snapshot is added to CaptureScreenTool's bitmap stack, alongside the y
		// position set in processItemClick.
		CaptureScreenTool.InstanseCaptureScreenStack().addBitMap(
				currentScreenBitmap);
	}

	/**
	 * 为启动下一个Activity做准备
	 */
	private void prepareForIntentData(int position) {
		// The detail component is filled with the clicked message and the current order, then
		// shown inside childLayout.
		messageDetailComp
				.buildViewByData(
						listPushMsg.get(position % listPushMsg.size()), order,
						true);
		messageDetailComp.display();
	}

	@Override
	public void onHeaderRefresh(HomePullToRefreshView view) {
		// A pull refresh reloads GPS and messages only when the application reports a login;
		// otherwise the indicator is stopped at once.
		if (((LanvevikMobileApplication) activity.getApplication()).isLogin()) {
			getCarGpsInfo();
			getMessageList(datetime, msgType, order);
		} else {
			view.onHeaderRefreshComplete();
		}
	}

	/**
	 * 消息类型筛选popupWindow的内容
	 */
	class ListPopAdapter extends BaseAdapter {
		public int currentIndex = 0;

		public ListPopAdapter() {
			initPoPListData();
		}

		@Override
		public int getCount() {
			return messageTypeList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageTypeList.get(position);
		}

		private void initPoPListData() {
			// Filled once thanks to the null check; the two lists must keep the same length and
			// order, because the item listener reads both at the same index.
			if (messageTypeList == null) {
				messageTypeList = new ArrayList<String>();
				messageTypeList.add("全部类型");
				messageTypeList.add("碰撞提醒");
				messageTypeList.add("行程轨迹");
				messageTypeList.add("违章提醒");
				messageTypeList.add("车辆位置");
				messageTypeList.add("路况提醒");
				messageTypeList.add("电压报警");
				messageTypeList.add("故障提醒");
				messageTypeList.add("活动提醒");
				messageTypeList.add("设备状态");
				messageTypeList.add("天气预报");
				messageTypeList.add("消费信息");
				messageTypeList.add("设备异常");
				// 与上面的类型名称一一对应
				messageTypeKey = new ArrayList<String>();
				messageTypeKey.add(null);
				messageTypeKey.add("AbnormalMovement");
				// Several server types joined by commas form one filter entry; the joined string
				// is sent as msg_type.
				messageTypeKey.add("OnOff,Moving,TripReport,Stop");// 整条行程包含开关机
				messageTypeKey.add("ViolateRegulationsExpired");
				messageTypeKey.add("FenceIN,FenceOUT");// 地址
				messageTypeKey
						.add("Roadstatus_h2c,Roadstatus_c2h");// 回家，去公司
				messageTypeKey.add("BatteryLow");
				messageTypeKey.add("Fault");
				messageTypeKey.add("Activities");
				messageTypeKey.add("Active");
				messageTypeKey.add("Rain");
				messageTypeKey.add("Cost");
				messageTypeKey.add("Plug");
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Recycles row views through a ViewHolder so each row's TextView is found once.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.inflater.inflate(
						R.layout.content_msgtype_poplay_listitem, null, false);
				holder.itemTextView = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (currentIndex == position) {
				holder.itemTextView.setTextColor(getResources().getColor(
						R.color.yellow));
				holder.itemTextView.setBackgroundColor(Color.rgb(143, 145, 146));
			} else {
				holder.itemTextView.setTextColor(getResources().getColor(
						R.color.white));
				// Clearing the background resets recycled rows that were highlighted before.
				holder.itemTextView.setBackgroundResource(0);
			}

			holder.itemTextView.setText(messageTypeList.get(position));
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView itemTextView;
		}

	}

	private void gotoBuyWebsite() { // 跳转至米诺购买网站
		Intent intent = new Intent();
		// Opens mBuy_URL with the VIEW action, so the system picks a browser.
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(mBuy_URL);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 检查设备激活状态
	 */
	private void CheckActivat_State() {

		// Without a token no state request is sent; this also keeps the ten-second poll from
		// calling the server after logout.
		if (TextUtils.isEmpty(UserModule.getInstance().loginResponse.token)) {
			return;
		}

		CheckActivatStateRequest checkActivatStateRequest = new CheckActivatStateRequest();
		checkActivatStateRequest.token = UserModule.getInstance().loginResponse.token;
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object data) {
				Lg.print("===CheckActivat_State====");
				if (data == null) {
					// A null reply only shows a toast; bindStatus is left unchanged.
					toast("网络不行啊");
					return;
				}

				CheckActivatStateResponse res = (CheckActivatStateResponse) data;
				if (!validationUser(res.apipateo.head.code)) {
					return;
				}

				if (res.apipateo.head.code.equals("10000")) {
					// An empty state is ignored, so the handler is not asked to apply it.
					if (TextUtils.isEmpty(res.apipateo.body.state)) {
						return;
					}

					// The state is saved before the handler message is sent, because the
					// ACTION_UPDATEUI branch reads str_activatState rather than the response.
					str_activatState = res.apipateo.body.state;
					if (res.apipateo.body.state != UserModule.getInstance().loginResponse.user.bindStatus) { // 状态不一致时，修改状态
						mHandler.sendEmptyMessage(ACTION_UPDATEUI);
					}
				} else {
					toast(res.apipateo.head.msg);
				}

			}
		}, checkActivatStateRequest, new CheckActivatStateService(),
				CacheType.DEFAULT_NET);

	}

	/**
	 * Pager adapter over a fixed list of page views supplied by the caller; each page is the view
	 * itself.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		public MyViewPagerAdapter(ArrayList<View> mListViews) {
			this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for the same position.
			container.removeView(mListViews.get(position));//删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
			// Adds the page at child index 0 and returns the view itself, so isViewFromObject can
			// compare by identity.
			container.addView(mListViews.get(position), 0);//添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();//返回页卡的数量
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE whenever there are pages makes notifyDataSetChanged rebuild
			// every page; an empty list falls back to the default result.
			if (mListViews.size() > 0) {
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;//判断页卡
		}
	}

}
