/*
 * Shows a car's position together with a fence centre and a circle of the fence radius on a Baidu
 * map. onCreate reads the "posi" string array (index 0 is the fence, index 1 is the car) and
 * "rangeNum" from the fragment arguments. onActivityCreated then sets up the views and data, which
 * needs v from onCreateView. showMarkersAndCircle clears the map and draws everything, and the
 * find-car icon re-centres on the car at zoom 12.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;

public class FindCarFragment2 extends LanvevikFragment {
	private static final String TAG = "FindCarFragment2";
	private PositionPoint carPoint;
	private MapView mapView;
	private BaiduMap aMap;

	ImageView findCar;
	String[] positions = null;
	private PositionPoint fencePoint;
	String rangeNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any value Integer.valueOf cannot parse, including null, becomes "1"; for example "05"
		// becomes "5" and "2.5" becomes "1", so showMarkersAndCircle can parse rangeNum again
		// without a check.
		positions = getArguments().getStringArray("posi");
		rangeNum = getArguments().getString("rangeNum");
		try{
			Integer i = Integer.valueOf(rangeNum);
			rangeNum = ""+i;
		}catch(Exception e){
			rangeNum = "1";
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here rather than in onCreateView, after the base class has produced
		// v.
		initViews();
		initMyData();
	}

	@Override
	public void onStop() {
		super.onStop();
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	protected void initViews() {
		mapView = (MapView) v.findViewById(R.id.findcar_map);
		if (aMap == null) {
			aMap = mapView.getMap();
			setBaiduMapType(aMap, null);
			aMap.setMyLocationEnabled(true);
		}

		findCar = (ImageView) this.findViewById(R.id.findcar_icon);
		findCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Re-centres on the car at zoom 12, the same zoom that the fence view uses.
				aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
						carPoint.getLatitude(), carPoint.getLongitude()), 12));
			}
		});
	}

	@Override
	protected int create() {
		return R.layout.fragment_find_car2;
	}

	@Override
	protected void initComp() {
	}

	@Override
	protected void initListener() {
	}

	protected void initMyData() {
		Log.i(TAG, "positions=" + positions);
		if (positions != null) {
			carPoint = new PositionPoint();
			// Each entry is "longitude,latitude", e.g. "114.30,30.59" gives longitude 114.30 and
			// latitude 30.59; an empty or literal "null" entry leaves that point empty, so its
			// overlays are skipped.
			if (!isEmpty(positions[1]) && !"null".equals(positions[1])) {
				String[] p = positions[1].split(",");
				carPoint.setLatitude(Double.valueOf(p[1]));
				carPoint.setLongitude(Double.valueOf(p[0]));
			}

			fencePoint = new PositionPoint();
			if (!isEmpty(positions[0]) && !"null".equals(positions[0])) {
				String[] p = positions[0].split(",");
				fencePoint.setLatitude(Double.valueOf(p[1]));
				fencePoint.setLongitude(Double.valueOf(p[0]));
			}

			showMarkersAndCircle();
		}
	}

	/**
	 * 显示车辆标记、围栏中心标记以及围栏范围圆圈
	 */
	private void showMarkersAndCircle() {
		// The car gets only a marker; the camera moves only when a fence point exists, and it
		// centres on the fence rather than on the car.
		aMap.clear();
		if (carPoint != null && !carPoint.isEmpty()) {
			LatLng lat = new LatLng(carPoint.getLatitude(), carPoint.getLongitude());

			BitmapDescriptor bitmapDesc = BitmapDescriptorFactory
					.fromResource(R.drawable.msgdetail_findcar);

			MarkerOptions overlayOptions = new MarkerOptions().position(lat).icon(bitmapDesc);
			aMap.addOverlay(overlayOptions);
		}

		if (fencePoint != null && !fencePoint.isEmpty()) {
			aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
					fencePoint.getLatitude(), fencePoint.getLongitude()), 12));

			// The fence marker sits above the other overlays at zIndex 9, and its centre anchor
			// puts the icon's middle on the point.
			MarkerOptions ooB = new MarkerOptions()
					.position(
							new LatLng(fencePoint.getLatitude(), fencePoint
									.getLongitude()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.msgdetail_findcar_point))
					.zIndex(9).draggable(true).anchor(0.5f, 0.5f);
			aMap.addOverlay(ooB);

			// The radius is in metres, so rangeNum is read as kilometres; e.g. "3" draws a circle
			// of 3000 m.
			CircleOptions circOpt = new CircleOptions()
					.center(new LatLng(fencePoint.getLatitude(), fencePoint
							.getLongitude()))
					.radius(Integer.valueOf(rangeNum) * 1000)
					.stroke(new Stroke(Color.argb(250, 0, 162, 255), 5))
					.fillColor(Color.argb(150, 204, 236, 240)).visible(true);

			aMap.addOverlay(circOpt);
		}
	}
}
