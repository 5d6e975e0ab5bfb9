/*
 * Shows a vehicle's electronic fence on a Baidu map and lets the user switch the fence on or off,
 * pick its radius, or open an edit screen for it. State comes from the login response held by
 * UserModule. initMyData reads the car position and the security block into carPoint, fencePoint
 * and the open flag, then drawPointsAndCicle clears the map and draws the car, the fence marker
 * and, while the fence is open, its circle. Toggling and radius changes send an
 * ElectronicFenceRequest built from fencePoint and the current range, and write results back to
 * the shared security block only on return code "000". initViews must run before initMyData, which
 * writes to the range label, the switch icon and aMap.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.security.adapter.RangeAdapter;
import com.milaria.obd.zhilianbao.util.LanvevikLog;
import com.lanvevik.service.request.ElectronicFenceRequest;
import com.lanvevik.service.response.ElectronicFenceResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.ElectronicFenceService;

public class ElectRangeFragment extends LanvevikFragment implements View.OnClickListener {
	private AlertDialog mAlertDialog;

	private LinearLayout show_map_layout;

	private LinearLayout edit_button;

	// 地图相关属性
	private MapView mapView = null;
	private BaiduMap aMap = null;

	/**
	 * Labels shown in the range dialog; each entry's position maps to the kilometre value chosen
	 * in showSelectRangeDialog, so both lists must keep the same order.
	 */
	private String[] ranges = { "1KM", "10KM", "20KM", "50KM", "100KM" };

	// 打点数据
	private PositionPoint carPoint;
	/**
	 * Fence centre, taken from the saved fence coordinates, else from the car, else from the
	 * device location, and sent as latitude and longitude in every fence request.
	 */
	private PositionPoint fencePoint;

	// 范围相关控件
	private RelativeLayout mLayoutRangeChange;// 切换范围setting
	private RelativeLayout mLayoutRange;// 切换范围开关
	private TextView mRangeCurrentTv;
	private ImageView mRangeIv1;
	private ImageView toCarposBtn;
	private ImageView toFencePosBtn;

	/**
	 * Mirrors fenceIsOpen being "1"; it picks the switch icon, whether the circle is drawn and
	 * which isOpen value a toggle sends.
	 */
	private boolean ElectronicSecurityFlag = true;
	private LoginResponse.Security mElectronicSecurity = null;

	/**
	 * Kilometre value picked in the range dialog, kept as text for both the label and the request.
	 */
	private String inputRange;

	private Marker fenceMarker;
	/**
	 * Set when the user confirms the edit prompt; after the toggle succeeds the edit screen opens
	 * instead of the success toast, and the flag is cleared.
	 */
	private boolean hasIntent = false;

	@Override
	protected int create() {
		return R.layout.fragment_elect_range;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the layout from create() into v, which every findViewById here
		// relies on.
		super.onCreateView(inflater, container, savedInstanceState);
		mapView = (MapView) v.findViewById(R.id.map);
		initViews();
		initMyData();
		isDisplayProgressByHttpRequest(false);
		return v;
	}

	@Override
	public void onStop() {
		// Dismisses a range dialog that is still showing when the fragment stops.
		dropResource();
		super.onStop();
	}

	public void initMyData() {
		// New points on each call, so a rerun after the edit screen returns does not keep
		// coordinates from the previous pass.
		this.fencePoint = new PositionPoint();
		this.carPoint = new PositionPoint();

		// Car coordinates come from the index message of the login; an empty string leaves that
		// axis unset.
		if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat))
			this.carPoint.setLatitude(Double
					.valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
		if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng))
			this.carPoint.setLongitude(Double
					.valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));

		this.mElectronicSecurity = UserModule.getInstance().loginResponse.security;
		// A login without a security block is treated as an empty one (fence off, no centre).
		if (mElectronicSecurity == null)
			this.mElectronicSecurity = UserModule.getInstance().loginResponse.new Security();
		if (mElectronicSecurity != null) {
			if ("1".equals(mElectronicSecurity.fenceIsOpen)) {
				this.ElectronicSecurityFlag = true;
			} else {
				this.ElectronicSecurityFlag = false;
			}

			// A missing range or "0" is shown as 1km, the same default used when drawing and when
			// sending requests.
			if ("0".equals(mElectronicSecurity.range)
					|| TextUtils.isEmpty(mElectronicSecurity.range)) {
				this.mRangeCurrentTv.setText("1km");
			} else {
				this.mRangeCurrentTv.setText(mElectronicSecurity.range + "km");
			}
		} else {
			this.mRangeCurrentTv.setText("1km");

		}

		if (this.ElectronicSecurityFlag) {
			this.mRangeIv1.setImageResource(R.drawable.security_elecfence_yes);
		} else {
			this.mRangeIv1.setImageResource(R.drawable.security_elecfence_no);
		}

		// Saved fence coordinates are used only when both are present and non-zero; otherwise the
		// centre falls back to the car position, or to the device location when the car has none.
		if (mElectronicSecurity != null && !isEmpty(mElectronicSecurity.latitude)
				&& !isEmpty(mElectronicSecurity.longitude)
				&& Double.parseDouble(mElectronicSecurity.latitude) != 0
				&& Double.parseDouble(mElectronicSecurity.longitude) != 0) {
			if (!isEmpty(mElectronicSecurity.latitude))
				this.fencePoint.setLatitude(Double.valueOf(mElectronicSecurity.latitude));
			if (!isEmpty(mElectronicSecurity.longitude))
				this.fencePoint.setLongitude(Double.valueOf(mElectronicSecurity.longitude));
		} else {
			if (carPoint == null || carPoint.isEmpty()) {
				if (BaiduMapLocationHelper.getLocationInstance() != null) {
					MyLocationData location = BaiduMapLocationHelper.getLocationInstance()
							.getCurrentLocation();
					fencePoint.setLatitude(location.latitude);
					fencePoint.setLongitude(location.longitude);
				}
			} else {
				this.fencePoint.setLatitude(this.carPoint.getLatitude());
				this.fencePoint.setLongitude(this.carPoint.getLongitude());
			}

		}

		// Initial camera is the car at zoom 17, else the device location; drawFencePoint then
		// moves the camera to the fence centre.
		if (this.carPoint != null && !this.carPoint.isEmpty()) {
			this.aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(this.carPoint.getLatitude().doubleValue(), this.carPoint
							.getLongitude().doubleValue()), 17.0F));
		} else {
			if (BaiduMapLocationHelper.getLocationInstance() != null) {
				MyLocationData location = BaiduMapLocationHelper.getLocationInstance()
						.getCurrentLocation();
				if (location != null) {
					aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(location.latitude, location.longitude), 17.0F));
				}
			}
		}

		drawPointsAndCicle();

	}

	private void initViews() {
		/** 初始化 范围 **/
		this.mLayoutRangeChange = ((RelativeLayout) v.findViewById(R.id.elect_range_switch));
		this.mLayoutRangeChange.setOnClickListener(this);
		this.mLayoutRange = ((RelativeLayout) v.findViewById(R.id.elect_range_switch1));
		this.mLayoutRange.setOnClickListener(this);
		this.mRangeCurrentTv = ((TextView) v.findViewById(R.id.elect_range_current_range));
		this.mRangeIv1 = ((ImageView) v.findViewById(R.id.elect_range_range_switch_iv1));
		this.toCarposBtn = ((ImageView) v.findViewById(R.id.mycar_pos_btn));
		this.toCarposBtn.setOnClickListener(this);
		this.toFencePosBtn = ((ImageView) v.findViewById(R.id.myfence_pos_btn));
		this.toFencePosBtn.setOnClickListener(this);
		this.show_map_layout = (LinearLayout) this.v.findViewById(R.id.show_map_layout);
		show_map_layout.setOnClickListener(this);
		this.edit_button = (LinearLayout) this.v.findViewById(R.id.edit_button);
		this.edit_button.setOnClickListener(this);
		// The map is taken from the view once; gestures are limited to panning, with zoom,
		// rotation, tilt and the compass turned off.
		if (aMap == null) {
			aMap = mapView.getMap();
			setBaiduMapType(aMap, null);
			UiSettings ui = aMap.getUiSettings();
			ui.setCompassEnabled(false);
			ui.setOverlookingGesturesEnabled(false);
			ui.setRotateGesturesEnabled(false);
			ui.setZoomGesturesEnabled(false);
			ui.setScrollGesturesEnabled(true);
		}

	}

	private void drawPointsAndCicle() {
		// Clearing first removes the earlier marker and circle, so each redraw leaves one fence
		// marker and at most one circle.
		aMap.clear();
		// A car that has not reported a position yet gets no marker.
		if (!carPoint.isEmpty())
			MapTool.getInstance().drawMarker(carPoint, aMap,
					R.drawable.security_car_icon);
		drawFencePoint();
	}

	private void drawFencePoint() {
		// 未设置范围时按 1km 处理
		String rangeKm = mElectronicSecurity != null
				&& !TextUtils.isEmpty(mElectronicSecurity.range)
				&& !"0".equals(mElectronicSecurity.range) ? mElectronicSecurity.range : "1";
		// Range text is in kilometres and becomes metres; for example "10" gives 10000, which
		// falls in the 2001 to 10000 band and yields zoom 12, while "100" gives 100000 and zoom
		// 11.
		int range = Integer.valueOf(rangeKm) * 1000;
		float zoomLevel;
		// Larger radii map to lower zoom levels; bands are tested in order and the first match
		// wins, so "1" (1000 m) gets 15 and "20" (20000 m) gets 12.
		if (range < 2001) {
			zoomLevel = 15f;// 0-2km
		} else if ((range > 2000) & (range < 10001)) {
			zoomLevel = 12f;// 2km-10km
		} else if ((range > 10000) & (range < 20001)) {
			zoomLevel = 12f;// 10km-20km
		} else if ((range > 20001) & (range < 500001)) {
			zoomLevel = 11f;
		} else if ((range > 50000) & (range < 1000001)) {
			zoomLevel = 10f;
		} else {
			zoomLevel = 9f;
		}
		this.aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(this.fencePoint.getLatitude().doubleValue(), this.fencePoint
						.getLongitude().doubleValue()), zoomLevel));

		LanvevikLog.i("cricle", "range=" + range + ";zoomLevel=" + zoomLevel);

		// The fence marker is centred on fencePoint, drawn above other overlays at zIndex 9 and
		// marked draggable.
		MarkerOptions markerOptions = new MarkerOptions()
				.position(
						new LatLng(this.fencePoint.getLatitude(), fencePoint
								.getLongitude()))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.security_car_postion_mapicon))
				.zIndex(9).draggable(true).anchor(0.5f, 0.5f);

		this.fenceMarker = ((Marker) this.aMap.addOverlay(markerOptions));

		// The circle is drawn only while the fence is open; a closed fence shows just its marker.
		if (fenceMarker != null && this.ElectronicSecurityFlag) {
			MapTool.getInstance().drawCircle(fencePoint, aMap, range);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView has to be told of resume, pause and destroy to follow the fragment's lifecycle.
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

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.elect_range_switch1:
			switchRangeOffOrON();
			break;
		case R.id.elect_range_switch:
			showSelectRangeDialog();
			break;
		case R.id.mycar_pos_btn:
			// 地图移动到车位置
			moveToPoistion(this.carPoint);
			break;
		case R.id.myfence_pos_btn:
			// 地图移动到电子围栏位置
			moveToPoistion(fencePoint);
			break;

		case R.id.edit_button:
			settingRange();
			break;
		default:
			break;
		}
	}

	private void switchRangeOffOrON() {
		// Sends the opposite of the current state: "0" to close an open fence, "1" to open a
		// closed one.
		String isOpen = "";
		if (ElectronicSecurityFlag) {
			isOpen = "0";
		} else {
			isOpen = "1";
		}
		ElectronicFenceRequest req = new ElectronicFenceRequest();
		req.isOpen = isOpen;
		// Centre and range are resent as they are, so only the open state changes on the server.
		req.latitude = "" + this.fencePoint.getLatitude();
		req.longitude = "" + this.fencePoint.getLongitude();
		if (TextUtils.isEmpty(mElectronicSecurity.range) || "0".equals(mElectronicSecurity.range)) {
			req.range = "1";
		} else {
			req.range = mElectronicSecurity.range;
		}
		req.token = UserModule.getInstance().loginResponse.token;

		// The switch stays disabled until the callback runs, so a second tap cannot send an
		// overlapping toggle.
		mLayoutRange.setClickable(false);
		displayProgressBar();
		async(new IBasicAsyncTask() {
			@Override
			public void callback(Object result) {
				hiddenProgressBar();
				mLayoutRange.setClickable(true);
				// A null result is treated as a network failure.
				if (result == null) {
					toast("网络不行啊");
				} else {
					ElectronicFenceResponse response = (ElectronicFenceResponse) result;
					// When validationUser rejects the return code, the callback stops here with
					// the flag and icon unchanged.
					if (!validationUser(response.returnCode))
						return;
					Lg.print(response.msg + ";" + response.returnCode);
					// Local state flips only on "000"; other codes leave the flag and icon as they
					// were and show errorMsg, except "010", which shows nothing here.
					if (response.returnCode.equals("000")) {
						if (ElectronicSecurityFlag) {
							ElectronicSecurityFlag = false;
							mRangeIv1.setImageResource(R.drawable.security_elecfence_no);
						} else {
							ElectronicSecurityFlag = true;
							mRangeIv1.setImageResource(R.drawable.security_elecfence_yes);
						}

						// Updating the shared login security block lets a later initMyData see the
						// new open state and centre.
						mElectronicSecurity.fenceIsOpen = req.isOpen;
						mElectronicSecurity.latitude = req.latitude;
						mElectronicSecurity.longitude = req.longitude;
						UserModule.getInstance().loginResponse.security = mElectronicSecurity;

						// A fence screen left meanwhile keeps the new state but draws and opens
						// nothing.
						if (!isVisible())
							return;
						drawPointsAndCicle();

						// Reached after the user confirmed the edit prompt, when the open fence
						// has just been closed; the edit screen opens with request code 1000,
						// which onActivityResult handles.
						if (hasIntent) {
							hasIntent = false;
							startActivityForResult(new Intent(getActivity(),
									ElecRangeEditActivity.class), 1000);
						} else
							toast("电子围栏设置成功");
					} else if (!response.returnCode.equals("010")) {
						toast(response.errorMsg);
					}

				}
			}
		}, req, new ElectronicFenceService(), CacheType.DEFAULT_NET);
	}

	/**
	 * Null or empty points are ignored, so the locate buttons do nothing before a position is
	 * known.
	 */
	private void moveToPoistion(PositionPoint p) {
		if ((p != null) && (!p.isEmpty())) {
			this.aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(p.getLatitude().doubleValue(), p.getLongitude()
							.doubleValue()), 15.0F));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// On return from the edit screen the fragment re-reads the login response and redraws, but
		// only while it is visible.
		if (requestCode == 1000) {
			if (isVisible()) {
				Lg.print("toEditElec--");
				initMyData();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void settingRange() {
		// An open fence is not edited directly: the user confirms, the fence is closed, then the
		// edit screen opens; a closed fence goes straight to the edit screen.
		if (this.ElectronicSecurityFlag) {
			showDialog(getActivity(),
					getResources().getString(R.string.security_edit_elecr_alert));
		} else {
			startActivityForResult(new Intent(getActivity(), ElecRangeEditActivity.class),
					1000);
		}
	}

	private void showSelectRangeDialog() {
		this.mAlertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("请选择范围")
				.setAdapter(new RangeAdapter(ranges, getActivity()),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The index follows the order of ranges; an index outside 0 to 4
								// keeps the previous inputRange.
								switch (which) {
								case 0:
									inputRange = "1";
									break;
								case 1:
									inputRange = "10";
									break;
								case 2:
									inputRange = "20";
									break;
								case 3:
									inputRange = "50";
									break;
								case 4:
									inputRange = "100";
									break;
								default:
									break;
								}
								ElectronicFenceRequest req = new ElectronicFenceRequest();
								// Only the range changes; the open state and centre are sent as
								// they are.
								req.isOpen = mElectronicSecurity.fenceIsOpen;
								req.latitude = "" + fencePoint.getLatitude();
								req.longitude = "" + fencePoint.getLongitude();
								// Parsing and reformatting gives a plain integer string, such as
								// "10" for the second entry.
								req.range = "" + Integer.valueOf(inputRange.trim());
								req.token = UserModule.getInstance().loginResponse.token;

								mLayoutRangeChange.setClickable(false);
								displayProgressBar();
								async(new IBasicAsyncTask() {
									@Override
									public void callback(Object result) {
										hiddenProgressBar();
										mLayoutRangeChange.setClickable(true);
										if (result == null) {
											toast("网络不行啊");
										} else {
											ElectronicFenceResponse response = (ElectronicFenceResponse) result;
											if (!validationUser(response.returnCode))
												return;
											if (response.returnCode.equals("000")) {
												toast("电子围栏设置成功");
												// Range and centre are written back before the
												// visibility check, so the change is kept even if
												// the screen is gone.
												mElectronicSecurity.range = req.range;
												mElectronicSecurity.latitude = req.latitude;
												mElectronicSecurity.longitude = req.longitude;
												UserModule.getInstance().loginResponse.security = mElectronicSecurity;
												if (!isVisible())
													return;
												mRangeCurrentTv.setText(inputRange + "km");

												drawPointsAndCicle();
											} else if (!response.returnCode.equals("010")) {
												toast(response.errorMsg);
											}
										}
									}
								}, req, new ElectronicFenceService(),
										CacheType.DEFAULT_NET);
							}
						}).show();

	}

	private void showDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.account_tip));
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(message);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.button_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Marks this toggle as one that should open the edit screen once it
						// succeeds.
						hasIntent = true;

						switchRangeOffOrON();

					}
				});
		builder.setNegativeButton(getResources().getString(R.string.home_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		builder.create().show();
	}

	private void dropResource() {
		// The reference is cleared only when a dialog was showing.
		if ((this.mAlertDialog != null) && (this.mAlertDialog.isShowing())) {
			this.mAlertDialog.dismiss();
			this.mAlertDialog = null;
		}
	}

	/**
	 * Empty base-class hooks; setup happens in onCreateView through initViews and initMyData.
	 */
	@Override
	protected void initComp() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

}
