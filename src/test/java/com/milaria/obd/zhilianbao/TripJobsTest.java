/*
 * Drives the app's driving-record, find-car, geofence and collision-setting screens end to end
 * under Robolectric. It checks what the screens show against the seeded server store, and what
 * user actions write back into it. Private helpers do the navigating (login, right menu, date
 * picker, security tabs) and read views of whichever activity is on top of the host, so each test
 * must first reach the screen whose ids it reads. To stand in for the device or another phone,
 * tests change the store's per-phone record directly. They then settle or advance the host's clock
 * before asserting that the screen caught up.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.security.ElecRangeEditActivity;
import com.milaria.obd.zhilianbao.ui.security.FIndCarWayNavigatorActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.ExcelActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.StringUtils;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingSetttingActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForMapActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.detail.TravelingTrackDetailsForTitleActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.global.TravelingTrackDetailsActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import cn.android_mobile.core.BasicActivity;

public class TripJobsTest extends AppTestBase {

    /** A row of the home page's right menu (4 = driving record, 2 = collision setting). */
    private void rightMenuRow(int position) {
        // The right list lives inside the home activity's menu_frame_two container, so it is
        // looked up there rather than through the top view helper.
        ListView list = host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.right_list);
        // performItemClick needs a row view: getView with a null convertView builds a fresh one,
        // and the position doubles as the row id; settling lets the resulting screen change run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The trip list's own rows (without header and footer), each as the adapter makes it. */
    private View tripRow(int position) {
        // The list carries a header and a footer, so its adapter is a HeaderViewListAdapter.
        // Unwrapping it makes position 0 the first trip rather than the header.
        ListView list = host.view(R.id.track_lv);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The row is built detached from the list, so clicks on its children reach the adapter's
        // listeners without the row being on screen.
        return rows.getView(position, null, list);
    }

    private int tripRows() {
        ListView list = host.view(R.id.track_lv);
        // Counts only trips and stops, so a day without trips gives 0 even though the footer still
        // shows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From the right menu's driving record to the list of the device's latest day: today's trip. */
    private void toTodaysTrip() {
        loginToHome();
        rightMenuRow(4);
        // Waits for the list to be on top with the seed's one trip of the latest day; reads of the
        // day totals depend on this load having finished.
        host.waitFor(() -> host.top() instanceof TravelingTrackActivity && tripRows() == 1);
    }

    /** The list of 2016-06-01, the seed's day of three trips, picked from the latest day's. */
    private void toTripList() {
        toTodaysTrip();
        // Month 5 is June because the picker's month is 0-based.
        pickDate(2016, 5, 1);
        // The reload after picking is asynchronous, hence waiting for the three rows.
        host.waitFor(() -> tripRows() == 3);
    }

    /** The date picker of the trip list: the user picks a day (month 0-based) and confirms. */
    private void pickDate(int year, int month, int day) {
        host.click(R.id.track_select_date_tv);
        // The click opened this picker, so it is the latest dialog; updateDate sets the day as a
        // user's scrolling would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** Overlays of one kind on a map of the top screen. */
    private long overlays(int mapId, Class<?> kind) {
        // kind::isInstance also counts subclasses of the given overlay kind.
        return ((MapView) host.view(mapId)).getMap().getOverlays().stream().filter(kind::isInstance).count();
    }

    private String title() {
        // Works only when the top activity is a BasicActivity, whose navigation bar holds the
        // title.
        return ((BasicActivity) host.top()).navigationBar.titleText.getText().toString();
    }

    private static List<Float> values(LineChart chart) {
        // Reads the first data set only; getData is null until the chart is filled, which is why
        // the chart test waits for it first.
        return chart.getData().getDataSets().get(0).getYVals().stream().map(Entry::getVal).collect(Collectors.toList());
    }

    @Test
    public void tripListShowsTheDaysTripsAndStopsAndMovesBetweenDays() {
        toTripList();
        assertEquals("2016-06-01", text(R.id.track_select_date_tv));
        assertEquals(3, tripRows());
        assertEquals("07:45-08:10 • 25分钟", rowText(tripRow(0), R.id.track_item_info_sub_tv));
        assertEquals("9.6km", rowText(tripRow(0), R.id.mileage));
        assertEquals("停在这里", rowText(tripRow(1), R.id.track_item_info_tv));
        assertEquals("08:10-08:15 • 5分钟", rowText(tripRow(1), R.id.track_item_info_sub_tv));
        assertEquals("东城区东直门", rowText(tripRow(1), R.id.track_item_title_tv));
        // Day totals add the trips and leave out the stop: 25 + 15 minutes gives 40, and 9.6 + 5.2
        // km gives 14.8.
        assertEquals("40分钟", text(R.id.tv_1));
        assertEquals("14.8km", text(R.id.tv_3));
        assertEquals("68", text(R.id.tv_4));

        // The left arrow goes back one day; the test waits on the distance total because it
        // changes only once the new day has loaded.
        host.click(R.id.track_select_date_left_iv);
        host.waitFor(() -> "15.8km".equals(text(R.id.tv_3)));
        assertEquals("2016-05-31", text(R.id.track_select_date_tv));
        assertEquals(1, tripRows());

        // Month 4 is May; the 30th has no trips, so the footer is shown instead.
        pickDate(2016, 4, 30);
        host.waitFor(() -> tripRows() == 0);
        assertEquals("2016-05-30", text(R.id.track_select_date_tv));
        assertEquals(View.VISIBLE, host.view(R.id.track_item_footer_tv).getVisibility());
        // Picking tomorrow is refused: the shown date stays 2016-05-30.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        assertEquals("2016-05-30", text(R.id.track_select_date_tv));
        // Picking today is accepted. performClick on the right arrow returns false, meaning no
        // click listener is attached for moving past today.
        day.add(Calendar.DATE, -1);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        assertEquals(StringUtils.getStringDateShort(), text(R.id.track_select_date_tv));
        assertFalse(host.view(R.id.track_select_date_right_iv).performClick());

        host.top(TravelingTrackActivity.class).navigationBar.rightBtn.performClick();
        host.waitFor(() -> host.top() instanceof TravelingSetttingActivity);
        SwitchButton track = host.view(R.id.activity_traveling_setting_btn);
        assertTrue(track.isChecked());
        // Turning the switch off writes onoff_flag "off" into the store's security record.
        track.performClick();
        host.settle();
        assertEquals("设置成功", Host.lastToast());
        assertEquals("off", server.store.find(PHONE).security.get("onoff_flag").getAsString());
        host.back();
        // Reopening the settings shows the switch off, so the screen reads the flag back from the
        // store each time.
        host.top(TravelingTrackActivity.class).navigationBar.rightBtn.performClick();
        host.waitFor(() -> host.top() instanceof TravelingSetttingActivity);
        assertFalse(((SwitchButton) host.view(R.id.activity_traveling_setting_btn)).isChecked());
    }

    @Test
    public void wholeDayTrackIsDrawnOnTheMapAndShared() {
        toTripList();
        // The day's summary opens the whole-day map; waiting for five markers ensures every trip
        // is drawn before the texts are read.
        host.click(R.id.context_view);
        host.waitFor(() -> host.top() instanceof TravelingTrackDetailsActivity && overlays(R.id.traveling_map, Marker.class) == 5);
        assertEquals("2016年06月01日", title());
        assertEquals("朝阳区望京街 - 东城区东长安街", text(R.id.track_detail_map_view0));
        // 14.8 and the 40 minutes in the share text repeat the list's day totals; 85 is the day's
        // driving score.
        assertEquals("14.8", text(R.id.track_detail_view2));
        assertEquals("85", text(R.id.track_detail_view11));
        assertEquals(5, overlays(R.id.traveling_map, Polyline.class));

        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        host.settle();
        // The share goes out as a chooser, so the real share intent rides in EXTRA_INTENT of the
        // last external intent.
        Intent share = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("2016-06-01 行驶14.8km，用时40分钟，驾驶评分85分", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tripRowsOpenTheTripOnTheMapTheStopAndTheTripsCharts() {
        toTripList();
        // Row 2 is the second trip (row 1 is the stop); its 15 minutes and 5.2 km are the other
        // half of the day totals.
        tripRow(2).findViewById(R.id.layout).performClick();
        host.waitFor(() -> host.top() instanceof TravelingTrackDetailsForMapActivity && overlays(R.id.traveling_map, Polyline.class) == 2);
        assertEquals("东城区东直门 - 东城区东长安街", text(R.id.mileage_title_tv));
        assertEquals("15分钟 • 5.2km", text(R.id.mileage_value_tv));
        assertEquals("78", text(R.id.track_detail_map_view11));
        assertEquals(2, overlays(R.id.traveling_map, Marker.class));
        host.back();

        // The stop row's title opens the stop's own map, whose first overlay is the stop marker at
        // the stop's coordinates.
        tripRow(1).findViewById(R.id.track_item_title_tv).performClick();
        host.settle();
        host.top(TravelingTrackDetailsForTitleActivity.class);
        assertEquals("东城区东直门", text(R.id.map_title_tv));
        Marker stop = (Marker) ((MapView) host.view(R.id.traveling_map)).getMap().getOverlays().get(0);
        assertEquals(new LatLng(39.941320, 116.435110), stop.getPosition());
        host.back();

        // The time text of trip 0 opens its charts; the first x label matches the trip's 07:45
        // start.
        tripRow(0).findViewById(R.id.track_item_time_tv).performClick();
        host.waitFor(() -> host.top() instanceof ExcelActivity && ((LineChart) host.view(R.id.line_chart)).getData() != null);
        LineChart chart = host.view(R.id.line_chart);
        assertEquals(Arrays.asList(30f, 62f, 84f, 89f, 90f, 88f), values(chart));
        assertEquals("07:45", chart.getData().getXVals().get(0));
        Spinner reports = host.view(R.id.spinner_switch);
        // The spinner refills the same chart in place, so the wait re-reads the values until the
        // third one belongs to the new report.
        reports.setSelection(1);
        host.waitFor(() -> values(chart).get(2) == 68f);
        assertEquals(Arrays.asList(0f, 38f, 68f, 45f, 24f, 0f), values(chart));
        reports.setSelection(2);
        host.waitFor(() -> values(chart).get(2) == 2800f);
    }

    @Test
    public void deletingATripHidesItFromTheDayAndItsTotals() {
        toTodaysTrip();
        assertEquals("12.5km", text(R.id.tv_3));
        // A long click asks before deleting; here the negative button is the one that confirms.
        tripRow(0).findViewById(R.id.layout).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.waitFor(() -> tripRows() == 0);
        // With the only trip hidden, the distance total is left empty rather than showing 0km; the
        // store records the trip id in hiddenTrips.
        assertEquals("", text(R.id.tv_3));
        assertTrue(server.store.find(PHONE).list("hiddenTrips").contains(new JsonPrimitive("T9001")));
    }

    /** The device reports a new position of the car. */
    private void carReports(String lat, String lng, String at, String speed) {
        // Builds a position record shaped like the seed's entries and appends it to the phone's
        // positions, where the app finds it on its next fetch.
        JsonObject p = new JsonObject();
        p.addProperty("day", 0);
        p.addProperty("at", at);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("address", "北京市东城区");
        p.addProperty("vehicleSpeed", speed);
        server.store.find(PHONE).list("positions").add(p);
    }

    private List<Overlay> overlays(int mapId) {
        return ((MapView) host.view(mapId)).getMap().getOverlays();
    }

    private LatLng carMarker() {
        // The car marker is the first overlay on the find-car map.
        return ((Marker) overlays(R.id.findcar_map).get(0)).getPosition();
    }

    @Test
    public void findCarShowsTheCarFollowsItsReportsAndGuidesTheWayToIt() {
        loginToHome();
        host.click(R.id.map_text_lay);
        // LocalDate.toString gives yyyy-MM-dd, the date part the screen puts before the seeded
        // time.
        String today = java.time.LocalDate.now().toString();
        host.waitFor(() -> host.top() instanceof SecurityActivity
                && text(R.id.car_address_updatetime).equals(today + " 08:41:00"));
        assertEquals(new LatLng(39.908722, 116.460733), carMarker());
        assertEquals("北京市朝阳区建国路88号", text(R.id.car_address));
        assertEquals("0km/h", text(R.id.car_vehiclespeed));

        // String coordinates come back as doubles, so "39.928800" compares equal to 39.9288.
        carReports("39.928800", "116.418700", "09:00:00", "35");
        host.later(3.5);
        assertEquals(new LatLng(39.9288, 116.4187), carMarker());
        assertEquals("35km/h", text(R.id.car_vehiclespeed));
        assertEquals(today + " 09:00:00", text(R.id.car_address_updatetime));
        carReports("39.941320", "116.435110", "09:05:00", "0");
        // Five seconds after the 09:05 report the screen still shows 35km/h; it has caught up
        // after 10.5 seconds.
        host.later(5);
        assertEquals("35km/h", text(R.id.car_vehiclespeed));
        host.later(5.5);
        assertEquals(new LatLng(39.94132, 116.43511), carMarker());

        host.click(R.id.to_find_way);
        host.waitFor(() -> host.top() instanceof FIndCarWayNavigatorActivity && !overlays(R.id.line_map).isEmpty());
        Polyline route = (Polyline) overlays(R.id.line_map).stream().filter(o -> o instanceof Polyline).findFirst().get();
        MyLocationData phone = BaiduMapLocationHelper.getLocationInstance().getCurrentLocation();
        // The route is a two-point polyline from the phone's current location straight to the
        // car's last position.
        assertEquals(Arrays.asList(new LatLng(phone.latitude, phone.longitude), new LatLng(39.94132, 116.43511)), route.getPoints());
        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        host.settle();
        host.top(SecurityActivity.class);
    }

    @Test
    public void geofenceTurnsOnTakesARangeAndMovesItsCentre() {
        loginToHome();
        securityTab(R.id.tab_elecfence);
        assertEquals("电子围栏", title());
        // The seeded fence starts switched off at 1km, with no circle drawn.
        assertEquals("1km", text(R.id.elect_range_current_range));
        assertEquals(0, overlays(R.id.map, Circle.class));

        host.click(R.id.elect_range_switch1);
        JsonObject fence = server.store.find(PHONE).security;
        assertEquals("1", fence.get("fenceIsOpen").getAsString());
        // The circle's radius is the range in metres: 1 km gives 1000.
        assertEquals(1000, ((Circle) overlays(R.id.map).stream().filter(o -> o instanceof Circle).findFirst().get()).getRadius());

        host.click(R.id.elect_range_switch);
        // Item 2 of the range dialog is 20 km, stored as "20" and drawn as a 20000 m circle.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        host.settle();
        assertEquals("20", fence.get("range").getAsString());
        assertEquals("20km", text(R.id.elect_range_current_range));
        assertEquals(20000, ((Circle) overlays(R.id.map).stream().filter(o -> o instanceof Circle).findFirst().get()).getRadius());

        host.click(R.id.edit_button);
        // Editing asks first; confirming switches the fence off ("0") before the editor opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> host.top() instanceof ElecRangeEditActivity);
        assertEquals("0", fence.get("fenceIsOpen").getAsString());
        host.click(R.id.bottom_button);
        host.waitFor(() -> host.top() instanceof ChooseAddressActivity);
        LatLng centre = new LatLng(39.920180, 116.417740);
        ((MapView) host.view(R.id.map_view)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(centre));
        host.settle();
        host.click(R.id.bottom_button);
        host.waitFor(() -> host.top() instanceof SecurityActivity);
        // The centre is stored as strings without trailing zeros: 39.920180 becomes "39.92018".
        assertEquals("39.92018", fence.get("latitude").getAsString());
        assertEquals("116.41774", fence.get("longitude").getAsString());
        // After the move, the second overlay is a marker at the new centre, and no circle is drawn
        // because the fence is now off.
        Marker fenceMarker = (Marker) overlays(R.id.map).get(1);
        assertEquals(centre, fenceMarker.getPosition());
        assertEquals(0, overlays(R.id.map, Circle.class));
    }

    @Test
    public void fenceEditorWithoutASavedCentreStartsAtTheCar() {
        JsonObject fence = server.store.find(PHONE).security;
        // Empties the saved centre so that the editor has to pick its own.
        fence.addProperty("latitude", "");
        fence.addProperty("longitude", "0");
        loginToHome();
        securityTab(R.id.tab_elecfence);
        host.click(R.id.edit_button);
        host.waitFor(() -> host.top() instanceof ElecRangeEditActivity);
        BaiduMap map = ((MapView) host.view(R.id.map)).getMap();
        // The editor's map is centred on its first marker rather than on the saved fields.
        assertEquals(((Marker) map.getOverlays().get(0)).getPosition(), map.getMapStatus().target);
    }

    /** From the home page's map to the security screen (find car), then to one of its tabs. */
    private void securityTab(int tab) {
        host.click(R.id.map_text_lay);
        // The tab buttons live in the popup's content view, not in the activity layout, so the
        // test waits for the popup to show.
        host.waitFor(() -> host.top() instanceof SecurityActivity && ((SecurityActivity) host.top()).getmTabsPopupWindow().isShowing());
        ((SecurityActivity) host.top()).getmTabsPopupWindow().getContentView().findViewById(tab).performClick();
        host.settle();
    }

    @Test
    public void collisionSensitivityIsBehindTheExpiryCheckAndKept() {
        loginToHome();
        rightMenuRow(2);
        // The right menu's collision row is blocked by the expiry toast, and home stays on top.
        assertEquals("设备已过期，请续费", Host.lastToast());
        host.top(HomeActivity2.class);

        securityTab(R.id.tab_collision_set);
        host.waitFor(() -> "30".equals(text(R.id.lingmindu)));
        assertEquals("碰撞设置", title());
        // Tapping the row flips collisionIsOpen; the seed's value turns to "0" here and back to
        // "1" on the second tap below.
        host.click(R.id.setting_lay);
        JsonObject kept = server.store.find(PHONE).security;
        assertEquals("0", kept.get("collisionIsOpen").getAsString());
        SeekBar level = host.view(R.id.seekBar);
        drag(level, 80);
        assertEquals("80", text(R.id.lingmindu));
        assertEquals("80", kept.get("collisionValue").getAsString());
        // Dragging to 0 is stored and shown as 1, the lowest sensitivity kept.
        drag(level, 0);
        assertEquals("1", text(R.id.lingmindu));
        assertEquals("1", kept.get("collisionValue").getAsString());

        host.back();
        securityTab(R.id.tab_collision_set);
        // The reopened tab shows 1, so the value was read back from the store.
        host.waitFor(() -> "1".equals(text(R.id.lingmindu)));
        host.click(R.id.setting_lay);
        assertEquals("1", kept.get("collisionIsOpen").getAsString());
    }

    @Test
    public void aSessionReplacedOnAnotherPhoneEndsTheFenceScreen() {
        loginToHome();
        securityTab(R.id.tab_elecfence);
        // Logging in again in the store replaces this phone's session, so the switch's next
        // request is refused and the fence stays off.
        server.store.login(PHONE, PASSWORD);
        host.click(R.id.elect_range_switch1);
        assertEquals("您的账号已在别处登录", Host.lastToast());
        host.waitFor(() -> host.top() instanceof LoginActivity2);
        assertEquals("0", server.store.find(PHONE).security.get("fenceIsOpen").getAsString());
    }

    /** The user drags the seek bar to a value and lets go. */
    private void drag(SeekBar bar, int value) {
        // setProgress from code is not marked as coming from the user, so the listener is called
        // directly as a touch would call it: a change with fromUser true, then the release.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(value);
        l.onProgressChanged(bar, value, true);
        l.onStopTrackingTouch(bar);
        host.settle();
    }
}
