/*
 * Shows the car's last reported GPS position on a Baidu map, with its address, update time and
 * speed, and can start Baidu route navigation from the phone's current location to the car. On
 * view creation it sets up the views, fetches the position once with a progress bar, and then
 * polls the same GetCarGps2Service2 request on a Handler loop whose interval comes from each
 * response's reloadTime. The first response goes through refershGps3_2 and later ones through
 * refershGps3, and both feed setDataInfo2. setDataInfo2 resolves the car point, zoom and address,
 * letting intent extras override response data, and draws the marker. carPoint, zoomlevel, timeing
 * and the u_lat/u_lng baseline are shared across these paths, and the login data in UserModule is
 * updated with each fix that has both coordinates.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.milaria.obd.zhilianbao.LanvevikFragment;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.lanvevik.service.request.GetCarGps2Request2;
import com.lanvevik.service.response.CarPositionResponse;
import com.lanvevik.service.response.GetCarGps2Response2;
import com.lanvevik.service.service.GetCarGps2Service2;

import java.util.ArrayList;
import java.util.List;

public class FindCar2Fragment3 extends LanvevikFragment implements View.OnClickListener {
    private static final String TAG = "FindCarFragment";
    /**
     * Intent extra with address text; when non-empty it replaces any address taken from the server
     * or login data.
     */
    public static final String MSGADDRKEY = "addr";
    /**
     * Intent extra holding a point as "longitude,latitude": for "116.40,39.91" the car point
     * becomes latitude 39.91, longitude 116.40. When present it wins over the coordinates in the
     * response.
     */
    public static final String MSGPOINTKEY = "point";
    /**
     * Intent extra with the zoom level as text, parsed with Float.valueOf; "17" sets zoomlevel to
     * 17.0 instead of the default 14.
     */
    public static final String MSGLEVELKEY = "lev";
    /**
     * Boolean intent extra that only picks which title string is shown in the header.
     */
    public static final String WEIZHANGKEY = "weizhang";
    /**
     * Boolean intent extra; the navigation button is hidden unless it is true.
     */
    public static final String HAS_TO_ITENT = "togo";
    private MapView mapView;
    private BaiduMap aMap;
    /**
     * Null until the first response that carries both coordinates; each such response replaces it
     * with a new PositionPoint.
     */
    private PositionPoint carPoint;
    private TextView findCarBack;
    private ImageView findCarIcon;
    private TextView mCarLocation, mAddressUpdatetime, mCar_vehiclespeed;
    private ImageView map_type_change;
    private boolean mIsEngineInitSuccess = false;
    /**
     * Zoom used for every camera move; setDataInfo and setDataInfo2 overwrite it from the lev
     * extra each time they run.
     */
    float zoomlevel = 14;
    private LinearLayout toFindWay;
    private Overlay mMarker;
    private TextView headTitle;
    private View regershGps;
    private static final int DATA_UPDATE = 4;
    private LatLng point;
    /**
     * Poll interval in milliseconds, starting at 3000; each successful response resets it to
     * reloadTime seconds times 1000, so reloadTime "10" gives 10000.
     */
    private long timeing = 3 * 1000;
    /**
     * Coordinates of the first successful fetch, kept as text by refershGps3_2; polling compares
     * new coordinates against them.
     */
    private String u_lat = "";
    private String u_lng = "";
    private Runnable mThread = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before triggering the refresh, so polling continues however the
            // request ends. timeing is read at this point, so a new reloadTime only affects posts
            // made after the response that carried it has arrived.
            mHandler.postDelayed(mThread, timeing);
            mHandler.sendEmptyMessage(DATA_UPDATE);
        }
    };
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that builds
     * the fragment; DATA_UPDATE runs the silent refresh there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_UPDATE:
                    /** 定时刷新gps */
                    refreshMapInfoByHttpTo10();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int create() {
        return R.layout.fragment_find2_car3;
    }

    @Override
    protected void initComp() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super must run first so the layout exists; initViews looks up the views before
        // initMyData starts requests, because the response callbacks write into those text views.
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initMyData();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
        // Initializes the navigation engine only when the manager reports it is not yet
        // initialized; lanucherFinadWayNav checks isInited again and refuses to plan a route
        // without it.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited() == false) {
            /**
             * 百度导航引擎初始化
             */
            BaiduNaviManagerFactory.getBaiduNaviManager().init(getActivity(),
                    getSdcardDir(), getActivity().getPackageName(),
                    new IBaiduNaviManager.INaviInitListener() {

                        @Override
                        public void onAuthResult(int status, String msg) {
                            String result;
                            // Status 0 counts as a successful key check; either result is only
                            // logged.
                            if (0 == status) {
                                result = "key校验成功!";
                            } else {
                                result = "key校验失败, " + msg;
                            }
                            Log.i(TAG, result);
                        }

                        public void initSuccess() {
                        }

                        public void initStart() {
                        }

                        public void initFailed(int code) {
                            Log.i(TAG, "百度导航引擎初始化失败 " + code);
                        }
                    }
            );
        }
    }

    /**
     * Returns the external storage root when it is mounted and null otherwise; the value is passed
     * straight to the navigation init.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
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
        // Stops the polling loop by removing the pending runnable; callbacks that arrive
        // afterwards are dropped by the isAdded checks.
        mHandler.removeCallbacks(mThread);
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.findcar_icon:
                showCarMarkerAndAddress();
                break;
            case R.id.map_type_change:
                // changeBaiduMapType runs before setBaiduMapType, so the map type is applied after
                // the toggle.
                changeBaiduMapType(map_type_change);
                setBaiduMapType(aMap, map_type_change);
                break;
            case R.id.to_find_way:
                // Navigation needs a known car position; without one the click only shows a toast.
                if (carPoint == null || carPoint.isEmpty()) {
                    toast("找不到车辆的位置");
                    return;
                }
                lanucherFinadWayNav();
                break;
        }
    }

    /**
     * 逆向寻车
     */
    private void lanucherFinadWayNav() {
        // Route planning is refused while the engine is not initialized.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited() == false) {
            toast("导航初始化失败！");
            return;
        }

        BNRoutePlanNode startNode = null;
        /*起点*/
        MyLocationData location = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        if (location != null) {
            startNode = new BNRoutePlanNode.Builder()
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .name("车")
                    .description("车")
                    .coordinateType(3)
                    .build();
        }
        /*终点*/
        BNRoutePlanNode endNode = new BNRoutePlanNode.Builder()
                .latitude(carPoint.getLatitude())
                .longitude(carPoint.getLongitude())
                .name("我")
                .description("我")
                .coordinateType(3)
                .build();

        // endNode is always built, so this check turns only on whether a current location was
        // available.
        if (endNode != null && startNode != null) {
            List<BNRoutePlanNode> nodes = new ArrayList<BNRoutePlanNode>();
            nodes.add(startNode);
            nodes.add(endNode);
            // Results are handled on the main looper. Message 8000 opens
            // FIndCarWayNavigatorActivity, 1003 shows a failure toast, and other codes are
            // ignored.
            BaiduNaviManagerFactory.getRoutePlanManager()
                    .routeplanToNavi(nodes, 256,
                            null, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 8000) {
                                Intent i = new Intent(getActivity(),
                                        FIndCarWayNavigatorActivity.class);
                                startActivity(i);
                            } else if (msg.what == 1003) {
                                toast("地图跳转失败！");
                            }
                        }
                    });

        } else {
            toast("没有起始点，无法导航");
        }
    }

    protected void initViews() {
        mapView = (MapView) v.findViewById(R.id.findcar_map);
        // Map settings are applied only while aMap is still null, so running initViews again does
        // not reset them.
        if (aMap == null) {
            aMap = mapView.getMap();
            // TODO 这里要不要自己定位呢？
            aMap.setMyLocationEnabled(true);
            UiSettings settings = aMap.getUiSettings();
            //关闭指南针
            settings.setCompassEnabled(false);
            //设置地图不应许随手势而旋转
            settings.setRotateGesturesEnabled(false);
            //允许手势缩放地图
            settings.setZoomGesturesEnabled(true);
        }
        toFindWay = (LinearLayout) v.findViewById(R.id.to_find_way);
        toFindWay.setOnClickListener(this);
        //intent中没有该参数时隐藏导航按钮
        boolean hasToIntent = activity.getIntent().getBooleanExtra(HAS_TO_ITENT, false);
        if (!hasToIntent) {
            toFindWay.setVisibility(View.GONE);
        }
        mCarLocation = (TextView) v.findViewById(R.id.car_address);
        headTitle = (TextView) v.findViewById(R.id.headtitle);
        if (activity.getIntent().getBooleanExtra(WEIZHANGKEY, false)) {
            headTitle.setText(getResources().getString(
                    R.string.security_tad_findcar222));
        } else {
            headTitle.setText(getResources().getString(
                    R.string.security_tad_findcar));
        }
        mAddressUpdatetime = (TextView) v
                .findViewById(R.id.car_address_updatetime);
        mCar_vehiclespeed = (TextView) v.findViewById(R.id.car_vehiclespeed);
        findCarIcon = (ImageView) v.findViewById(R.id.findcar_icon);
        findCarIcon.setOnClickListener(this);
        map_type_change = (ImageView) v.findViewById(R.id.map_type_change);
        map_type_change.setOnClickListener(this);
        // Applies the current map type at startup, before any click on the toggle.
        setBaiduMapType(aMap, map_type_change);
        findCarBack = (TextView) v.findViewById(R.id.findcar_back);
        findCarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
                getActivity().overridePendingTransition(R.anim.message_page_in,
                        R.anim.slide_out_to_top);
            }
        });
        // This view has the fragment as its click listener, but onClick has no case for its id,
        // and it is hidden immediately.
        regershGps = v.findViewById(R.id.findcar_refersh_icon);
        regershGps.setOnClickListener(this);
        regershGps.setVisibility(View.GONE);
    }

    protected void initMyData() {
        // Loads once with a progress bar, then starts the loop. The first timer post uses the 3000
        // ms default because it is scheduled before the asynchronous response can change timeing.
        refreshMapInfoByHttp();
        mHandler.postDelayed(mThread, timeing);
    }

    /**
     * 设置信息
     *
     * @param t
     */
    private void setDataInfo(CarPositionResponse t) {
        // Same resolution as setDataInfo2, but reads coordinates and address from t.body.location.
        // carPoint must already be non-null, because it is modified here, not created.
        Lg.print("结束!");
        String point = activity.getIntent().getStringExtra(MSGPOINTKEY);
        if (TextUtils.isEmpty(point)) {
            // Longitude is set only when latitude is present; if the response has no latitude, the
            // login snapshot is used the same way.
            if (!isEmpty(t.body.location.lat)) {
                carPoint.setLatitude(Double.valueOf(t.body.location.lat));
                if (!isEmpty(t.body.location.lng)) {
                    carPoint.setLongitude(Double.valueOf(t.body.location.lng));
                }
            } else {
                if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat)) {
                    carPoint.setLatitude(Double
                            .valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
                    if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
                        carPoint.setLongitude(Double
                                .valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
                    }
                }
            }
        } else {
            String location[] = point.split(",");
            if (location.length > 1 && !TextUtils.isEmpty(location[1]) && !"null".equals(location[1]) && !TextUtils.isEmpty(location[0]) && !"null".equals(location[0])) {
                carPoint.setLatitude(Double.valueOf(location[1]));
                carPoint.setLongitude(Double.valueOf(location[0]));
            }
        }
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGLEVELKEY))) {
            zoomlevel = Float.valueOf(activity.getIntent().getStringExtra(MSGLEVELKEY));
        }

        MyLocationData location = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        // Centers the map on the phone's location first; showCarMarkerAndAddress below then moves
        // the camera to the car when a point exists.
        if (location != null && aMap != null) {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomlevel);
            Lg.print("aMap==:" + location.latitude + "=====" + location.longitude + "=====" + zoomlevel
                    + "ccc" + aMap + "MapStatusUpdate" + mapStatusUpdate);
            if (mapStatusUpdate != null) {
                aMap.setMapStatus(mapStatusUpdate);
            }
        }

        showCarMarkerAndAddress();
        Lg.print(TAG, carPoint);
        // Address priority: the addr extra, then the response address, then the login snapshot
        // address.
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGADDRKEY))) {
            if (isEmpty(t.body.location.address)) {
                mCarLocation
                        .setText(UserModule.getInstance().loginResponse.indexMessage.address);
            } else {
                mCarLocation.setText(t.body.location.address);
            }
        } else {
            mCarLocation.setText(activity.getIntent().getStringExtra(MSGADDRKEY));
        }
    }

    /**
     * Resolves the car point from the point extra, else the response coordinates, else the login
     * snapshot. It then applies the lev zoom, draws the marker and fills the address. Callers
     * assign carPoint beforehand, because it is modified here.
     */
    private void setDataInfo2(GetCarGps2Response2 t) {
        Lg.print("结束!");
        String point = activity.getIntent().getStringExtra(MSGPOINTKEY);
        Lg.print("XXX", "point --- " + point);
        if (TextUtils.isEmpty(point)) {
            if (!isEmpty(t.lat)) {
                carPoint.setLatitude(Double.valueOf(t.lat));
                if (!isEmpty(t.lng)) {
                    carPoint.setLongitude(Double.valueOf(t.lng));
                }
            } else {
                if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat)) {
                    carPoint.setLatitude(Double
                            .valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
                    if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng)) {
                        carPoint.setLongitude(Double
                                .valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));
                    }
                }
            }
        } else {
            String location[] = point.split(",");
            // Rejects fewer than two parts and any part that is empty or the text "null"; carPoint
            // then keeps the values the caller set from the response.
            if (location.length > 1 && !TextUtils.isEmpty(location[1]) && !"null".equals(location[1]) && !TextUtils.isEmpty(location[0]) && !"null".equals(location[0])) {
                carPoint.setLatitude(Double.valueOf(location[1]));
                carPoint.setLongitude(Double.valueOf(location[0]));
            }
        }
        Lg.print("XXX", " level --- " + activity.getIntent().getStringExtra(MSGLEVELKEY));
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGLEVELKEY))) {
            zoomlevel = Float.valueOf(activity.getIntent().getStringExtra(MSGLEVELKEY));
        }
        MyLocationData location = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        if (location != null && aMap != null) {
            MapStatusUpdate mapStatusUpdate =
                    MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), zoomlevel);
            if (mapStatusUpdate != null) {
                aMap.setMapStatus(mapStatusUpdate);
            }
        }
        showCarMarkerAndAddress();
        Lg.print(TAG, carPoint);

        Lg.print("XXX", " addr --- " + activity.getIntent().getStringExtra(MSGADDRKEY));
        // Without the addr extra, the HomeModule address is written first and the login address
        // overwrites it when present, so the login address wins when both exist.
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra(MSGADDRKEY))) {
            if (!TextUtils.isEmpty(HomeModule.getInstance().getCarGpsResponse.address)) {
                mCarLocation.setText("" + HomeModule.getInstance().getCarGpsResponse.address);
            }
            if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.address)) {
                mCarLocation
                        .setText(UserModule.getInstance().loginResponse.indexMessage.address);
            }
        } else {
            mCarLocation.setText(activity.getIntent().getStringExtra(MSGADDRKEY));
        }
    }

    /**
     * 在地图上标记车的位置，并将地图移动到该位置
     */
    private void showCarMarkerAndAddress() {
        // With no point, only a toast appears and the map keeps its current overlays.
        if (carPoint == null || carPoint.isEmpty()) {
            toast("找不到车辆的位置");
            return;
        }
        // Clears every overlay before adding the marker, so repeated refreshes leave a single
        // marker.
        aMap.clear();
        point = new LatLng(carPoint.getLatitude(), carPoint.getLongitude());
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.guiji_images);
        MarkerOptions options = new MarkerOptions().position(point).icon(bd);
        aMap.addOverlay(options);

        aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoomlevel));
    }

    private void showCarMarkerAndAddress_stop() {
        // Needs u_lat and u_lng to hold numeric text, as refershGps3_2 sets them. Unlike
        // showCarMarkerAndAddress, it adds a marker without clearing the map.
        point = new LatLng(Double.parseDouble(u_lat), Double.parseDouble(u_lng));
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.guiji_images);
        MarkerOptions options = new MarkerOptions().position(point).icon(bd);
        aMap.addOverlay(options);
        aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoomlevel));
    }

    public void setmCarLocationText(String t) {
        mCarLocation.setText(t);
    }

    public void setmAddressUpdatetime(String t) {
        mAddressUpdatetime.setText(t);
    }

    protected void refreshMapInfoByHttp() {
        GetCarGps2Request2 t = new GetCarGps2Request2();
        // The request uses the login token, so loginResponse must be set before this fragment
        // loads.
        t.token = UserModule.getInstance().loginResponse.token;
        t.transAddress = "no";
        // The progress bar is used only for the first fetch; the callback hides it before any
        // early return.
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object t) {
                hiddenProgressBar();
                // Ignores responses that arrive after the fragment has been detached, since the
                // view and activity may be gone.
                if (!isAdded()) {
                    return;
                }
                if (t == null) {
                    toast("网络不行啊");
                    return;
                }
                GetCarGps2Response2 s = (GetCarGps2Response2) t;
                // When validationUser rejects the return code, processing stops here.
                if (!validationUser(s.returnCode)) {
                    return;
                }
                // Only return code "000" updates the screen; any other code ends silently.
                if (s.returnCode.equals("000")) {
                    refershGps3_2(s);
                }
            }
        }, t, new GetCarGps2Service2(), CacheType.DEFAULT_NET);
    }

    /**
     * Polling variant of refreshMapInfoByHttp: no progress bar, and results go to refershGps3,
     * which redraws only on a position change.
     */
    protected void refreshMapInfoByHttpTo10() {
        GetCarGps2Request2 t = new GetCarGps2Request2();
        t.token = UserModule.getInstance().loginResponse.token;
        t.transAddress = "no";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object t) {
                if (!isAdded()) {
                    return;
                }
                if (t == null) {
                    toast("网络不行啊");
                    return;
                }
                GetCarGps2Response2 s = (GetCarGps2Response2) t;
                if (!validationUser(s.returnCode)) {
                    return;
                }
                if (s.returnCode.equals("000")) {
                    refershGps3(s);
                }
            }
        }, t, new GetCarGps2Service2(), CacheType.DEFAULT_NET);
    }

    private void refershGps3(GetCarGps2Response2 t) {
        if (t != null) {
            // Parsed before anything else, so a response whose reloadTime is not numeric throws
            // before any view is updated.
            timeing = Long.parseLong(t.reloadTime) * 1000;
            /*更新数据*/
            if (!isEmpty(t.updateTime)) {
                UserModule.getInstance().loginResponse.indexMessage.updateTime = t.updateTime;
            }
            boolean canUpdateCarAddr = false;
            /*如果有经纬度则更新本地经纬度*/
            if (!isEmpty(t.lat) && !isEmpty(t.lng)) {
                canUpdateCarAddr = true;

            }
            if (canUpdateCarAddr) {
                carPoint = new PositionPoint();
                carPoint.setLatitude(Double.valueOf(t.lat));
                carPoint.setLongitude(Double.valueOf(t.lng));
                UserModule.getInstance().loginResponse.indexMessage.lat = t.lat;
                UserModule.getInstance().loginResponse.indexMessage.lng = t.lng;
                // Redraws only when both latitude and longitude differ from the baseline text, so
                // a change in just one coordinate skips the redraw. Only refershGps3_2 writes the
                // baseline, so each poll is compared with the first fix.
                if (t != null && !t.lat.equals(u_lat) && !t.lng.equals(u_lng)
                        ) {
                    setDataInfo2(t);
                }
            }
            // Update time and speed are written on every response, even when the position is not
            // redrawn.
            mAddressUpdatetime.setText("" + t.updateTime);
            mCar_vehiclespeed.setText(t.vehicleSpeed + "km/h");
        }
    }

    private void refershGps3_2(GetCarGps2Response2 t) {
        if (t != null) {
            timeing = Long.parseLong(t.reloadTime) * 1000;
            /*更新数据*/
            if (!isEmpty(t.updateTime)) {
                UserModule.getInstance().loginResponse.indexMessage.updateTime = t.updateTime;
            }
            boolean canUpdateCarAddr = false;
            /*如果有经纬度则更新本地经纬度*/
            if (!isEmpty(t.lat) && !isEmpty(t.lng)) {
                canUpdateCarAddr = true;

            }
            if (canUpdateCarAddr) {
                carPoint = new PositionPoint();
                carPoint.setLatitude(Double.valueOf(t.lat));
                carPoint.setLongitude(Double.valueOf(t.lng));
                UserModule.getInstance().loginResponse.indexMessage.lat = t.lat;
                UserModule.getInstance().loginResponse.indexMessage.lng = t.lng;
                // Records the first fix as the baseline that refershGps3 compares against.
                u_lat = t.lat;
                u_lng = t.lng;
                // Unlike refershGps3, this path always redraws when both coordinates are present.
                setDataInfo2(t);
            }
            mAddressUpdatetime.setText("" + t.updateTime);
            mCar_vehiclespeed.setText(t.vehicleSpeed + "km/h");
        }
    }
}
