/*
 * Shows the details of one cared-for vehicle entry held by CareModule: its name, phone and avatar,
 * its position on a Baidu map, and expandable lists for faults, usage and violations. onCreate
 * sets the layout, finds the MapView and calls initView, which binds the header fields, prepares
 * the map once and then starts getDetail's asynchronous request. On a successful reply the
 * callback stores the shared response field and calls setDataToVIews, which draws the car marker
 * and fills each list whose section title is non-empty. onResume, onPause and onDestroy forward
 * the lifecycle to the MapView.
 */
package com.milaria.obd.zhilianbao.ui.menu.care;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;
import cn.android_mobile.core.ui.listener.ImageListener;
import cn.android_mobile.toolkit.Lg;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.CareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.DetailFaultAdapter;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.DetailUsageAdapter;
import com.milaria.obd.zhilianbao.ui.menu.care.adapter.DetailViolationAdapter;
import com.milaria.obd.zhilianbao.ui.security.MapTool;
import com.milaria.obd.zhilianbao.util.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvevik.service.UrlMgr;
import com.lanvevik.service.request.GetCareInfoRequest;
import com.lanvevik.service.response.GetCareInfoResponse;
import com.lanvevik.service.response.LoveListResponse;
import com.lanvevik.service.service.GetCareInfoService;

public class CareDetailsActivity extends LanvevikActivity {

    private TextView name;
    private TextView telNum;
    private TextView nodataTextView;
    /**
     * Read from CareModule at the start of initView; the title, header texts, phone call and
     * request parameters all come from it, so it must be set before any of them run.
     */
    private LoveListResponse.List itemData;
    private ScrollView mScrollView;
    private ExpandableListView faultMessageList;
    private ExpandableListView usageListView;
    private ExpandableListView violationListView;
    private DetailFaultAdapter faultMessageAdapter;
    private DetailUsageAdapter usageListAdapter;
    private DetailViolationAdapter violationListAdapter;
    /**
     * Set only in getDetail's callback before setDataToVIews runs; hasListData, the three list
     * setters and drawPointOnMap all dereference it, so they are only valid after a reply has
     * arrived.
     */
    private GetCareInfoResponse response;
    private MapView mapView;
    private PositionPoint carPoint;
    private BaiduMap aMap;
    private LinearLayout topView;
    private ImageView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.care_detail_activity);
        // Found before initView because initView calls mapView.getMap().
        mapView = (MapView) findViewById(R.id.map);
        initView();
    }

    private void initView() {
        // 设置标题
        itemData = CareModule.getInstance().list;
        setTitle(itemData.name);
        name = (TextView) findViewById(R.id.name);
        telNum = (TextView) findViewById(R.id.tel_num);
        nodataTextView = (TextView) findViewById(R.id.nodata);
        headView = (ImageView) findViewById(R.id.head_img);

        mScrollView = (ScrollView)findViewById(R.id.scrollview);
        faultMessageList = (ExpandableListView) findViewById(R.id.vehicle_fault_list);
        usageListView = (ExpandableListView) findViewById(R.id.vehicle_usage_list);
        violationListView = (ExpandableListView) findViewById(R.id.vehicle_violation_list);

        topView = (LinearLayout) findViewById(R.id.header_view);

        telNum.setText(itemData.phone);
        name.setText(itemData.name);
        showHeadView();
        // When no skin color is set, the header keeps its background from the layout.
        if (hasSkinColor()) {
            topView.setBackgroundColor(getSkinColor());
        }
        telNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhoneCall(itemData.phone);
            }
        });

        // aMap is null on the first call, so the map type, initial center and gesture settings are
        // applied once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setBaiduMapType(aMap, null);
            BaiduMapLocationHelper helper = BaiduMapLocationHelper.getLocationInstance();
            if (helper != null) {
                // Centers the map on the device's current location at zoom 15 until a car position
                // arrives and replaces it at zoom 14; with no known location the map keeps its
                // default view.
                MyLocationData mCurrentLocation = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
                if (mCurrentLocation != null) {
                    aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.latitude, mCurrentLocation.longitude), 15));
                }
            }
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setCompassEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
        }

        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popActivity();
            }
        });


        // Started last, after every view is bound, since the callback writes into those views.
        getDetail();
    }

    private void showHeadView() {
        if (!isEmpty(itemData.headImg)) {
            // The first character of the stored path is dropped before it is joined to
            // UrlMgr.Server, so a path such as "/img/a.png" contributes "img/a.png".
            String imgUrl = itemData.headImg.substring(1);
            ImageLoader.getInstance().displayImage(UrlMgr.Server + imgUrl, headView, new ImageListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // min is the shorter side; a 200x150 image gives 150, which is passed as
                        // the size to Utility.getCroppedBitmap.
                        int h = loadedImage.getWidth();
                        int v = loadedImage.getHeight();
                        int min = h > v ? v : h;
                        headView.setImageBitmap(Utility.getCroppedBitmap(loadedImage, min));
                    }
                }
            });
        } else {
            // With no avatar path a built-in drawable is shown instead.
            headView.setImageResource(R.drawable.home_nav_carbg);
        }
    }

    private void getDetail() {
        GetCareInfoRequest testRecordRequest = new GetCareInfoRequest();
        // The vehicle is identified by its OBD serial and VIN from itemData, and the request is
        // authorized with the logged-in user's phone and token, so loginResponse must already be
        // set.
        testRecordRequest.obdsn = itemData.obdId;
        testRecordRequest.vincode = itemData.vincode;
        testRecordRequest.phone = UserModule.getInstance().loginResponse.user.phone;
        testRecordRequest.token = UserModule.getInstance().loginResponse.token;
        // Shown before the request and hidden first in the callback, so every outcome clears it.
        displayProgressBar();
        async(new IBasicAsyncTask() {

            @Override
            public void callback(Object arg0) {
                hiddenProgressBar();
                Lg.printJson(arg0);
                // A null result is treated as a network failure and only a toast is shown.
                if (arg0 == null) {
                    toast("网络不行啊");
                } else {
                    response = (GetCareInfoResponse) arg0;
                    // When validationUser rejects the return code, the callback stops here with no
                    // toast of its own.
                    if (!validationUser(response.returnCode)) {
                        return;
                    }
                    // Only "000" counts as success; any other code shows the server's errorMsg.
                    if (response.returnCode.equals("000")) {
                        setDataToVIews();
                    }else{
                        toast(response.errorMsg);
                    }
                }
            }
        }, testRecordRequest, new GetCareInfoService(), CacheType.DEFAULT_NET);
    }

    protected void setDataToVIews() {
        // The map is handled independently of the lists, so it can show even when the no-data
        // message replaces the lists.
        drawPointOnMap();
        if (hasListData()) {
            setFaultList();
            setUsageList();
            setViolationList();
        } else {
            // When none of the three section titles is present, the whole scroll view is hidden
            // and the no-data text is shown.
            mScrollView.setVisibility(View.GONE);
            nodataTextView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasListData() {
        // True when any section name is non-empty; violation, dtc.title and status.title are
        // dereferenced directly, so they must be non-null in the response.
        return !TextUtils.isEmpty(response.violation.name) || !TextUtils.isEmpty(response.dtc.title.name) || !TextUtils.isEmpty(response.status.title.name);
    }

    private void setViolationList() {
        if (violationListView != null) {
            if (violationListAdapter == null) {
                violationListAdapter = new DetailViolationAdapter(this);
            }
            // Each section fills only when its own name is non-empty, so a missing section leaves
            // its list without an adapter while the others still show.
            if (!TextUtils.isEmpty(response.violation.name)) {
                violationListAdapter.setViolation(response.violation.data);
                // The header is added before setAdapter, which older ExpandableListView versions
                // require for addHeaderView.
                buildHeaderView(violationListView, response.violation.name);
                violationListView.setAdapter(violationListAdapter);
            }
        }
    }

    private void setUsageList() {
        if (usageListView != null) {
            if (usageListAdapter == null) {
                usageListAdapter = new DetailUsageAdapter(this);
            }
            if (!TextUtils.isEmpty(response.status.title.name)) {
                usageListAdapter.setStatus(response.status);
                buildHeaderView(usageListView, response.status.title.name);
                usageListView.setAdapter(usageListAdapter);
            }
        }
    }

    private void setFaultList() {
        if (faultMessageList != null) {
            if (faultMessageAdapter == null) {
                faultMessageAdapter = new DetailFaultAdapter(this);
            }
            if (!TextUtils.isEmpty(response.dtc.title.name)) {
                faultMessageAdapter.setDtc(response.dtc);
                buildHeaderView(faultMessageList, response.dtc.title.name);
                faultMessageList.setAdapter(faultMessageAdapter);
            }
        }
    }

    private void drawPointOnMap() {

        // With fewer than two location entries the map is hidden and no marker is drawn.
        if (response.location != null && response.location.size() > 1) {
            mapView.setVisibility(View.VISIBLE);
            double longitude = 0;
            // Longitude comes from the first entry: "E" keeps the value positive, "W" negates it,
            // and any other direction leaves 0; a value of "113.5" with "W" gives -113.5.
            if ("E".equals(response.location.get(0).lngDirection)) {
                // A non-numeric value makes Double.valueOf throw NumberFormatException, which is
                // not caught here.
                longitude = Double.valueOf(response.location.get(0).value);
            } else if ("W".equals(response.location.get(0).lngDirection)) {
                longitude = -Double.valueOf(response.location.get(0).value);
            }
            carPoint = new PositionPoint();
            // Index 1 holds the latitude, which is used as given with no direction sign. The check
            // above ensures this second entry exists.
            carPoint.setLatitude(Double.valueOf(response.location.get(1).value));
            carPoint.setLongitude(longitude);
            Lg.print(carPoint.getLatitude() + " " + carPoint.getLongitude());
            // The car icon marker is drawn at the parsed position, then the map recenters on it at
            // zoom 14, overriding the device-location center set in initView.
            MapTool.getInstance().drawMarker(carPoint, aMap,
                    R.drawable.security_car_icon);
            aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(carPoint.getLatitude(), carPoint.getLongitude()), 14));
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView does not follow the activity lifecycle by itself, so resume, pause and
        // destroy are forwarded to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates to the superclass; the MapView is not given the bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 创建一个 TextView 作为标题
     *
     * @param expandableListView
     */
    void buildHeaderView(ExpandableListView expandableListView, String name) {
        // Inflated with a null parent, so layout parameters from the XML root are not applied;
        // each call adds one more header to the given list.
        TextView headerView = (TextView) getLayoutInflater().inflate(R.layout.listview_headerview, null);
        headerView.setText(name);
        expandableListView.addHeaderView(headerView);
    }
}
