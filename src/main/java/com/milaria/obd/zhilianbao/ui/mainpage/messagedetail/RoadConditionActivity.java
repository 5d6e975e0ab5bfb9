/*
 * Shows live traffic on a Baidu map, with start and end markers for a route. Callers build the
 * launch intent with requestIntent, which stores three points under fixed extra keys. initComp
 * styles the navigation bar and sets up the map, then readIntent loads the points and updateView
 * draws them. Any point may be null: a missing start or end only skips its marker, and a missing
 * center leaves the camera where the map starts. The MapView lifecycle is forwarded from onPause,
 * onResume and onDestroy.
 */
package com.milaria.obd.zhilianbao.ui.mainpage.messagedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;

public class RoadConditionActivity extends LanvevikActivity  {
    MapView mMapView;
    /**
     * Taken from mMapView in initComp; the null check there keeps a repeated initComp call from
     * configuring the map again.
     */
    BaiduMap mMap;

    /**
     * 轨迹的起点
     */
    PoiInfoSerializable mStartPoint;
    /**
     * 轨迹的终点
     */
    PoiInfoSerializable mEndPoint;
    /**
     * 调整Zoom level用的点
     */
    PoiInfoSerializable mCenterPoint;

    /**
     * These extra keys must match the ones readIntent reads; the points travel as Serializable
     * extras.
     */
    public static Intent requestIntent(Context context, PoiInfoSerializable startPoint,
                                       PoiInfoSerializable endPoint, PoiInfoSerializable centerPoint) {
        Intent intent = new Intent();
        intent.setClass(context, RoadConditionActivity.class);
        intent.putExtra("START_POINT", startPoint);
        intent.putExtra("END_POINT", endPoint);
        intent.putExtra("CENTER_POINT", centerPoint);
        return intent;
    }



    private void readIntent(Intent intent) {
        mStartPoint = (PoiInfoSerializable) intent.getSerializableExtra("START_POINT");
        mEndPoint = (PoiInfoSerializable) intent.getSerializableExtra("END_POINT");
        mCenterPoint = (PoiInfoSerializable) intent.getSerializableExtra("CENTER_POINT");

    }

    /**
     * 更新视图
     */
    private void updateView() {
        // Clearing first removes overlays left by an earlier call, so repeated calls do not stack
        // duplicate markers.
        mMap.clear();

        if (mStartPoint != null) {
            Lg.print("hl_debug" , "mStartPoint :" + mStartPoint.latitude + "   , " + mStartPoint.longitude);
            LatLng point = new LatLng(mStartPoint.latitude, mStartPoint.longitude);
            drawMarker(point, R.drawable.track_start_point);
        }

        if (mEndPoint != null) {
            Lg.print("hl_debug" , "mEndPoint :" + mEndPoint.latitude + "   , " + mEndPoint.longitude);
            LatLng point = new LatLng(mEndPoint.latitude, mEndPoint.longitude);
            drawMarker(point, R.drawable.track_end_point);
        }

        if (mCenterPoint != null) {
            Lg.print("hl_debug" , "mCenterPoint :" + mCenterPoint.latitude + "   , " + mCenterPoint.longitude);
            LatLng point = new LatLng(mCenterPoint.latitude, mCenterPoint.longitude);
            // Only the center point moves the camera, at a fixed zoom of 14; the start and end
            // points do not take part in framing the view.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, 14);
            mMap.setMapStatus(update);
        }

        // Turns on the live traffic layer after the markers and camera are set.
        mMap.setTrafficEnabled(true);
    }
    /**
     * 在地图上画出一个Marker.
     */
    private Marker drawMarker(LatLng latLng, int id) {
        BitmapDescriptor bitMap = BitmapDescriptorFactory.fromResource(id);

        // Anchor 0.5, 0.5 centers the icon on the coordinate, zIndex 9 orders it above lower
        // overlays, and draggable lets the user move it.
        OverlayOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(bitMap)
                .zIndex(9).draggable(true).anchor(0.5f, 0.5f);

        // The cast relies on addOverlay returning a Marker for MarkerOptions; both callers in this
        // class ignore the returned marker.
        Marker marker = (Marker) mMap.addOverlay(markerOption);
        return marker;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.road_condition_activity);
    }

    @Override
    protected void initComp() {
        super.initComp();
        navigationBar.setBackground(R.drawable.navigation_bg_fff);
        navigationBar.titleText.setTextColor(
                Color.parseColor("#000000"));
        navigationBar.leftBtn.setTextColor(Color.parseColor("#000000"));
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.navigation_left_icon), null, null, null);

        setTitle("实时路况");


        mMapView = (MapView) findViewById(R.id.content_view);

        // With zoom, rotate and overlook gestures off and scrolling on, the user can pan the map,
        // but gestures cannot change the zoom that updateView sets.
        if (mMap == null) {
            mMap = mMapView.getMap();

            // 设置地图的一些设置.
            UiSettings settings = mMap.getUiSettings();
            //设置是否允许指南针图层(左上角显示)
            settings.setCompassEnabled(false);
            //设置地图是否允许显示倾斜角度
            settings.setOverlookingGesturesEnabled(false);
            //设置地图是否允许旋转手势
            settings.setRotateGesturesEnabled(false);
            //设置地图是否允许缩放手势
            settings.setZoomGesturesEnabled(false);
            //设置地图是否允许拖动手势
            settings.setScrollGesturesEnabled(true);

            setBaiduMapType(mMap, null);
        }

        // readIntent must run before updateView and after mMap exists, because updateView reads
        // the points and both clears and draws on mMap.
        readIntent(getIntent());
        updateView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs these lifecycle calls forwarded so that it pauses, resumes and releases
        // its rendering along with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
