/*
 * Shows one location on a map that cannot be panned, zoomed, rotated or tilted, along with its
 * address text. Callers build the launch intent with requestIntent. onCreate sets up the map, then
 * readIntent centres it at zoom 17 on the passed POI, or on the helper's current location when no
 * POI was given. The map type button toggles and reapplies the type, and the MapView follows the
 * activity through the resume, pause and destroy overrides.
 */
package com.milaria.obd.zhilianbao.ui.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.R;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.ui.future_plans.PoiInfoSerializable;

/**
 * 展示地址的信息概览
 */
public class ShowAddressActivity extends LanvevikActivity implements BaiduMap.OnMapStatusChangeListener {

    /**
     * Extra keys shared by requestIntent and readIntent; changing one side alone would leave
     * readIntent finding nothing.
     */
    public final static String KEY_POIITEM = "key_poiitem";
    public final static String KEY_TITLE = "key_title";

    MapView mapView;
    TextView currentMapAddressText;
    ImageView mapCenter;
    BaiduMap mMap;
    private ImageView maptypechange;
    /**
     * Null when the activity was started without a POI; readIntent and onMapStatusChangeFinish
     * both check it.
     */
    private PoiInfoSerializable currentPoiItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_address_activity_layout);
        mapView = (MapView) findViewById(R.id.map_view);
        if (mMap == null) {
            mMap = mapView.getMap();
            // Every gesture is switched off, so the view stays on the location set in readIntent
            // and only code can move it.
            final UiSettings settings = mMap.getUiSettings();
            settings.setCompassEnabled(false);
            settings.setOverlookingGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setZoomGesturesEnabled(false);
            settings.setScrollGesturesEnabled(false);
            setBaiduMapType(mMap, null);
            // The listener is registered so onMapStatusChangeFinish can rewrite the address after
            // the map settles.
            mMap.setOnMapStatusChangeListener(this);
        }
        mapCenter = (ImageView) findViewById(R.id.map_center);
        maptypechange = (ImageView) findViewById(R.id.map_type_change);
        currentMapAddressText = (TextView) findViewById(R.id.current_map_address_text);

        maptypechange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls changeBaiduMapType with the button, then reapplies setBaiduMapType to mMap
                // so the shown map picks up the change.
                changeBaiduMapType(maptypechange);
                setBaiduMapType(mMap, null);
            }
        });
        // Called last because it uses mMap and currentMapAddressText, both assigned above.
        readIntent(getIntent());
    }

    /**
     * A null poiInfo leaves the extra out, so readIntent falls back to the current location; the
     * title extra is always written, even when null.
     */
    public static Intent requestIntent(Context context, String title, PoiInfoSerializable poiInfo) {
        Intent intent = new Intent();
        if (poiInfo != null) {
            intent.putExtra(KEY_POIITEM, poiInfo);
        }
        intent.setClass(context, ShowAddressActivity.class);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    private void readIntent(Intent intent) {
        navigationBar.setTitle(intent.getStringExtra(KEY_TITLE));
        currentPoiItem = (PoiInfoSerializable) intent.getSerializableExtra(KEY_POIITEM);
        if (currentPoiItem != null) {
            // Centres on the POI at zoom 17; for a POI at latitude 31.2, longitude 121.5 the map
            // centre becomes exactly that point.
            mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(currentPoiItem.latitude, currentPoiItem.longitude), 17));
            currentMapAddressText.setText(currentPoiItem.address);
        } else {
            // Without a POI the map moves only when the location helper exists and has a fix;
            // otherwise it keeps its initial status, and the address text keeps its layout value.
            if (BaiduMapLocationHelper.getLocationInstance() != null) {
                MyLocationData myLocationData = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
                if (myLocationData != null) {
                    mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(myLocationData.latitude, myLocationData.longitude), 17));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the MapView resumes, pauses and is destroyed together with the activity.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Only the finish callback does anything; the start and change callbacks are left empty.
     */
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
        // 未传入地址时只显示当前位置，没有地址文字
        if (currentPoiItem != null) {
            // Reapplies the POI address after each finished status change, including one caused by
            // setMapStatus in readIntent.
            currentMapAddressText.setText(currentPoiItem.address);
        }
    }
}
