/*
 * Shows the detail of one recorded vehicle trip on a Baidu map with a slide-up summary panel. The
 * trip summary comes from an intent extra and fills two sets of text views, one in initComp and
 * one in inits, while a background thread animates a score wheel. The track points are fetched
 * over the network, stored in pointsList and handed to mapToDraw. mapToDraw frames the map and
 * draws the speed-event markers, the route segments and the start and end markers. Tapping the
 * share panel or the right navigation button takes a map snapshot, and onSnapshotReady passes it
 * on with the trip's share data.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.detail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.SnapshotReadyCallback;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.ProgressWheel;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop.AbnormaSpeed;
import com.lanvevik.service.request.GetVehicleTravelRequest;
import com.lanvevik.service.response.GetVehicleTravelResponse;
import com.lanvevik.service.response.GetVehicleTravelResponse.Poi;
import com.lanvevik.service.service.GetVehicleTravelService;

import java.util.ArrayList;

/**
 * Registers itself as the listener for clicks, drawer open and close, map taps, marker taps and
 * snapshots. The same instance is passed to the SDK and widget setters in onCreate and inits.
 */
public class TravelingTrackDetailsForMapActivity extends LanvevikActivity
        implements
        OnClickListener,
        OnMapLoadedCallback,
        OnMapClickListener,
        OnDrawerCloseListener,
        OnDrawerOpenListener,
        OnInfoWindowClickListener,
        OnMarkerClickListener,
        SnapshotReadyCallback {
    /**
     * Bottom panel that holds the trip statistics; setTopOffset positions it and its open and
     * close events swap the handle arrow.
     */
    private SlidingDrawer slidingDrawer;
    private ImageView handleView;

    /**
     * Every lifecycle callback below forwards to this view.
     */
    private MapView mapView = null;
    /**
     * Obtained once in onCreate; drawing, framing and snapshots all go through it.
     */
    private BaiduMap aMap;

    private UiSettings mUiSettings;
    private RelativeLayout shareLayout;

    private ProgressWheel circleWheel;
    /**
     * Number of wheel steps already drawn; reset to 0 before each animation run and compared
     * against the score-derived target.
     */
    private int wheelProgress = 0;
    /**
     * Set by the wheel thread while it animates, and checked in inits before a new thread is
     * started.
     */
    private boolean wheelRunning;

    /**
     * Trip summary taken from the "track_data" extra. inits and wheelRunnable dereference it
     * without null checks, so it must be set before onCreate reaches inits.
     */
    private TravelingTrackItemStop trackDetail;
    private TextView view0, view2, view3, view4, viewFuel, view5, view7, view8, view9, view10, view11, view12;
    private ImageView view1;
    /**
     * Date string from the "track_date" extra, sent as the request date when fetching points.
     */
    private String travelDate;
    /**
     * Stays null until the network callback fills it; inits starts a fetch only while it is null.
     */
    private ArrayList<Poi> pointsList;
    private View view5Root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveling_track_detail_formap);
        setTitle("轨迹详情");
        setTitleColor(Color.WHITE);
        navigationBar.displayButtons();

        navigationBar.leftBtn.setText("返回");
        navigationBar.rightBtn.setText("分享");
        navigationBar.displayButtons();

        navigationBar.setRightIcon(getResources().getDrawable(R.drawable.track_share_icon), null, null, null);
        navigationBar.leftBtn.setTextColor(Color.WHITE);
        mapView = (MapView) findViewById(R.id.traveling_map);
        // inits reads trackDetail and the layout views, so it has to run after setContentView. It
        // also sets shareLayout and slidingDrawer, which setTopOffset needs next.
        inits();

        setTopOffset();

        // Map settings and listeners are applied only on the first pass, while aMap is still
        // unset. Zoom and scroll stay enabled; compass, tilt and rotation are turned off.
        if (aMap == null) {
            aMap = mapView.getMap();
            setBaiduMapType(aMap, null);
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setCompassEnabled(false);
            mUiSettings.setOverlookingGesturesEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setScrollGesturesEnabled(true);
            aMap.setOnMapLoadedCallback(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
        }
    }

    /**
     * Binds the drawer and statistics views, fills them from trackDetail, starts the score wheel
     * and, if no points are cached yet, fetches the track.
     */
    private void inits() {
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        handleView = (ImageView) findViewById(R.id.myHandle);

        circleWheel = (ProgressWheel) findViewById(R.id.grade_circle_iv);
        shareLayout = (RelativeLayout) findViewById(R.id.share_panel);

        TextView mileageTitleTv, mileageValueTv, maxspeedTitleTv, maxspeedValueTv, maxspeedValueUnitTv, avgspeedTitleTv, avgspeedValueTv, avgspeedValueUnitTv,
                speedUpTitleTv, speedUpValueTv, speedUpValueUnitTv, speedDownTitleTv, speedDownValueTv, speedDownValueUnitTv, driveScoreTitleTv,
                driveScoreTitleValueTv;

        mileageTitleTv = (TextView) findViewById(R.id.mileage_title_tv);
        mileageValueTv = (TextView) findViewById(R.id.mileage_value_tv);
        maxspeedTitleTv = (TextView) findViewById(R.id.maxspeed_tv);
        maxspeedValueTv = (TextView) findViewById(R.id.maxspeed_value_tv);
        maxspeedValueUnitTv = (TextView) findViewById(R.id.maxspeed_value_unit_tv);
        avgspeedTitleTv = (TextView) findViewById(R.id.avgspeed_tv);
        avgspeedValueTv = (TextView) findViewById(R.id.avgspeed_value_tv);
        avgspeedValueUnitTv = (TextView) findViewById(R.id.avgspeed_value_unit_tv);
        speedUpTitleTv = (TextView) findViewById(R.id.speed_up_tv);
        speedUpValueTv = (TextView) findViewById(R.id.speed_up_value_tv);
        speedUpValueUnitTv = (TextView) findViewById(R.id.speed_up_value_unit_tv);
        speedDownTitleTv = (TextView) findViewById(R.id.speed_down_tv);
        speedDownValueTv = (TextView) findViewById(R.id.speed_down_value_tv);
        speedDownValueUnitTv = (TextView) findViewById(R.id.speed_down_value_unit_tv);
        driveScoreTitleTv = (TextView) findViewById(R.id.drive_score_title_tv);
        driveScoreTitleValueTv = (TextView) findViewById(R.id.drive_score_title_value_tv);

        slidingDrawer.setOnDrawerCloseListener(this);
        slidingDrawer.setOnDrawerOpenListener(this);
        shareLayout.setOnClickListener(this);

        // Title shows start and end names joined by " - ". The next line shows the duration and
        // the mileage value followed directly by its unit, separated by " • ".
        mileageTitleTv.setText(trackDetail.getTravel().getStart_name() + " - " + trackDetail.getTravel().getEnd_name());
        mileageValueTv.setText(trackDetail.getTravel().getTravel_time_len() + " • " + trackDetail.getTravel().getMileage().getValue()
                + trackDetail.getTravel().getMileage().getUnit());
        maxspeedTitleTv.setText(trackDetail.getTravel().getMaxspeed().getName() + "：");
        maxspeedValueTv.setText(trackDetail.getTravel().getMaxspeed().getValue());
        maxspeedValueUnitTv.setText(trackDetail.getTravel().getMaxspeed().getUnit());
        avgspeedTitleTv.setText(trackDetail.getTravel().getAvgspeed().getName() + "：");
        avgspeedValueTv.setText(trackDetail.getTravel().getAvgspeed().getValue());
        avgspeedValueUnitTv.setText(trackDetail.getTravel().getAvgspeed().getUnit());
        speedUpTitleTv.setText(trackDetail.getTravel().getSpeed_up().getName() + "：");
        speedUpValueTv.setText(trackDetail.getTravel().getSpeed_up().getValue());
        speedUpValueUnitTv.setText(trackDetail.getTravel().getSpeed_up().getUnit());
        speedDownTitleTv.setText(trackDetail.getTravel().getSpeed_down().getName() + "：");
        speedDownValueTv.setText(trackDetail.getTravel().getSpeed_down().getValue());
        speedDownValueUnitTv.setText(trackDetail.getTravel().getSpeed_down().getUnit());
        driveScoreTitleTv.setText(trackDetail.getTravel().getScoremsg().getName());
        driveScoreTitleValueTv.setText(trackDetail.getTravel().getScoremsg().getValue());

        // Guards against starting a second animation thread while one is still running.
        if (!wheelRunning) {
            wheelProgress = 0;
            circleWheel.resetCount();
            new Thread(wheelRunnable).start();
        }

        if (pointsList == null) {
            getPOIListFromNet();
        }
    }

    /**
     * Runs off the UI thread. It waits 500 ms, then steps the wheel one unit every 2 ms until the
     * target is reached. For a score of "85分", the text before "分" parses to 85, and 85 × 3.6 =
     * 306, so about 306 steps run over roughly 0.6 s. A score text without a leading integer makes
     * parseInt throw on this thread.
     */
    Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            wheelRunning = true;
            int max;
            // score out of 100 mapped to 360 degrees
            max = (int) (Integer.parseInt(trackDetail.getTravel().getScore().getValue().split("分")[0]) * 3.6);

            // The loop stops at max, so a score of 0 draws nothing. A score of 100 draws 360
            // steps.
            while (wheelProgress < max) {
                circleWheel.incrementProgress();
                ++wheelProgress;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            wheelRunning = false;
        }
    };

    /**
     * Builds the trip request from the trip date, the logged-in user's device serial and vehicle
     * VIN, and the trip id. A null or empty tid is sent as an empty string. The request then runs
     * through the shared async helper.
     */
    private void getPOIListFromNet() {
        final GetVehicleTravelRequest request = new GetVehicleTravelRequest();
        request.app = "get_vehicle_travel_v1";
        request.checkcode = "1111";
        request.date = travelDate;
        request.obdsn = UserModule.getInstance().loginResponse.user.obdId;
        request.tid = TextUtils.isEmpty(trackDetail.getTid()) ? "" : trackDetail.getTid();
        request.vincode = UserModule.getInstance().loginResponse.car.vinCode;

        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object result) {
                // The progress bar is hidden before any check, so it also disappears on failure.
                hiddenProgressBar();
                if (result == null) {
                    toast("网络不行啊");
                    return;
                }

                GetVehicleTravelResponse res = (GetVehicleTravelResponse) result;
                // A header code that validationUser rejects ends the callback with nothing drawn.
                if (!validationUser(res.header.code)) {
                    return;
                }

                // Only the first trip in the response is used. An empty list leaves pointsList
                // null and the map blank.
                if (res.body.list.size() > 0) {
                    responseToList(res.body.list.get(0).travel.poi);
                    mapToDraw();
                }
            }
        }, request, new GetVehicleTravelService(), CacheType.DEFAULT_CACHE_NET);
    }

    /**
     * Stores the response's point list directly, so pointsList and the response share the same
     * list object.
     */
    protected void responseToList(ArrayList<Poi> poi) {
        pointsList = poi;
    }

    /**
     * Computes the drawer's top margin as the space left after the panel content, status bar and
     * navigation bar. For example, with a screen height of 1920 px, content of 600 px, a 60 px
     * status bar and a 144 px navigation bar, the margin becomes 1116 px.
     */
    private void setTopOffset() {

        // Reads the platform's own status_bar_height dimension through the system Resources, not
        // the app's.
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareLayout.getLayoutParams();
        LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) slidingDrawer.getLayoutParams();

        // Content height is the sum of three dimension resources plus the share panel's top
        // margin, truncated to int after adding.
        int contentDispHeight =
                (int) (getResources().getDimension(R.dimen.track_detail_handle_map_height) +
                        getResources().getDimension(R.dimen.track_detail_top_height) +
                        getResources().getDimension(R.dimen.track_detail_share_height) + layoutParams.topMargin);

        layoutParams2.topMargin = (int) (SCREEN_HEIGHT - contentDispHeight - statusBarHeight - navigationBar.getHeight());
    }

    /**
     * Adds one centred marker for each abnormal-speed entry. Type "01" uses the deceleration icon
     * and type "02" the acceleration icon. Latitude and longitude strings are parsed as doubles,
     * so a malformed value throws.
     */
    private void drawIcon() {
        ArrayList<AbnormaSpeed> abnormaSpeed = trackDetail.getTravel().abnormaSpeed;
        if (abnormaSpeed != null && abnormaSpeed.size() > 0) {
            int size = abnormaSpeed.size();
            for (int i = 0; i < size; i++) {
                Integer id = -1;
                String type = abnormaSpeed.get(i).SpeedType;

                if ("01".equals(type)) {
                    id = R.drawable.track_map_downspeed;
                } else if ("02".equals(type)) {
                    id = R.drawable.track_map_up_speed;
                }

                LatLng latLng = new LatLng(Double.parseDouble(abnormaSpeed.get(i).latitude), Double.parseDouble(abnormaSpeed.get(i).longitude));

                MarkerOptions markerOption = new MarkerOptions().position(latLng).zIndex(9).draggable(true).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(id));
                aMap.addOverlay(markerOption);
            }
        }
    }

    /**
     * Splits the ordered points into consecutive pairs and draws each pair as a 15-px blue
     * segment. Three points p0, p1, p2 give the pairs [p0,p1] and [p1,p2], and the loop breaks at
     * i = 2. Pairs whose endpoints are equal are skipped, so zero-length segments are never added.
     */
    private void drawLine() {
        int size = pointsList.size();
        ArrayList<ArrayList<Poi>> _lines = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            ArrayList<Poi> line = new ArrayList<>();
            // The i != size - 1 test stops the inner loop on the last point, so i + j never goes
            // past the end of the list.
            for (int j = 0; j < 2 && i != size - 1; ++j) {
                line.add(pointsList.get(i + j));
            }
            if (i == size - 1) {
                break;
            }
            _lines.add(line);
        }

        int linesCount = _lines.size();
        for (int i = 0; i < linesCount; ++i) {
            ArrayList<Poi> pp = _lines.get(i);

            LatLng startLatlng = new LatLng(Double.parseDouble(pp.get(0).latitude), Double.parseDouble(pp.get(0).longitude));
            LatLng endLatLng = new LatLng(Double.parseDouble(pp.get(1).latitude), Double.parseDouble(pp.get(1).longitude));

            if (startLatlng.equals(endLatLng))
                continue;

            PolylineOptions options = new PolylineOptions();
            options.width(15);
            int color1 = Color.argb(255, 99, 135, 203);
            ArrayList<LatLng> points = new ArrayList<>();
            points.add(startLatlng);
            points.add(endLatLng);
            options.color(color1);
            options.points(points);

            aMap.addOverlay(options);
        }

        // The start marker goes on the first point and the end marker on the last. After this,
        // size is reused as the last index.
        LatLng latLng = new LatLng(Double.parseDouble(pointsList.get(0).latitude), Double.parseDouble(pointsList.get(0).longitude));

        MarkerOptions markerOption = new MarkerOptions().position(latLng).zIndex(9).draggable(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_start_point));
        aMap.addOverlay(markerOption);

        size = size - 1;

        latLng = new LatLng(Double.parseDouble(pointsList.get(size).latitude), Double.parseDouble(pointsList.get(size).longitude));

        markerOption = new MarkerOptions().position(latLng).zIndex(9).draggable(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.track_end_point));
        aMap.addOverlay(markerOption);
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

    @Override
    public void onDrawerOpened() {
        handleView.setImageResource(R.drawable.track_detail_bottom_arrow);
    }

    @Override
    public void onDrawerClosed() {
        handleView.setImageResource(R.drawable.track_detail_top_arrow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_panel) {
            aMap.snapshot(this);
        }
    }

    /**
     * Does nothing for a null or empty list. With one point it centres the map on that point at
     * zoom 12 and draws nothing. With more points it fits the map to the first and last points
     * only; a route that strays outside that box may fall partly off screen.
     */
    public void mapToDraw() {
        if (pointsList == null || pointsList.isEmpty())
            return;

        int size = pointsList.size();

        LatLng start = new LatLng(Double.parseDouble(pointsList.get(0).latitude), Double.parseDouble(pointsList.get(0).longitude));
        LatLng end = new LatLng(Double.parseDouble(pointsList.get(size - 1).latitude), Double.parseDouble(pointsList.get(size - 1).longitude));
        if (size > 1) {
            // The bounds come from two points, so intermediate points do not widen the view.
            LatLngBounds bounds = new LatLngBounds.Builder().include(start).include(end).build();
            aMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            // Markers and lines go onto aMap on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    drawIcon();
                    drawLine();
                }
            });
        } else {
            aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(start, 12));
        }
    }

    @Override
    protected void initComp() {
        // The extras are read as Serializable and cast. A missing "track_date" leaves travelDate
        // null, which is then sent in the request.
        trackDetail = (TravelingTrackItemStop) getIntent().getSerializableExtra("track_data");
        travelDate = (String) getIntent().getSerializableExtra("track_date");

        Lg.printJson(trackDetail);

        view1 = (ImageView) findViewById(R.id.track_detail_map_view1);
        view0 = (TextView) findViewById(R.id.track_detail_map_view0);
        view2 = (TextView) findViewById(R.id.track_detail_map_view2);
        view3 = (TextView) findViewById(R.id.track_detail_map_view3);
        view4 = (TextView) findViewById(R.id.track_detail_map_view4);
        view4 = (TextView) findViewById(R.id.track_detail_map_view4);
        viewFuel = (TextView) findViewById(R.id.track_detail_map_view_fuel);
        view5 = (TextView) findViewById(R.id.track_detail_map_view5);
        view5Root = findViewById(R.id.track_detail_map_view5_root);
        view7 = (TextView) findViewById(R.id.track_detail_map_view7);
        view8 = (TextView) findViewById(R.id.track_detail_map_view8);
        view9 = (TextView) findViewById(R.id.track_detail_map_view9);
        view10 = (TextView) findViewById(R.id.track_detail_map_view10);
        view11 = (TextView) findViewById(R.id.track_detail_map_view11);
        view12 = (TextView) findViewById(R.id.track_detail_map_view12);

        // The info panel's starting visibility follows isview5RootDisplay, which starts true, so
        // the panel is shown when the screen opens.
        if (isview5RootDisplay) {
            view5Root.setVisibility(View.VISIBLE);
        } else {
            view5Root.setVisibility(View.GONE);
        }

        view0.setText(trackDetail.getTravel().getStart_name() + " - " + trackDetail.getTravel().getEnd_name());

        view2.setText(trackDetail.getTravel().getMileage().getValue());
        view3.setText(trackDetail.getTravel().getTravel_time_len());
        view4.setText(trackDetail.getTravel().getAvgspeed().getValue());
        // Fuel is the only statistic with a null check; the other getters are dereferenced
        // directly.
        if (trackDetail.getTravel().getFuel() != null)
            viewFuel.setText(trackDetail.getTravel().getFuel().getValue());
        view5.setText(trackDetail.getTravel().getScoremsg().getValue());

        view11.setText(trackDetail.getTravel().getScore().getValue());
        view12.setText(trackDetail.getTravel().getScore().getUnit());
        view7.setText(trackDetail.getTravel().getSpeed_up().getValue());
        view8.setText(trackDetail.getTravel().getSpeed_up().getName());
        view9.setText(trackDetail.getTravel().getSpeed_down().getValue());
        view10.setText(trackDetail.getTravel().getSpeed_down().getName());
    }

    /**
     * The right navigation button and the share panel both start the same snapshot. view1 toggles
     * the info panel and swaps its icon, keeping isview5RootDisplay in step with the panel's
     * visibility.
     */
    @Override
    protected void initListener() {
        navigationBar.rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.snapshot(TravelingTrackDetailsForMapActivity.this);
            }
        });
        view1.setImageResource(R.drawable.track_info_close);
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Shared by initComp, which applies it, and the view1 toggle, which flips it. It is true
     * exactly when view5Root is visible.
     */
    private boolean isview5RootDisplay = true;

    /**
     * Returns false, so marker taps are not marked as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onInfoWindowClick() {
    }

    /**
     * Receives the bitmap from aMap.snapshot and passes it, together with the trip's share data,
     * to displayShareView. The WeChat share field is only logged.
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        displayShareView(trackDetail.getTravel().getShare(), bitmap);
        Lg.print("wx::" + trackDetail.getTravel().getWxshare());
    }
}
