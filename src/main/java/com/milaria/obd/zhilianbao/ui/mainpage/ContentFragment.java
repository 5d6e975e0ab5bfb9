/*
 * Builds a home screen whose list stacks a car-location map, a date and message-type bar, an
 * optional driving-score card, and then message rows, all joined by a MergeAdapter. On creation it
 * shows the last known location from the login response, renders any cached message list, and
 * requests fresh GPS and message data. The GPS result comes back as a REFERSH_CAR_GPS event that
 * refreshMapInfo handles. Every message response is followed by requestDate, whose score decides
 * whether the score card is part of the list. Pull-to-refresh, the date picker, the type popup,
 * the order buttons and push receipts reuse the fields datetime, msgType and order as the current
 * filter.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.CacheUtil;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.commonsware.cwac.merge.MergeAdapter;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.PushReceiver;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.cost.CostModel;
import com.milaria.obd.zhilianbao.cost.NewCostActivity;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.LanvevikMobileApplication;
import com.milaria.obd.zhilianbao.ui.mainpage.adapter.MainpageMessageAdapter2;
import com.milaria.obd.zhilianbao.ui.mainpage.messagedetail.MessageDetailActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.HomePullToRefreshView;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.ListViewHasViewpager;
import com.milaria.obd.zhilianbao.ui.mainpage.widget.Point;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.StringUtils;
import com.lanvevik.service.request.GetCarGpsRequest;
import com.lanvevik.service.request.GetMessageListRequest;
import com.lanvevik.service.request.IndexRequest;
import com.lanvevik.service.response.GetCarGpsResponse;
import com.lanvevik.service.response.GetMessageListResponse;
import com.lanvevik.service.response.IndexResponse;
import com.lanvevik.service.service.GetCarGpsService;
import com.lanvevik.service.service.GetMessageListService;
import com.lanvevik.service.service.IndexService;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * 内容
 */
public class ContentFragment extends LanvevikFragment implements View.OnClickListener, PushReceiver.IPushReceiver,
		AdapterView.OnItemClickListener, HomePullToRefreshView.OnHeaderRefreshListener,BaiduMap.OnMapClickListener {

	/**
	 * The two order buttons inside the type popup. They stay null until showMsgTypePop first runs,
	 * and updateOderIcon dereferences them.
	 */
	private TextView leftView;
	private TextView rightView;
	private ImageView leftBehindIcon, rightBehindIcon;

	private HomePullToRefreshView mRefLayout;
	/**
	 * Receives the on-screen rectangle of the map from setMapArea.
	 */
	ListViewHasViewpager mainList;
	private View  mapViewLay,noteBtn;
	private View  gradeCodeLayout ,dateTypeLay;
	private MapView mapView;

	private BaiduMap mBaiduMap;
	private TextView addressText, updateTimeText;
	private TextView messageDateText, messageType;
	TextView messageView,timeView,speedView,totalMileageView;
	View map_text_lay;
	RatingBar ratingBar;
	/**
	 * Replaced by a new MergeAdapter each time refreashMainList runs.
	 */
	private MergeAdapter adapter = null;
	Boolean mapScall = false;

	/**
	 * Selected day for message and index requests. Null means today, and it is only set from the
	 * ChooseDateActivity result.
	 */
	private String datetime = null;

	private PopupWindow mMsgTypePopupWindow;

	/**
	 * Last processed non-empty message list. Both the scroll date bar and item clicks index into
	 * it.
	 */
	ArrayList<GetMessageListResponse.List> listPushMsg;

	private PositionPoint carPoint;
	Marker mMarker;
	private TextView refreshBar;

	/**
	 * Sort key sent as order_by. With "0" processMessageList walks the list from the end, and with
	 * "1" from the start. "0" highlights the left popup button.
	 */
	public String order = "0";
	/**
	 * Message type filter sent as msg_type. Null is the "all types" entry, index 0 of
	 * messageTypeKey.
	 */
	public String msgType = null;
	/**
	 * Popup labels. They are filled lazily by the ListPopAdapter constructor, in step with
	 * messageTypeKey.
	 */
	private ArrayList<String> messageTypeList;
	/**
	 * Server type keys. Index i matches label i in messageTypeList.
	 */
	private ArrayList<String> messageTypeKey;
	View popView;
	ListPopAdapter listPopAdapter;
	MainpageMessageAdapter2 messageAdapter;
	TextView scoreTextView;

    /**
     * Cache key for the last response that had code "10000". initMyData renders it while the
     * network request is still running.
     */
    private static final String KEY_HOME_PAGE_VALUE = "KEY_HOME_PAGE_VALUE";
    
	@Override
	protected int create() {
		return R.layout.fragment_mainpage_message2;
	}

	@Override
	protected void initComp() {
		 // Written with commit on every initComp, so isFirstIn is false from the first view
		 // creation on.
		 BasicApplication.mPref.edit().putBoolean("isFirstIn", false).commit();
		// Views must exist before initMyData, because refreshMapInfo and refreshDateInfo write
		// into them.
		initViews();
		initMyData();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every onStart. getCarGpsInfo dispatches the event after storing the
		// response in HomeModule.
		this.addBasicEventListener("REFERSH_CAR_GPS", new BasicEventDispatcher.IBasicListener() {
			@Override
			public void handleEvent(BasicEvent event) {
				// Skips when isAlive() reports false, so no view is touched. Responses with an
				// empty address are ignored entirely.
				if (!isAlive())
					return;
				GetCarGpsResponse response = (GetCarGpsResponse) event.getData();
				if(!isEmpty(response.address)) {
					refreshMapInfo(response);
					Lg.print(this+response.address);
				}
			}
		});
	}

	private void initViews() {
		refreshBar = (TextView) findViewById(R.id.msg_refresh_bar);
		refreshBar.setVisibility(View.GONE);
		// Created here, before refreashMainList adds it as the last section of the merged list.
		messageAdapter = new MainpageMessageAdapter2(activity);
		mRefLayout = (HomePullToRefreshView) findViewById(R.id.msg_refresh_layout);
		mRefLayout.setOnHeaderRefreshListener(this);
		mainList = (ListViewHasViewpager) findViewById(R.id.conten_list);
		mainList.setOnItemClickListener(this);
		// Only logs the touch y and returns false, so the list still handles the touch itself.
		mainList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent point) {
				Lg.print("point.y="+point.getY());
				return false;
			}
		});
		mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Positions 0 and 1 are the map and date bar, so the message shown for position p
				// is listPushMsg[p-2]. For example, firstVisibleItem 5 shows the first ten
				// characters of entry 3's time. The text is only reset when it differs.
				if(firstVisibleItem>2) {
					refreshBar.setVisibility(View.VISIBLE);
					if(!refreshBar.getText().equals(listPushMsg.get(firstVisibleItem-2).time.substring(0,10))) {
						refreshBar.setText(listPushMsg.get(firstVisibleItem-2).time.substring(0,10));
						Lg.print(listPushMsg.get(firstVisibleItem-2).time);
					}
				}
				else refreshBar.setVisibility(View.GONE);
			}
		});

		leftBehindIcon = (ImageView) findViewById(R.id.title_left_icon);
		rightBehindIcon = (ImageView) findViewById(R.id.title_right_icon);
		leftBehindIcon.setOnClickListener(this);
		rightBehindIcon.setOnClickListener(this);
		// Inflated without a parent and given one third of the screen height. For example,
		// SCREEN_HEIGHT 1920 gives a 640 px header row.
		mapViewLay = activity.inflater.inflate(R.layout.fragment_mainpage_content_map, null);
		mapViewLay.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (activity.SCREEN_HEIGHT / 3.0f)));
		mapView = (MapView) mapViewLay.findViewById(R.id.message_map);
		map_text_lay = mapViewLay.findViewById(R.id.map_text_lay);
		map_text_lay.setOnClickListener(this);
		mBaiduMap = mapView.getMap();
		// With every gesture off the map stays fixed. Taps go to onMapClick instead.
		UiSettings uiSettings = mBaiduMap.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setZoomGesturesEnabled(false);
		uiSettings.setScrollGesturesEnabled(false);
		mBaiduMap.setOnMapClickListener(this);
		int childCount = mapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls|| child instanceof ImageView) {// 隐藏缩放控件和百度图标
				child.setVisibility(View.INVISIBLE);
			}
		}
		addressText = (TextView) mapViewLay.findViewById(R.id.map_text_address);
		updateTimeText = (TextView) mapViewLay.findViewById(R.id.map_text_update_time);
		// Must run after mapView and mainList are assigned, since the posted task reads both.
		setMapArea();

		// Inflated once. It only enters the list when hasScore is true.
		gradeCodeLayout = activity.inflater.inflate(R.layout.grade_code_layout, null);
		scoreTextView = (TextView) gradeCodeLayout.findViewById(R.id.score_text);
		messageView = (TextView) gradeCodeLayout.findViewById(R.id.message_text);
		timeView = (TextView) gradeCodeLayout.findViewById(R.id.timer_text);
		speedView = (TextView) gradeCodeLayout.findViewById(R.id.speed_text);
		totalMileageView = (TextView) gradeCodeLayout.findViewById(R.id.mileage_text);
		ratingBar =(RatingBar) gradeCodeLayout.findViewById(R.id.rating_bar);

		dateTypeLay = activity.inflater.inflate(R.layout.fragment_mainpage_content_datetype, null);
		messageDateText = (TextView) dateTypeLay.findViewById(R.id.mainpage_message_date);
		messageType = (TextView) dateTypeLay.findViewById(R.id.mainpage_message_type_icon);
		noteBtn  = dateTypeLay.findViewById(R.id.mainpage_note_btn);
		messageType.setOnClickListener(this);
		messageDateText.setOnClickListener(this);
		// Sets the static CostModel flag before NewCostActivity starts, so that activity reads it
		// on creation.
		noteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CostModel.isDefaultDisplayNumkeyboard = true;
				pushActivity(NewCostActivity.class);
			}
		});

	}

	/**
	 * Posted to the map view so it runs after layout, when the screen position and size are valid.
	 * For example, a 1080x640 map at (0,200) gives the corners (0,200) and (1080,840).
	 */
	private void setMapArea() {
		mapView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				mapView.getLocationOnScreen(location);
				mainList.setmAreaLeftTop(new Point(location[0],location[1]));
				mainList.setmAreaRightButtom(new Point(location[0]+mapView.getWidth(),location[1]+mapView.getHeight()));
			}
		});
	}

	/**
	 * 显示小车位置
	 */
	private void showCarMarkerAndAddress() {
		// Does nothing without a map, a point, or when carPoint.isEmpty() is true. clear() drops
		// the previous overlay, so only one car marker exists. The camera centres on the car at
		// zoom 15.
		if (mBaiduMap != null) {
			if (carPoint == null)
				return;
			if (carPoint.isEmpty())
				return;
			mBaiduMap.clear();
			MarkerOptions oo = new MarkerOptions().position(new LatLng(carPoint.getLatitude(), carPoint.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_icon)).zIndex(9).draggable(true)
					.anchor(0.5f, 0.5f);
			mMarker = (Marker) (mBaiduMap.addOverlay(oo));

			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(carPoint.getLatitude(),
					carPoint.getLongitude()), 15.0f));
		}
	}

	/**
	 * 刷新地图信息
	 */
	private void refreshMapInfo(GetCarGpsResponse home ) {
		// With no response, the cached indexMessage from the login response supplies the text.
		// Coordinates are only set when their string is non-empty.
		if (home == null) {
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.address))
				addressText.setText(UserModule.getInstance().loginResponse.indexMessage.address);
			else
				addressText.setText(getResources().getString(R.string.no_car_address));
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.updateTime))
				updateTimeText.setText(getResources().getString(R.string.update_time_key)+UserModule.getInstance().loginResponse.indexMessage.updateTime);
			else
				updateTimeText.setText(getResources().getString(R.string.update_time));
			carPoint = new PositionPoint();
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat))
				carPoint.setLatitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
			if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng))
				carPoint.setLongitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
		} else {
			// The text comes from home, but the copies into indexMessage read HomeModule's
			// getCarGpsResponse. getCarGpsInfo sets that to this same response before dispatching,
			// so the login cache keeps the newest values for a later null call.
			if (!isEmpty(home.address)) {
				addressText.setText(home.address);
				UserModule.getInstance().loginResponse.indexMessage.address = HomeModule.getInstance().getCarGpsResponse.address;
			}
			if (!isEmpty(home.updateTime)) {
				UserModule.getInstance().loginResponse.indexMessage.updateTime = HomeModule.getInstance().getCarGpsResponse.updateTime;
				updateTimeText.setText(getResources().getString(R.string.update_time_key)+UserModule.getInstance().loginResponse.indexMessage.updateTime);
			}
			// Coordinates are replaced only when both lat and lng are present. Otherwise carPoint
			// keeps its previous value and the marker is redrawn there.
			boolean hasLocationInfo = !isEmpty(HomeModule.getInstance().getCarGpsResponse.lat) && !isEmpty(HomeModule.getInstance().getCarGpsResponse.lng);
			if (hasLocationInfo) {
				carPoint = new PositionPoint();
				carPoint.setLatitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lat));
				carPoint.setLongitude(Double.valueOf(HomeModule.getInstance().getCarGpsResponse.lng));
				UserModule.getInstance().loginResponse.indexMessage.lat = HomeModule.getInstance().getCarGpsResponse.lat;
				UserModule.getInstance().loginResponse.indexMessage.lng = HomeModule.getInstance().getCarGpsResponse.lng;
			}
		}
		showCarMarkerAndAddress();
	}

	/**
	 * The row order is fixed: map, date bar, optional score card, then messages. Messages
	 * therefore start at position 2 or 3, which onItemClick relies on.
	 */
	private void refreashMainList(){
		adapter = new MergeAdapter();
		adapter.addView(mapViewLay);
		adapter.addView(dateTypeLay);
		if (hasScore){
			adapter.addView(gradeCodeLayout);
		}
		adapter.addAdapter(messageAdapter);
		mainList.setAdapter(adapter);
	}

	/**
	 * Set by updateView from the index score. It stays false until a positive score arrives.
	 */
	private boolean hasScore = false;
	private void initMyData() {
		// The cached location is shown first, then the date text and list are built, so the
		// requests below only update existing views.
		refreshMapInfo(null);
		refreshDateInfo(datetime);
		refreashMainList();
		// Static hook. The most recently initialised fragment receives the receiverSuccess calls.
		PushReceiver.receiverListener = this;
		getCarGpsInfo();
		getMessageList(datetime, msgType, order);
		// Read after the network request has started. The callback for that request renders later
		// and replaces this cached list.
		GetMessageListResponse response = (GetMessageListResponse) CacheUtil.getObject(KEY_HOME_PAGE_VALUE);
		if (response != null) {
			refrPushMessageInfo(response.apipateo.body.list, order);
		}
	}

	/**
	 * 去获取小车GPS
	 */
	private void getCarGpsInfo() {
		// Without a token no request is made. A null result is dropped without touching the map.
		if (isEmpty(UserModule.getInstance().loginResponse.token))
			return;
		GetCarGpsRequest getCarGpsRequest = new GetCarGpsRequest();
		getCarGpsRequest.token = UserModule.getInstance().loginResponse.token;
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				if (object == null)
					return;
				GetCarGpsResponse response = (GetCarGpsResponse) object;
				HomeModule.getInstance().getCarGpsResponse =response;
				BasicEvent event = new BasicEvent("REFERSH_CAR_GPS");
				event.setData(response);
				dispatchBasicEvent(event);
			}
		}, getCarGpsRequest, new GetCarGpsService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Null shows today's short date string from StringUtils instead of a chosen day.
	 */
	private void refreshDateInfo(String datetime) {
		if (datetime == null)
			messageDateText.setText(StringUtils.getStringDateShort());
		else
			messageDateText.setText(datetime);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Saves the displayed date text under "home_display_time", cancels the activity's tasks,
		// hides the progress bar, and closes the type popup if it is open.
		CacheUtil.saveObject("home_display_time", messageDateText.getText().toString());
		activity.cancelAllTask();
		this.hiddenProgressBar();
		if (mMsgTypePopupWindow != null)
			mMsgTypePopupWindow.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView lifecycle calls are forwarded in onResume, onPause and onDestroy, as the map
		// SDK expects. The refresh header is also reset on every resume.
		mapView.onResume();
		mRefLayout.onHeaderRefreshComplete();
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

	public void showFeedback() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_text_lay:
			// The text layer over the map reuses onMapClick. A null LatLng is fine because it is
			// never read there.
			onMapClick(null);
			break;
		case R.id.title_left_icon:
			((HomeActivity2) activity).showLeftView();
			break;
		case R.id.title_right_icon:
			((HomeActivity2) activity).showRighttView();
			break;
		case R.id.mainpage_message_date:
			Intent intent = new Intent();
			intent.setClass(activity, ChooseDateActivity.class);
			// The picker opens at the chosen day, or at today when none is chosen. Its answer
			// returns to onActivityResult.
			if (datetime != null) {// 日期时间置顶
				intent.putExtra("firstDate", StringUtils.formatStringToDate(datetime));
			} else {
				intent.putExtra("firstDate", StringUtils.formatStringToDate(StringUtils.getStringDateShort()));
			}
			startActivityForResult(intent, ChooseDateActivity.REQUEST_CODE);
			break;
		case R.id.mainpage_message_type_icon:
			showMsgTypePop();
			break;
		case R.id.order1:
			// Both order buttons follow the same steps. They set the field, restyle the buttons,
			// close the popup, then complete and restart the header refresh. The next
			// getMessageList call reads the new order.
			order = "0";
			updateOderIcon();
			if (mMsgTypePopupWindow != null)
				mMsgTypePopupWindow.dismiss();
			mRefLayout.onHeaderRefreshComplete();
			mRefLayout.headerRefreshing();
			break;
		case R.id.order2:
			order = "1";
			updateOderIcon();
			if (mMsgTypePopupWindow != null)
				mMsgTypePopupWindow.dismiss();
			mRefLayout.onHeaderRefreshComplete();
			mRefLayout.headerRefreshing();
			break;
		default:
			break;
		}
	}

	/**
	 * leftView and rightView must already be set by showMsgTypePop. An order other than "0" or "1"
	 * leaves both backgrounds unchanged.
	 */
	void updateOderIcon() {
		if ("0".equals(order)) {
			rightView.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_msgorder_right));
			leftView.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_msgorder_left_in));
		} else if ("1".equals(order)) {
			rightView.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_msgorder_right_in));
			leftView.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_msgorder_left));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for the date request is handled. The "key_day" string becomes
		// datetime, and unlike the other filters the list is fetched directly here.
		if (requestCode == ChooseDateActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			datetime = data.getStringExtra("key_day");
			Lg.print(datetime);
			refreshDateInfo(datetime);
			mRefLayout.onHeaderRefreshComplete();
			mRefLayout.headerRefreshing();
			getMessageList(datetime, msgType, order);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * popView is inflated once and reused. The order buttons are looked up and wired again on
	 * every call. A new PopupWindow is made each time at half the screen width and a third of the
	 * height, for example 540x640 on a 1080x1920 screen.
	 */
	private void showMsgTypePop() {
		if (popView == null)
			popView = activity.inflater.inflate(R.layout.content_msgtype_poplay, null);
		ListView typeListView = (ListView) popView.findViewById(R.id.type_list);
		leftView = ((TextView) popView.findViewById(R.id.order1));
		rightView = ((TextView) popView.findViewById(R.id.order2));
		updateOderIcon();
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		// The adapter is created once, and creating it fills messageTypeList and messageTypeKey.
		// Later opens only notify it, so the highlighted row follows currentIndex.
		if (listPopAdapter == null)
			typeListView.setAdapter(listPopAdapter = new ListPopAdapter());
		else
			listPopAdapter.notifyDataSetChanged();
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Runs before the label and highlight update. messageTypeList and messageTypeKey
				// share the same index, so the position selects both the label and the key.
				processAfterItemClick(position);
				messageType.setText(messageTypeList.get(position));
				listPopAdapter.currentIndex = position;
				mMsgTypePopupWindow.dismiss();
			}
		});

		mMsgTypePopupWindow = new PopupWindow(popView, (int) (activity.SCREEN_WIDTH / 2.0f),
				(int) (activity.SCREEN_HEIGHT / 3.0f));
		mMsgTypePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.content_msgtype_popbg));
		mMsgTypePopupWindow.setOutsideTouchable(true);
		mMsgTypePopupWindow.setFocusable(true);
		mMsgTypePopupWindow.showAsDropDown(messageType);
	}

	/**
	 * Index 0 yields a null key, which requests every type.
	 */
	protected void processAfterItemClick(int position) {
		msgType = messageTypeKey.get(position);
		mRefLayout.onHeaderRefreshComplete();
		mRefLayout.headerRefreshing();
	}


	/**
	 * 获取消息列表
	 */
	GetMessageListService currentService;

	/**
	 * order is final because the callback captures it. The response is processed with the order in
	 * force when the request was made, not the field's value at reply time.
	 */
	private void getMessageList(String date, String msg_type, final String order) {
		final GetMessageListRequest r = new GetMessageListRequest();
		r.token = UserModule.getInstance().loginResponse.token;
		r.date = date;
		r.msg_type = msg_type;
		r.order_by = order;
		if (currentService != null)
			currentService.cancel();
		currentService = new GetMessageListService();
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				// A null result ends the header refresh and stops. Only code "10000" caches and
				// renders the list. Any reply that passes validationUser still calls requestDate,
				// whose callback ends the header refresh.
				hiddenProgressBar();
				if (object == null) {
					mRefLayout.onHeaderRefreshComplete();
					return;
				}
				GetMessageListResponse response = (GetMessageListResponse) object;
				if (!validationUser(response.apipateo.head.code))
					return;
				if (response.apipateo.head.code.equals("10000")) {
					CacheUtil.saveObject(KEY_HOME_PAGE_VALUE, response);
					refrPushMessageInfo(response.apipateo.body.list, order);
				}
				requestDate();
			}
		}, r, currentService, CacheType.DEFAULT_NET);
	}

	/**
	 * Only delegates to processMessageList with the same order.
	 */
	protected void refrPushMessageInfo(ArrayList<GetMessageListResponse.List> msgList, String order) {
			processMessageList(msgList, order);
	}


	/**
	 * Lists the message types in the popup and highlights the row at currentIndex. It shares
	 * messageTypeList and messageTypeKey with the fragment.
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

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills both lists only once. They must keep the same length and order. A key with commas
		 * sends several types as one msg_type string.
		 */
		private void initPoPListData() {
			if (messageTypeList == null) {
				messageTypeList = new ArrayList<String>();
				messageTypeList.add("全部类型");// msg_type 为空
				messageTypeList.add("碰撞提醒");// msg_type=AbnormalMovement
				messageTypeList.add("行程轨迹");// msg_type=OnOff,Moving,TripReport,Stop
				messageTypeList.add("违章提醒");// msg_type=ViolateRegulationsExpired
				messageTypeList.add("车辆位置");// msg_type=FenceIN,FenceOUT
				messageTypeList.add("路况提醒");// msg_type=Roadstatus_h2c,Roadstatus_c2h
				messageTypeList.add("电压报警");// msg_type=BatteryLow
				messageTypeList.add("故障提醒");// msg_type=Fault
				messageTypeList.add("活动提醒");// msg_type=Activities
				messageTypeList.add("设备状态");// msg_type=Active
				messageTypeList.add("天气预报");// 下雨 msg_type=Rain
				messageTypeList.add("消费信息");// Cost
				messageTypeKey = new ArrayList<String>();
				messageTypeKey.add(null);
				messageTypeKey.add("AbnormalMovement");
				messageTypeKey.add("OnOff,Moving,TripReport,Stop");
				messageTypeKey.add("ViolateRegulationsExpired");
				messageTypeKey.add("FenceIN,FenceOUT");
				messageTypeKey.add("Roadstatus_h2c,Roadstatus_c2h");
				messageTypeKey.add("BatteryLow");
				messageTypeKey.add("Fault");
				messageTypeKey.add("Activities");
				messageTypeKey.add("Active");
				messageTypeKey.add("Rain");
				messageTypeKey.add("Cost");
			}
		}

		private class ViewHolder {
			TextView itemTextView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is stored in the tag of each newly inflated row, so recycled rows skip
			// findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = activity.inflater.inflate(R.layout.content_msgtype_poplay_listitem, null, false);
				holder.itemTextView = (TextView) convertView.findViewById(R.id.item_text);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled rows are restyled in both branches. setBackgroundResource(0) clears a
			// highlight left over from an earlier position.
			if (currentIndex == position) {
				holder.itemTextView.setTextColor(getResources().getColor(R.color.yellow));
				holder.itemTextView.setBackgroundColor(Color.rgb(143, 145, 146));
			} else {
				holder.itemTextView.setTextColor(getResources().getColor(R.color.white));
				holder.itemTextView.setBackgroundResource(0);
			}

			holder.itemTextView.setText(messageTypeList.get(position));
			return convertView;
		}

	}

	/**
	 * Serves a fixed list of views as pages. Each view is also its own key object.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> mListViews;

		public MyViewPagerAdapter(ArrayList<View> views) {
			mListViews = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added at index 0 of the container and returned as the key, so
			// isViewFromObject compares identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// With any pages present POSITION_NONE is returned, so notifyDataSetChanged rebuilds
			// every page.
			if (mListViews.size() > 0) {
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * A null or empty list gives the adapter an empty list and leaves listPushMsg unchanged.
	 * Otherwise it sets icon_type per entry within each run of entries from the same day, which
	 * are grouped by the first ten characters of time.
	 */
	private void processMessageList(ArrayList<GetMessageListResponse.List> listMessage, String order) {
		Lg.print("processMessageList;size=" + (listMessage == null ? 0 : listMessage.size()));
		if (listMessage == null || listMessage.size() == 0) {
			messageAdapter.updateDataList(new ArrayList<GetMessageListResponse.List>(), order);
			return;
		}

		// For example, order "1" with same-day entries Moving, OnOff, Moving, Stop, Moving gives
		// 0, 0, 1, 0, 0. An OnOff marks the later entries "1" until a Stop resets the marking.
		// Order "0" does the same walking backwards.
		if ("0".equals(order)) {
			String beforeDate = listMessage.get(listMessage.size() - 1).time.substring(0, 10);
			boolean isFirstTar = true;
			for (int i = listMessage.size() - 1; i >= 0; i--) {
				String nextDate = listMessage.get(i).time.substring(0, 10);
				// Entries with msg_id "-10", such as those from getDateItem, keep their icon_type
				// and do not affect the state.
				if("-10".equals(listMessage.get(i).msg_id)){
					continue;
				}else if (nextDate.equals(beforeDate)&&"OnOff".equals(listMessage.get(i).msg_type)) {
					listMessage.get(i).icon_type = "0";
					isFirstTar = false;
					continue;
				}else if (nextDate.equals(beforeDate)&&"Stop".equals(listMessage.get(i).msg_type)) {
					listMessage.get(i).icon_type = "0";
					isFirstTar = true;
					continue;
				}else if (nextDate.equals(beforeDate) ) {
					if (isFirstTar) {
						listMessage.get(i).icon_type = "0";
					} else {
						listMessage.get(i).icon_type = "1";
					}
					continue;
				}
				// Reached only when the day changes. The entry that starts the new day keeps its
				// icon_type, and the state restarts from it.
				isFirstTar = true;
				beforeDate = listMessage.get(i).time.substring(0, 10);
			}
		} else if ("1".equals(order)) {
			String beforeDate = listMessage.get(0).time.substring(0, 10);
			boolean isFirstTar = true;
			for (int i = 0; i < listMessage.size(); i++) {
				String nextDate = listMessage.get(i).time.substring(0, 10);
				if("-10".equals(listMessage.get(i).msg_id)){
					continue;
				}else if (nextDate.equals(beforeDate)&&"OnOff".equals(listMessage.get(i).msg_type)) {
					listMessage.get(i).icon_type = "0";
					isFirstTar = false;
					continue;
				}else if (nextDate.equals(beforeDate)&&"Stop".equals(listMessage.get(i).msg_type)) {
					listMessage.get(i).icon_type = "0";
					isFirstTar = true;
					continue;
				}else if (nextDate.equals(beforeDate)) {
					if (isFirstTar) {
						listMessage.get(i).icon_type = "0";
					} else {
						listMessage.get(i).icon_type = "1";
					}
					continue;
				}
				isFirstTar = true;
				beforeDate = listMessage.get(i).time.substring(0, 10);
			}
		}
		// icon_type was written into the entries of the passed list itself. That list becomes the
		// data source for clicks and the scroll bar.
		listPushMsg = listMessage;

		Lg.print("processMessageList;size=" + listPushMsg.size());
		messageAdapter.updateDataList(listPushMsg, order);

	}

	/**
	 * Builds a row marked with msg_id "-10". Its time is the day, four spaces, and the DateToWeek
	 * text. If parsing fails, time is just the day.
	 */
	private GetMessageListResponse.List getDateItem(String day) {
		GetMessageListResponse.List item = new GetMessageListResponse.List();
		item.msg_id = "-10";
		try {
			item.time = day + "    " + DateToWeek(formatStringToDate(day));
		} catch (ParseException e) {
			item.time = day;
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public void receiverSuccess() {
		String date = messageDateText.getText().toString();
		// A push only reloads the list while the fragment is attached and the day on screen is
		// today. Messages for another day would not change. The current filters are kept.
		if (isAdded() && StringUtils.getStringDateShort().equals(date)) {
			getMessageList(datetime, msgType, order);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Lg.print("position="+position);
		// Subtracts the header rows before indexing listPushMsg. For example, with hasScore true,
		// position 5 opens listPushMsg[2].
		if (hasScore) processItemClick(itemView,position-3);
		else processItemClick(itemView,position-2);
	}

	private void processItemClick(View itemView, int position) {
		// Date rows with msg_id "-10" do nothing. An empty msg_type only shows a toast.
		if ("-10".equals(listPushMsg.get(position).msg_id)){
		}else {
			if (TextUtils.isEmpty(listPushMsg.get(position).msg_type)) {
				toast("数据异常");
			}else{
				// Opens the detail only when the row's bottom plus 55 dp is at or above the
				// fragment view's height. For example, bottom 900 plus 165 px (density 3) against
				// height 1800 stores Y 1065. On an exact match, half the row height is taken off.
				if((itemView.getBottom()+dip2px(55.0f))<getView().getHeight()) {
					CaptureScreenTool.InstanseCaptureScreenStack().setPositionY(itemView.getBottom() + dip2px(55.0f));
					// The capture happens before the detail activity starts, so the stored bitmap
					// shows this screen.
					prepareForAnimation();
					prepareForIntentData(position);
				}else if((itemView.getBottom()+dip2px(55.0f))==getView().getHeight()){
					CaptureScreenTool.InstanseCaptureScreenStack().setPositionY(itemView.getBottom()+dip2px(55.0f)-itemView.getHeight()/2);
					prepareForAnimation();
					prepareForIntentData(position);
				}
			}
		}

	}

	/**
	 * Height of the last capture, meaning the decor view height minus the status bar.
	 */
	private int captureScreenHeight;
	private void prepareForAnimation() {
		captureScreen();
	}

	/**
	 * Copies the decor view's drawing cache without the status bar. For example, a 1920 px decor
	 * with a 72 px bar yields 1848 rows from y 72, at the display width. The cache is then
	 * released and the copy is pushed onto the CaptureScreenTool stack.
	 */
	public void captureScreen() {
		activity.getWindow().getDecorView();
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap b1 = decorView.getDrawingCache();
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		captureScreenHeight = decorView.getHeight() - statusBarHeight;
		// 去掉状态栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, captureScreenHeight);
		b1.recycle();
		decorView.destroyDrawingCache();
		decorView.setDrawingCacheEnabled(false);
		CaptureScreenTool.InstanseCaptureScreenStack().addBitMap(b);
	}

	private void prepareForIntentData(int position) {
		Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
		// Passes the message entry itself and the current order to MessageDetailActivity.
		intent.putExtra("messageID", listPushMsg.get(position));
        intent.putExtra("order", order);
		pushActivity(intent);
		// 取消默认动画
		getActivity().overridePendingTransition(0, 0);
	}

	/**
	 * 下拉刷新
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(HomePullToRefreshView view) {
		// When logged in, both the GPS and the message list are reloaded, and the header ends
		// later in requestDate's callback. When not logged in, it ends at once.
		if (((LanvevikMobileApplication) activity.getApplication()).isLogin()) {
			getCarGpsInfo();
			getMessageList(datetime, msgType, order);
		} else
			view.onHeaderRefreshComplete();
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// The tap position is not used. SecurityActivity opens on tab 0 with togo true, using a
		// slide-in-from-top transition.
		Intent intent = new Intent(activity, SecurityActivity.class);
		intent.putExtra("tabId",0);
		intent.putExtra("togo",true);
		activity.pushActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_from_top, R.anim.message_page_out);
	}

	@Override
	public void onMapPoiClick(MapPoi poi) {

	}

	/**
	 * Runs after every message response. The user's obdId fills both obdsn and vincode, and the
	 * date follows datetime.
	 */
	private void requestDate(){
		String obdSn = UserModule.getInstance().loginResponse.user.obdId;
		IndexRequest indexRequest = new IndexRequest();
		indexRequest.checkcode = "1111";
		indexRequest.obdsn = obdSn;
		indexRequest.vincode = UserModule.getInstance().loginResponse.user.obdId;
		indexRequest.locus = "true";
		indexRequest.date = datetime;
		this.async(new IBasicAsyncTask() {
			@Override
			public void callback(Object object) {
				// The header is completed before the null check, so a failed request still ends
				// the refresh. A failure shows a toast.
				mRefLayout.onHeaderRefreshComplete();
				if (object == null) {
					toast("请求数据失败");
					return;
				}
				IndexResponse response = (IndexResponse) object;
				updateView(response);
			}
		}, indexRequest, new IndexService());
	}

	private void updateView(IndexResponse response) {
		// A score of 0 or below rebuilds the list without the score card. Either branch rebuilds
		// the adapter, so hasScore must be set first.
		if (Integer.parseInt(response.body.locus.score) <= 0){
			hasScore = false;
			refreashMainList();
			return;
		}
		hasScore = true;
		refreashMainList();
		if (scoreTextView!=null)scoreTextView.setText(response.body.locus.score);
		if (messageView!=null) {
			String rank = response.body.locus.ranking;
			// The fixed prefix is ten characters including its trailing space, so the span covers
			// exactly the rank. For example, a rank of "85%" colours characters 10 to 13.
			Spannable word = new SpannableString("当前驾驶得分超过了 " + rank + " 的车友");
			word.setSpan(new ForegroundColorSpan(Color.rgb(243, 108, 86)), 10, 10 + rank.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			messageView.setText(word);
		}
		if (timeView!=null)timeView.setText(response.body.locus.locus_alltime);
		if (speedView!=null)speedView.setText(response.body.locus.avgspeed);
		if (totalMileageView!=null)totalMileageView.setText(response.body.locus.mileage);
		if (ratingBar!=null) {
			// A grade that cannot be parsed leaves the rating bar as it was.
			try {
				ratingBar.setRating(Float.parseFloat(response.body.locus.grade));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

	}

}
