/*
 * Shows one stop of a driving track on a Baidu map. onCreate reads the serialized stop from the
 * "track_data" extra, puts its POI name in the title view, turns its latitude and longitude
 * strings into a point and places one marker there. Once the map has loaded it centres on that
 * point. Tapping the marker opens an info window with the marker's title, and tapping the map
 * closes it. Lifecycle calls are passed on to the MapView.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop;

/**
 * 详细行程页面
 */
public class TravelingTrackDetailsForTitleActivity extends LanvevikActivity implements BaiduMap.OnMapLoadedCallback,
        InfoWindow.OnInfoWindowClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    // 地图
    private MapView mapView;
    private BaiduMap aMap;
    private UiSettings mUiSettings;

    private ImageView map_type_change;
    private TextView mTitleView;
    /**
     * Set once in onCreate, before drawMarkers and onMapLoaded read it, so both use the same
     * point.
     */
    private LatLng latlng;

    private Marker mMarker;
    /**
     * Replaced with a new window on every marker tap.
     */
    private InfoWindow mInfoWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveling_track_detail_fortitle);
        setTitle("轨迹详情");
        navigationBar.displayButtons();
        navigationBar.hiddenRightButton();
        navigationBar.leftBtn.setText("返回");

        mapView = (MapView) findViewById(R.id.traveling_map);
        mTitleView = (TextView) findViewById(R.id.map_title_tv);
        map_type_change = (ImageView) findViewById(R.id.map_type_change);
        map_type_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeBaiduMapType(map_type_change);
                setBaiduMapType(aMap, map_type_change);
            }
        });

        // The extra must be present and hold numeric coordinate strings; otherwise the casts,
        // parseDouble or getPoi_name calls throw and the activity fails in onCreate.
        TravelingTrackItemStop mTag = (TravelingTrackItemStop) getIntent().getSerializableExtra("track_data");
        mTitleView.setText(mTag.getPoi_name());

        latlng = new LatLng(Double.parseDouble(mTag.getLatitude()), Double.parseDouble(mTag.getLongitude()));

        // aMap is a fresh field here, so this block runs on every onCreate.
        if (aMap == null) {
            aMap = mapView.getMap();
            setBaiduMapType(aMap, map_type_change);
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setCompassEnabled(false);
            mUiSettings.setOverlookingGesturesEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setScrollGesturesEnabled(true);
            aMap.setOnMapLoadedCallback(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);

            /*
             * 指定的位置添加覆盖物
             */
            drawMarkers(mTag.getPoi_name());
        }
    }

    private void drawMarkers(String title) {
        // Titles over 15 characters are cut for the info window; a 20-character name becomes its
        // first 15 characters plus "...", 18 in all.
        if (title.length() > 15) {
            title = title.substring(0, 15) + "...";
        }

        // The 0.5/0.5 anchor centres the icon on the stop rather than placing its bottom edge
        // there.
        MarkerOptions ooA = new MarkerOptions().position(latlng).zIndex(9).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_center_icon)).draggable(true)
                .anchor(0.5f, 0.5f).title(title);
        mMarker = (Marker) aMap.addOverlay(ooA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map view pauses, resumes and is destroyed together with the activity.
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

    @Override
    public void onMapLoaded() {
        // Centring waits for the map-loaded callback; zoom 12 is applied together with the point.
        aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 12));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The window is drawn 35 pixels above the marker's position, and this activity receives
        // its clicks.
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(buildInfoView(marker)), marker.getPosition(), -35, this);
        aMap.showInfoWindow(mInfoWindow);
        return false;
    }

    @Override
    public void onInfoWindowClick() {
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the map background closes whichever info window is showing.
        aMap.hideInfoWindow();
    }

    public View buildInfoView(Marker mMarker) {
        // The button is rendered into a bitmap by fromView, so it works only as a label. Taps on
        // it reach onInfoWindowClick, not the button.
        Button mButton = new Button(getApplicationContext());
        mButton.setBackgroundResource(R.drawable.map_marker_top_view_back);
        mButton.setText(mMarker.getTitle());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mButton.setLayoutParams(layoutParams);
        return mButton;
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
    }

}
