/*
 * Shows a walking route from the phone's current location to the car's last known position on a
 * Baidu map. onCreate inflates the layout and sets up the map and a RoutePlanSearch. It then reads
 * the car coordinates from the logged-in user's index message and the device location from
 * BaiduMapLocationHelper. Only when a device location exists does drawTheLineOnMap start an
 * asynchronous walking search. Its result arrives in onGetWalkingRouteResult, which hides the
 * progress bar and draws the first returned route; the other route callbacks are required by the
 * listener interface and do nothing.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;

public class FindCarWayActivity extends LanvevikActivity implements
        OnGetRoutePlanResultListener {
    private static final String TAG = "FindWayLineFament";
    private MapView mapView;
    private BaiduMap aMap;
    private TextView time;
    private TextView distance;
    /**
     * Start of the route search; assigned only when the location helper returns a non-null
     * location.
     */
    private LatLng myLatLng;
    /**
     * End of the route search, built from carPoint; a coordinate that was empty in the login data
     * keeps whatever PositionPoint held when it was constructed.
     */
    private LatLng carLatLng;
    /**
     * Created in initViews and released in onDestroy; this activity is its result listener.
     */
    private RoutePlanSearch mSearch;
    private PositionPoint carPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_way_line);
        // mapView must be assigned before initViews, which reads its BaiduMap.
        mapView = (MapView) findViewById(R.id.line_map);
        setMyTitle();
        // initViews must run before initMyData, because drawTheLineOnMap uses both aMap and
        // mSearch.
        initViews();
        initMyData();
    }

    private void setMyTitle() {
        setTitle("寻车路线");
        this.navigationBar.rightBtn.setVisibility(View.GONE);
    }

    private void initViews() {
        time = (TextView) findViewById(R.id.the_time);
        distance = (TextView) findViewById(R.id.the_distanse);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // aMap is null on first creation, so map setup runs once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setBaiduMapType(aMap, null);
            UiSettings setting = aMap.getUiSettings();
            // With the compass and rotate gestures off, the map stays north-up while the route is
            // shown.
            setting.setCompassEnabled(false);
            setting.setRotateGesturesEnabled(false);
        }
    }

    public void initMyData() {
        carPoint = new PositionPoint();
        // Latitude and longitude arrive as strings, and each is parsed only when non-empty; a
        // non-numeric value would make Double.valueOf throw NumberFormatException.
        if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat)) {
            carPoint.setLatitude(Double
                    .valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
        }
        if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
            carPoint.setLongitude(Double
                    .valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
        }
        carLatLng = new LatLng(carPoint.getLatitude(), carPoint.getLongitude());

        // The location comes from the shared helper and can be null if no fix has been received
        // yet; then no search is started and a toast is shown.
        MyLocationData location = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        if (location != null) {
            myLatLng = new LatLng(location.latitude, location.longitude);
            drawTheLineOnMap();
        } else {
            toast("没有获取到我的坐标");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView has to receive the activity's resume, pause and destroy calls to manage its own
        // rendering.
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
        // The search object is destroyed along with the map so no result is delivered to a
        // destroyed activity.
        mSearch.destroy();
        mapView.onDestroy();
    }

    private void drawTheLineOnMap() {
        // Centres on the user at zoom level 14 while the search runs; zoomToSpan in the callback
        // later re-frames the map around the whole route.
        aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(myLatLng, 14));
        PlanNode stNode = PlanNode.withLocation(myLatLng);
        PlanNode enNode = PlanNode.withLocation(carLatLng);
        // walkingSearch is asynchronous; its result arrives in onGetWalkingRouteResult through the
        // listener registered in initViews.
        mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(
                enNode));
        Lg.print("hl_debug", "myLatLng :" + myLatLng.latitude + "   "
                + myLatLng.longitude);
        Lg.print("hl_debug", "carLatLng :" + carLatLng.latitude + "   "
                + carLatLng.longitude);
        // The progress bar is shown after the request is sent and is hidden first thing in the
        // walking-route callback.
        displayProgressBar();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Hidden before the finishing check so the bar is cleared whether or not the route is
        // drawn.
        hiddenProgressBar();
        // The result can arrive after the user has left the screen; drawing on a map that is being
        // torn down is skipped.
        if (isFinishing()) {
            return;
        }
        // A null result and every error code show the same toast and stop here.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toast(R.string.amapmark_nolocation_error);
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            toast(R.string.amapmark_nolocation_error);
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is drawn; an empty list leaves the map without an overlay.
            if (result.getRouteLines().size() > 0) {
                WalkingRouteLine mWalkingRouteLine = result.getRouteLines()
                        .get(0);
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(aMap);
                // The overlay is also the map's marker click listener, so taps on its route
                // markers go to it.
                aMap.setOnMarkerClickListener(overlay);
                overlay.setData(mWalkingRouteLine);
                overlay.addToMap();
                // zoomToSpan runs after addToMap so the camera fits the bounds of the route just
                // added.
                overlay.zoomToSpan();
            }
        }
    }

    @Override
    protected void initComp() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Only walking searches are issued, so the biking, driving, mass-transit, transit and indoor
     * callbacks stay empty.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

}
