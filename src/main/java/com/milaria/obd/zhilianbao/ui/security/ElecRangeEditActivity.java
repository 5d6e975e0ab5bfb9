/*
 * Edits the centre of the car's electronic fence on a Baidu map. onCreate runs initDate, which
 * fills the car and fence points from cached login data, and then intView, which sets up the map,
 * draws the car marker and centres on the fence. The bottom button opens an address picker. The
 * picked place becomes the fence centre and is sent at once by settingRange. A success response
 * writes the new centre into the cached login security data and closes the screen with RESULT_OK,
 * which the back key and title back button also return.
 */
package com.milaria.obd.zhilianbao.ui.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.io.model.PositionPoint;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;
import com.lanvevik.service.request.ElectronicFenceRequest;
import com.lanvevik.service.response.ElectronicFenceResponse;
import com.lanvevik.service.response.LoginResponse;
import com.lanvevik.service.service.ElectronicFenceService;

import java.util.ArrayList;
import java.util.List;

public class ElecRangeEditActivity extends LanvevikActivity implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * The centre that settingRange sends; filled by initDate and replaced by an address picked in
     * onActivityResult.
     */
    private PositionPoint fencePoint;
    /**
     * Last reported car position from cached login data; while empty, no marker is drawn and the
     * car button does nothing.
     */
    private PositionPoint carPoint;
    private ImageView mycar_pos_btn;
    private MapView mapView;

    private BaiduMap aMap;

    private View addButton;
    private List<PositionPoint> fencePoints = new ArrayList<PositionPoint>();

    /**
     * The same object as the cached loginResponse.security, so writes to it change the cached
     * login data; while null, settingRange sends nothing.
     */
    private LoginResponse.Security mElectronicSecurity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_elect_range_edit);

        mapView = (MapView) findViewById(R.id.map);
        setMyTitle();
        // initDate must run before intView, which reads carPoint and fencePoint to place the
        // camera and marker.
        initDate();
        intView();
        requestDate();
    }

    private void setMyTitle() {
        setTitle("编辑围栏");
        // The left button closes with RESULT_OK whether or not a fence was saved.
        navigationBar.rightBtn.setVisibility(View.GONE);
        navigationBar.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                popActivity();
            }
        });
    }

    private void initDate() {

        fencePoint = new PositionPoint();
        carPoint = new PositionPoint();
        // Double.valueOf throws NumberFormatException on non-numeric text, so these fields must
        // hold numbers whenever they are non-empty.
        if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lat))
            carPoint.setLatitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lat));
        if (!isEmpty(UserModule.getInstance().loginResponse.indexMessage.lng))
            carPoint.setLongitude(Double.valueOf(UserModule.getInstance().loginResponse.indexMessage.lng));

        mElectronicSecurity = UserModule.getInstance().loginResponse.security;
        if (mElectronicSecurity != null) {
            // A stored latitude or longitude of 0 counts as unset.
            if (!isEmpty(mElectronicSecurity.latitude) && Double.parseDouble(mElectronicSecurity.latitude) != 0)
                fencePoint.setLatitude(Double.valueOf(mElectronicSecurity.latitude));

            if (!isEmpty(mElectronicSecurity.longitude) && Double.parseDouble(mElectronicSecurity.longitude) != 0)
                fencePoint.setLongitude(Double.valueOf(mElectronicSecurity.longitude));

        }
        // Without a whole saved centre (no security block, or a coordinate unset) the fence falls
        // back to the car, then to the device location.
        if (fencePoint.isEmpty()) {
            // The car position wins over the device location; if neither is available, fencePoint
            // keeps whatever the saved data set.
            if (carPoint != null && !carPoint.isEmpty()) {
                fencePoint.setLatitude(carPoint.getLatitude());
                fencePoint.setLongitude(carPoint.getLongitude());
            } else {
                if (BaiduMapLocationHelper.getLocationInstance() != null) {
                    MyLocationData data = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
                    if (data != null) {
                        fencePoint.setLatitude(data.latitude);
                        fencePoint.setLongitude(data.longitude);
                    }
                }
            }
        }
    }

    private void drawCarPoint() {
        // Clearing first removes earlier overlays, so repeated calls don't stack car markers.
        aMap.clear();
        // A car that has not reported a position yet gets no marker.
        if (!carPoint.isEmpty()) {
            LatLng latLng = new LatLng(Double.valueOf(carPoint.getLatitude()), Double.valueOf(carPoint.getLongitude()));
            // Anchor 0.5,0.5 centres the icon on the coordinate; zIndex 9 draws it above overlays
            // with lower values.
            final MarkerOptions markerOption = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.security_car_icon))
                    .zIndex(9).draggable(true).anchor(0.5f, 0.5f);

            aMap.addOverlay(markerOption);
        }

        // The camera ends on the fence centre at zoom 15, replacing the car-centred status intView
        // set just before this call.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(new LatLng(fencePoint.getLatitude(), fencePoint.getLongitude()), 15);
        aMap.setMapStatus(update);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void intView() {
        mycar_pos_btn = ((ImageView) findViewById(R.id.mycar_pos_btn));
        mycar_pos_btn.setOnClickListener(this);
        addButton = findViewById(R.id.bottom_button);
        addButton.setOnClickListener(this);
        // aMap is null only on the first call, so the map is set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setBaiduMapType(aMap, null);
            if (carPoint != null && !carPoint.isEmpty())
                aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(carPoint.getLatitude(), carPoint.getLongitude()), 15));
            else {
                if (BaiduMapLocationHelper.getLocationInstance() != null) {
                    MyLocationData data = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
                    if (data != null) {
                        aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(data.latitude, data.longitude), 15));
                    }
                }
            }
            UiSettings settings = aMap.getUiSettings();
            settings.setCompassEnabled(false);
            settings.setOverlookingGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            // Only panning stays on; pinch zoom, rotation, tilt and the compass are off, so the
            // zoom 15 set here stays fixed for gestures.
            settings.setZoomGesturesEnabled(false);
            settings.setScrollGesturesEnabled(true);

            // The listener callbacks are empty, so panning never changes fencePoint; only the
            // picker does.
            aMap.setOnMapStatusChangeListener(this);
            drawCarPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map view follows the activity's resume, pause and destroy calls.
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
    public void onBackPressed() {

        // Back also reports RESULT_OK, like the title button.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bottom_button:
                // The picked address comes back through onActivityResult under
                // ChooseAddressActivity.REQUEST_CODE.
                pushActivityForResult(ChooseAddressActivity.requestIntent(this, "添加围栏", null), ChooseAddressActivity.REQUEST_CODE);
                break;
            case R.id.mycar_pos_btn:
                moveToCarPoistion();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored; the fence point must be updated
        // before settingRange reads it.
        if (requestCode == ChooseAddressActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            PoiInfoSerializable picked = (PoiInfoSerializable) data.getSerializableExtra(ChooseAddressActivity.KEY_RESULT);
            setNewFencePoint(new LatLng(picked.latitude, picked.longitude));
            settingRange();
        }
    }

    /**
     * 地图切换至车辆位置居中
     */
    private void moveToCarPoistion() {
        if (carPoint != null && !carPoint.isEmpty())
            aMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(carPoint.getLatitude(), carPoint.getLongitude()), 15));
    }

    @Override
    protected void initComp() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }


    /**
     * Sends the current fence centre with the stored open flag. Does nothing when
     * mElectronicSecurity is null.
     */
    private void settingRange() {
        if (fencePoint != null && mElectronicSecurity != null) {
            ElectronicFenceRequest request = new ElectronicFenceRequest();
            request.isOpen = mElectronicSecurity.fenceIsOpen;
            // Coordinates go out as decimal strings made by concatenating with an empty string.
            request.latitude = fencePoint.getLatitude() + "";
            request.longitude = fencePoint.getLongitude() + "";
            // The stored range is kept unless it is empty or "0": stored "3" sends "3", while
            // stored "0" or an empty value sends "1".
            request.range = (!TextUtils.isEmpty(mElectronicSecurity.range) && !"0".equals(mElectronicSecurity.range)) ? mElectronicSecurity.range : ("1");

            request.token = UserModule.getInstance().loginResponse.token;

            displayProgressBar();
            async(new IBasicAsyncTask() {

                @Override
                public void callback(Object t) {
                    // Hidden before any check, so the spinner goes away on every outcome,
                    // including a null result.
                    hiddenProgressBar();
                    if (t == null) {
                        toast("网络不行啊");
                        return;
                    }
                    ElectronicFenceResponse result = (ElectronicFenceResponse) t;

                    if (!validationUser(result.returnCode))
                        return;

                    // "000" means saved; "010" ends silently, and any other code shows the
                    // server's errorMsg.
                    if (result.returnCode.equals("000")) {
                        toast("电子围栏设置成功");
                        // Writing the sent coordinates into the shared security object keeps the
                        // cached fence centre matching what the server accepted.
                        mElectronicSecurity.latitude = fencePoint.getLatitude() + "";
                        mElectronicSecurity.longitude = fencePoint.getLongitude() + "";
                        UserModule.getInstance().loginResponse.security = mElectronicSecurity;
                        setResult(RESULT_OK);
                        popActivity();
                    } else if (!result.returnCode.equals("010"))
                        toast(result.errorMsg);
                }
            }, request, new ElectronicFenceService(), CacheType.DEFAULT_NET);

        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

    /**
     * Mutates the existing fencePoint instead of replacing it, so the object built in initDate
     * stays the one settingRange reads.
     */
    private void setNewFencePoint(LatLng latLong) {
        fencePoint.setLatitude(latLong.latitude);
        fencePoint.setLongitude(latLong.longitude);
    }

    /**
     * Empty, so onCreate fetches nothing from the server and relies on the cached login data
     * alone.
     */
    void requestDate() {
    }

}
