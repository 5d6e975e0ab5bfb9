/*
 * Tracks the device position with the Baidu location SDK and derives a province name from it for
 * one registered callback. A lazily built singleton configures a LocationClient for high-accuracy
 * GPS fixes in bd09ll coordinates every 30 seconds and registers itself as the listener;
 * requestLocationUpdates starts it. Each fix replaces currentLocation and takes the province, or
 * the city when the province is empty. If both are empty, a reverse geocode through GeoCoder runs,
 * and its result fills the province and notifies the callback. destory unregisters and stops the
 * client and releases the geocoder, leaving this instance with neither.
 */
package com.milaria.obd.zhilianbao.manager.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.toolkit.Lg;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.milaria.obd.zhilianbao.util.Utility;

public class BaiduMapLocationHelper implements BDLocationListener, OnGetGeoCoderResultListener {
    private static final String TAG = "BaiduMapLocationHelper";
    /**
     * Created on the first getLocationInstance call with the application context; destory releases
     * its clients but does not clear this field.
     */
    private static BaiduMapLocationHelper mAMapHelper;
    private GeoCoder geocoderSearch;
    private LocationClient mLocClient;
    /**
     * 定位刷新间隔
     */
    private int location_refresh_length = 30000;
    /**
     * 当前位置
     */
    private MyLocationData currentLocation = new MyLocationData.Builder().latitude(10.456879).longitude(14.423761).build();
    /**
     * 当前位置地址省份
     */
    private String currentLocationProvince;
    /**
     * Single callback slot: setting a new listener replaces the previous one, and null turns
     * notifications off.
     */
    private onLocationResult locationResult;


    /**
     * 定位结果回调接口
     *
     */
    public interface onLocationResult {
        public void onAddressGet(String address);
    }

    /**
     * Private, so instances come only from getLocationInstance; the scan span is read from
     * location_refresh_length here, so changing that field later does not affect the configured
     * client.
     */
    private BaiduMapLocationHelper(Context context) {
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);//打开GPS
        // bd09ll is Baidu's latitude/longitude system, so currentLocation and the coordinates sent
        // to GeoCoder are in it.
        option.setCoorType("bd09ll");
        option.setScanSpan(location_refresh_length);
        // Asks the SDK to fill address fields such as province and city in each BDLocation, which
        // onReceiveLocation reads before it falls back to reverse geocoding.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);
        option.setProdName(Utility.getAPPVersionName(context));
        mLocClient.setLocOption(option);
        geocoderSearch = GeoCoder.newInstance();
        geocoderSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 获取定位实例
     *
     * @return
     */
    public static BaiduMapLocationHelper getLocationInstance() {
        if (mAMapHelper == null) {
            mAMapHelper = new BaiduMapLocationHelper(BasicApplication.context);
        }
        return mAMapHelper;
    }

    public void setLocationResult(onLocationResult locationResult) {
        this.locationResult = locationResult;
    }

    public MyLocationData getCurrentLocation() {
        return currentLocation;
    }

    public String getCurrentLocationProvince() {
        return currentLocationProvince;
    }

    /**
     * 请求位置，需设置对应的监听
     */
    public void requestLocationUpdates() {

        // After destory, mLocClient is null and this only logs; requestLocation is sent only if
        // the client reports started right after start.
        if (mLocClient != null) {
            mLocClient.start();
            if (mLocClient.isStarted()) {
                mLocClient.requestLocation();
            } else {
                Log.d("LocSDK4", "locClient is null or not started");
            }
        } else {
            Log.d("LocSDK4", "locClient is null or not started");
        }
    }

    /**
     * Only detaches the listener; destory stops the client.
     */
    private void removeUpdates() {

        mLocClient.unRegisterLocationListener(this);
    }

    /**
     * Nulls both fields, so requestLocationUpdates only logs afterwards and geocodeAddress, which
     * needs geocoderSearch, must not run after this.
     */
    public void destory() {

        if (mLocClient != null) {
            removeUpdates();
            mLocClient.stop();
            mLocClient = null;
        }
        if (geocoderSearch != null) {
            geocoderSearch.destroy();
            geocoderSearch = null;
        }
    }

    /**
     * 根据经纬度获取地址
     *
     * @param lagLng 经纬度
     */
    protected void geocodeAddress(LatLng lagLng) {
        // The result arrives later in onGetReverseGeoCodeResult, not as a return value.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(lagLng);
        geocoderSearch.reverseGeoCode(reverseGeoCodeOption); //根据经纬度获取地址
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored and keeps the previous location and province.
        if (location == null) {
            return;
        }

        // Builds a new snapshot from the fix; the placeholder coordinates from the field
        // initializer are seen only until the first fix arrives.
        currentLocation = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(location.getDirection())// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).speed(location.getSpeed()).satellitesNum(location.getSatelliteNumber()).build();
        // Example: province empty and city X gives X; if both are empty, the callback is skipped
        // and a reverse geocode is requested below.
        currentLocationProvince = TextUtils.isEmpty(location.getProvince()) ? location.getCity() : location.getProvince();
        if (locationResult != null) {
            if (!TextUtils.isEmpty(currentLocationProvince))
                locationResult.onAddressGet(currentLocationProvince);
        }
        //如果省会获取为空
        if (TextUtils.isEmpty(currentLocationProvince))
            geocodeAddress(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only a NO_ERROR result with a nonempty full address updates the province and notifies;
        // unlike onReceiveLocation, it notifies even when province and city are both empty.
        if (reverseGeoCodeResult != null) {
            if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && !TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                currentLocationProvince = TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().province) ? reverseGeoCodeResult.getAddressDetail().city : reverseGeoCodeResult.getAddressDetail().province;
                if (locationResult != null) {
                    locationResult.onAddressGet(currentLocationProvince);
                }
                Lg.print(reverseGeoCodeResult.getAddressDetail().province);
                Lg.print(reverseGeoCodeResult.getAddressDetail().city);
                Lg.print(reverseGeoCodeResult.getAddressDetail().district);
                Lg.print(reverseGeoCodeResult.getAddressDetail().street);
                Lg.print(reverseGeoCodeResult.getAddressDetail().streetNumber);
                Lg.print(reverseGeoCodeResult.getAddress());
            }
        }
    }

    /**
     * Forward geocoding is never requested by this class, so this callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }
}
