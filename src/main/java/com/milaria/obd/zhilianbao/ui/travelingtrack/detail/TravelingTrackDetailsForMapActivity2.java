/*
 * Looks up a single trip by the ids in the "intent" bundle, hands it to
 * TravelingTrackDetailsForMapActivity and then closes itself. When no OBD id is given, the request
 * uses the logged-in user's. Every request carries the cached car's VIN. The trip is passed
 * through Gson to become a TravelingTrackItemStop, which the detail screen takes as its
 * "track_data" extra.
 */
package com.milaria.obd.zhilianbao.ui.travelingtrack.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.android_mobile.core.enums.CacheType;
import cn.android_mobile.core.net.IBasicAsyncTask;

import com.google.gson.Gson;
import com.lanvevik.service.request.GetVehicleTravelRequest;
import com.lanvevik.service.response.GetVehicleTravelResponse;
import com.lanvevik.service.service.GetVehicleTravelService;
import com.milaria.obd.zhilianbao.LanvevikActivity;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackItemStop;

/**
 * The trip map opened by ids: the Bundle extra "intent" holds "track_id", "track_date" and
 * optionally "obd_id". The trip is fetched by those ids and shown by
 * TravelingTrackDetailsForMapActivity ("track_data", "track_date"); the trip reply has the shape
 * of a trip list row, and that screen's own fetch of the points is then answered from the cache.
 */
public class TravelingTrackDetailsForMapActivity2 extends LanvevikActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("轨迹详情");
        Bundle ids = getIntent().getBundleExtra("intent");
        // Without a trip id there is nothing to look up, so the screen closes before sending any
        // request.
        if (ids == null || TextUtils.isEmpty(ids.getString("track_id"))) {
            popActivity();
            return;
        }
        // Defaults to "" so neither the request nor the forwarded "track_date" extra carries null.
        final String date = ids.getString("track_date", "");
        String obdId = ids.getString("obd_id");
        // Reads the car and possibly the OBD id from loginResponse, so a login must already be
        // cached when this screen opens.
        GetVehicleTravelRequest request = new GetVehicleTravelRequest("get_vehicle_travel_v1", "1111", date,
                TextUtils.isEmpty(obdId) ? UserModule.getInstance().loginResponse.user.obdId : obdId,
                ids.getString("track_id"), UserModule.getInstance().loginResponse.car.vinCode);
        displayProgressBar();
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                hiddenProgressBar();
                GetVehicleTravelResponse res = (GetVehicleTravelResponse) result;
                // When validationUser rejects the header code, the method returns before
                // popActivity, and what follows is left to validationUser.
                if (res != null && !validationUser(res.header.code)) {
                    return;
                }
                if (res == null || res.body.list.isEmpty()) {
                    toast("没有找到该行程");
                } else {
                    Gson gson = new Gson();
                    // Only the first row is used; writing its travel object to JSON and reading it
                    // back maps it onto TravelingTrackItemStop by field name.
                    TravelingTrackItemStop trip = gson.fromJson(gson.toJson(res.body.list.get(0).travel), TravelingTrackItemStop.class);
                    startActivity(new Intent(TravelingTrackDetailsForMapActivity2.this, TravelingTrackDetailsForMapActivity.class)
                            .putExtra("track_data", trip).putExtra("track_date", date));
                }
                // Runs on every path past the header check, so this screen leaves the back stack
                // once a reply has been handled.
                popActivity();
            }
        }, request, new GetVehicleTravelService(), CacheType.DEFAULT_CACHE_NET);
    }
}
