/*
 * Robolectric tests that drive the home screen from login through its menus, map, message list and
 * message details, checking both what the views show and what ends up in the server's records.
 * Each test first calls loginToHome, then changes the records kept in server.store under PHONE and
 * makes the app notice through a dispatched event, a push broadcast or a timer advanced with
 * host.later, and reads the outcome back from views or from the store. The private helpers turn
 * the message list into strings, queue device events, open a message's detail overlay and press
 * back, so the tests can compare plain text.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.lanvevik.service.response.GetMessageListResponse;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.ChooseDateActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWaitActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWriteOBDActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;

/** The home page: shell, car position, message stream and details, bind, menus. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Reads the top screen's view as a TextView, so the id must name a TextView or the cast
     * throws.
     */
    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The message rows as shown: "#date" headers and "name HH:mm" rows. */
    private List<String> rows() {
        // Builds a fresh view for every adapter position with getView(i, null, list), so rows that
        // are scrolled off screen are read too; items that are not messages are skipped. A row
        // that has a content_des view is a day header, written as "#" plus its text, and any other
        // row is written as name, space, time, for example "下班路况 17:30".
        ListView list = host.view(R.id.conten_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof GetMessageListResponse.List) {
                View v = list.getAdapter().getView(i, null, list);
                TextView date = v.findViewById(R.id.content_des);
                out.add(date != null ? "#" + date.getText() : ((TextView) v.findViewById(R.id.message_name)).getText()
                        + " " + ((TextView) v.findViewById(R.id.message_time)).getText());
            }
        }
        return out;
    }

    /** A device event the device sends after the seed (a "day" offset from today and a time). */
    private void deviceSends(String kind, String... pairs) {
        // The pairs alternate key and value, so an odd count throws on the last key. "day" 0 puts
        // the event on today, and the event is only added to the store, so the app sees it on its
        // next request to the server.
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        o.addProperty("day", 0);
        server.store.find(PHONE).list(kind).add(o);
    }

    /**
     * Opens the type popup, taps the row at the given index in the latest popup window, then
     * settles so the filtered list finishes loading; index 2 gives the trip filter checked in the
     * stream test.
     */
    private void chooseMessageType(int index) {
        host.click(R.id.mainpage_message_type_icon);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.type_list);
        types.performItemClick(types.getAdapter().getView(index, null, types), index, index);
        host.settle();
    }

    /** Scrolls the message to the top of the home list and taps it; returns the detail overlay. */
    private View tapMessage(String name) {
        // Stops at the first message whose message_name matches. It has no end bound, so a name
        // that is not in the list runs past the adapter and throws.
        ListView list = host.view(R.id.conten_list);
        int pos = 0;
        while (!(list.getAdapter().getItem(pos) instanceof GetMessageListResponse.List)
                || !name.equals(((GetMessageListResponse.List) list.getAdapter().getItem(pos)).message_name)) {
            pos++;
        }
        // setSelection puts the row first on screen and the short wait lays the list out, so the
        // row's child index is pos minus the first visible position.
        list.setSelection(pos);
        host.later(0.1);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
        // The half second lets the detail open before content_child is looked up on the top
        // activity.
        host.later(0.5);
        return host.top().findViewById(R.id.content_child);
    }

    private String detail(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    /**
     * Sends a real back key event to the top screen, so its own key handling runs, including the
     * press-twice-to-exit check; host.back calls onBackPressed instead.
     */
    private void back() {
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
    }

    @Test
    public void homeShellOpensMenusRefreshesTheUserAndExitsOnDoubleBack() {
        // With the main page's navigation bar gone, the title icons that open the two sliding
        // menus are the clickable ones.
        HomeActivity2 home = loginToHome();
        assertEquals(View.GONE, home.navigationBar.getVisibility());
        host.click(R.id.title_left_icon);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        host.click(R.id.title_right_icon);
        assertTrue(home.getSlidingMenu().isSecondaryMenuShowing());
        // another screen saved the user on the server, then asks home to refresh it
        server.store.find(PHONE).user.addProperty("nickName", "王芳");
        // Only the server record changes, so the new nickname can appear only after home has
        // fetched the user again in answer to this event.
        BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
        host.waitFor(() -> text(R.id.right_top_name).startsWith("王芳"));
        back();
        // The first back only shows the exit hint and leaves home running.
        assertEquals("再按一次退出程序", Host.lastToast());
        assertFalse(home.isFinishing());
        back();
        // Either state is accepted because the settle after the second back may already have
        // destroyed the finished activity.
        assertTrue(home.isFinishing() || home.isDestroyed());
    }

    @Test
    public void unboundOnTheServerSendsHomeToTheBindStep() {
        loginToHome();
        // bindStatus "0" marks the user as unbound, and after the refresh home hands over to
        // RegisterActivity with key_step 3.
        server.store.find(PHONE).user.addProperty("bindStatus", "0");
        BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
        host.waitFor(() -> host.top() instanceof RegisterActivity);
        assertEquals(3, host.top().getIntent().getIntExtra("key_step", 0));
    }

    @Test
    public void carPositionComesFromTheDeviceAndTheTimerFollowsIt() {
        loginToHome();
        // The address and update time come from the seeded device position; the time shown is
        // today's date followed by the seeded time.
        host.waitFor(() -> text(R.id.map_text_address).equals("北京市朝阳区建国路88号"));
        assertEquals("更新时间：" + LocalDate.now() + " 08:41:00", text(R.id.map_text_update_time));
        MapView map = host.view(R.id.message_map);
        // The car marker is taken to be the map's first overlay.
        Marker car = (Marker) map.getMap().getOverlays().get(0);
        assertEquals(39.908722, car.getPosition().latitude, 1e-6);
        assertEquals(View.GONE, host.view(R.id.map_exception_bar).getVisibility());
        // the device reports a new position, unplugged; the one-minute timer picks it up
        deviceSends("positions", "at", "09:30:00", "lat", "40.0", "lng", "116.3", "address", "北京市海淀区中关村大街",
                "plugStatus", "1");
        // Sixty-one seconds of looper time passes the one-minute refresh timer once, so the
        // position queued just before is fetched.
        host.later(61);
        host.waitFor(() -> text(R.id.map_text_address).equals("北京市海淀区中关村大街"));
        // The new report carries plugStatus "1", and the exception bar becomes visible.
        assertEquals(View.VISIBLE, host.view(R.id.map_exception_bar).getVisibility());
        assertEquals(40.0, ((Marker) map.getMap().getOverlays().get(0)).getPosition().latitude, 1e-6);
        host.click(R.id.map_text_lay);
        SecurityActivity security = host.top(SecurityActivity.class);
        // Tapping the address strip opens SecurityActivity on tab 0 with togo set to true.
        assertEquals(0, security.getIntent().getIntExtra("tabId", -1));
        assertTrue(security.getIntent().getBooleanExtra("togo", false));
    }

    @Test
    public void messageStreamShowsTheDayFiltersReordersAndReloadsOnPush() {
        loginToHome();
        // The 23 rows are one day header plus today's 22 seeded messages, newest first.
        host.waitFor(() -> rows().size() == 23);
        List<String> today = rows();
        assertEquals("#" + LocalDate.now(), today.get(0));
        assertEquals("下班路况 17:30", today.get(1));
        assertEquals("设备状态 06:00", today.get(22));
        chooseMessageType(2);
        assertEquals("行程轨迹", text(R.id.mainpage_message_type_icon));
        host.waitFor(() -> rows().size() == 5);
        // Type index 2 keeps only the trip messages: the header plus four rows, still newest
        // first.
        assertEquals(Arrays.asList("#" + LocalDate.now(), "行程报告 08:41", "车辆熄火 08:40", "在路上 08:05", "车辆点火 08:02"), rows());
        host.click(R.id.mainpage_message_type_icon);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // order2 reverses the list, so the earliest trip message now follows the header and the
        // trip report moves to the end.
        pop.getContentView().findViewById(R.id.order2).performClick();
        host.waitFor(() -> rows().get(1).equals("车辆点火 08:02"));
        assertEquals("行程报告 08:41", rows().get(4));
        // the device reports a new trip start; the push reloads today's list
        deviceSends("messages", "msg_id", "M301", "msg_type", "OnOff", "message_name", "再次点火", "depict", "",
                "at", "19:00:00");
        // This broadcast action is the one the app treats as a push; the reload keeps the trip
        // filter and the oldest-first order, so the new ignition lands last at index 5.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        host.waitFor(() -> rows().size() == 6);
        assertEquals("再次点火 19:00", rows().get(5));
    }

    @Test
    public void choosingADayShowsItsMessagesAndScore() {
        loginToHome();
        // 86 is today's seeded score; the later wait for 72 shows that the score follows the
        // chosen day.
        host.waitFor(() -> text(R.id.score_text).equals("86"));
        host.click(R.id.mainpage_message_date);
        host.top(ChooseDateActivity.class);
        host.click(R.id.calendar_mouth_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(1);
        // DatePickerDialog counts months from zero, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second lets the date screen close and home come back to the top before the list is
        // read.
        host.later(1);
        host.waitFor(() -> host.top() instanceof HomeActivity2 && rows().size() == 3);
        assertEquals(day.toString(), text(R.id.mainpage_message_date));
        assertEquals(Arrays.asList("#" + day, "车辆熄火 18:20", "车辆点火 18:00"), rows());
        host.waitFor(() -> text(R.id.score_text).equals("72"));
        assertEquals("8.1", text(R.id.mileage_text));
        View row = host.view(R.id.score_text);
        // Walks up from the score text to the view that is the list's direct child, that is the
        // whole row, so the click reaches the row itself.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        host.settle();
        assertEquals(day.toString(), host.top(TravelingTrackActivity.class).getIntent().getStringExtra("date"));
    }

    /** What a tap on the detail's button starts (consumed here, not followed), with its extras. */
    private String started(View button) {
        // The assertion fails if the button has no click handler. The intent is taken here with
        // getNextStartedActivity, so the host never picks it up and the screen underneath stays on
        // top.
        assertTrue(button.performClick());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String extras = next.getExtras() == null ? "" : next.getExtras().toString();
        // A started screen is written as its class name with the package removed by the regex, and
        // an intent without a component, such as a web link, as its data string; the extras
        // Bundle's toString follows, so the table can match values like "rangeNum=1000".
        return (next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                : next.getDataString()) + extras;
    }

    /** The screen a tap on the detail's button leads to (the host follows it), once it has the text; then back. */
    private String followed(View button, String text) {
        // This time the host follows the start, so the text is searched on the new top screen and
        // host.back then returns to the detail.
        button.performClick();
        host.waitFor(() -> Host.withText(host.top().getWindow().getDecorView(), text) != null);
        String shown = host.top().getClass().getSimpleName() + " " + text;
        host.back();
        return shown;
    }

    // each closed detail keeps its screenshot halves in a zero-height panel; the legacy canvas would copy
    // their descriptions into every next screenshot, doubling it per message
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyMessageKindOpensItsDetailAndItsButtonsTarget() {
        // The 23-row wait makes sure the seeded list is loaded before more messages are queued.
        loginToHome();
        host.waitFor(() -> rows().size() == 23);
        // the device then sends a trip report with samples without a reading and a weather string with no icon at its end
        for (JsonElement e : server.store.seed("homeMessages").getAsJsonArray()) {
            // Only the TripReport and Rain seed entries are changed and queued, each under a new
            // msg_id, a name with 晚间 in front and the time 19:00, so the list grows from 23 to 25
            // rows.
            JsonObject m = e.getAsJsonObject(), d = m.getAsJsonObject("detail");
            if (m.get("msg_type").getAsString().equals("TripReport")) {
                // Sets the second coolant sample and the second engine speed sample to JSON null,
                // so those samples have no reading.
                d.getAsJsonObject("coolreport").getAsJsonArray("coolant").set(1, JsonNull.INSTANCE);
                d.getAsJsonObject("speedreport").getAsJsonArray("enginespeed").set(1, JsonNull.INSTANCE);
            } else if (m.get("msg_type").getAsString().equals("Rain")) {
                // The explain string ends with an empty last field, the spot where the weather
                // icon would be.
                d.addProperty("explain", "小雨|东风3级|18~25℃|北京|75|");
            } else {
                continue;
            }
            m.addProperty("msg_id", m.get("msg_id").getAsString() + "b");
            m.addProperty("message_name", "晚间" + m.get("message_name").getAsString());
            m.addProperty("at", "19:00:00");
            server.store.find(PHONE).list("messages").add(m);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        host.waitFor(() -> rows().size() == 25);
        // row name, detail view, the text it shows (from the device's record), button, what the button starts
        // (the trip and the weekly report: followed to the record's screen, a text of it there)
        List<String> followed = Arrays.asList("在路上", "体检周报");
        // Columns: row name, the detail view to check, its expected text, the button to press, a
        // text the target must contain, and a second text it must also contain. For the followed
        // rows the last column is the text to wait for on the target screen; an empty string
        // always matches.
        Object[][] kinds = {
            {"车辆点火", R.id.msg_txt1, "您的爱车已点火", R.id.btn_detail_custom, "SecurityActivity", "point=116.403963,39.915119"},
            {"在路上", R.id.msg_txt7, "建国路88号", R.id.btn_detail_custom, "TravelingTrackDetailsForMapActivity", "39分钟 • 12.5km"},
            {"碰撞提醒", R.id.msg_txt3, "请检查车辆外观", R.id.btn_detail_custom, "SecurityActivity", "addr=北京市朝阳区建国路66号"},
            {"违章提醒", R.id.msg_txt2, "罚款200元 扣6分", R.id.btn_detail_custom, "SecurityActivity", "weizhang=true"},
            {"车辆熄火", R.id.msg_txt3, "本次行程结束", R.id.btn_detail_custom, "SecurityActivity", "togo=false"},
            {"驶出围栏", R.id.msg_txt1, "车辆驶出电子围栏", R.id.btn_detail_custom, "SecurityActivity2", "rangeNum=1000"},
            {"驶入围栏", R.id.msg_txt2, "公司", R.id.btn_detail_custom, "SecurityActivity2", "rangeNum=500"},
            {"上班路况", R.id.route3_name, "3.建国路", R.id.btn_detail_custom, "RoadConditionActivity", ""},
            {"下班路况", R.id.route1_name, "1.建国路", R.id.btn_detail_custom, "RoadConditionActivity", ""},
            {"电压报警", R.id.battery_tip_text, "电瓶电压偏低：11.2V", R.id.btn_detail_custom, "StorageBatteryActivity", ""},
            {"故障提醒", R.id.msg_txt4, "故障码：P0300", R.id.btn_detail_custom, "MessageFaultDetailActivity", "res="},
            {"活动提醒", R.id.content, "六月到店免费检测空调", R.id.btn_detail_custom, "http://www.carshop.example/summer", ""},
            {"天气预报", R.id.city_text, "北京", R.id.bottom_button, "http://m.weathercn.com", ""},
            {"晚间天气预报", R.id.city_text, "北京", R.id.bottom_button, "http://m.weathercn.com", ""},
            {"费用周报", R.id.msg_position, "加油 保养", R.id.btn_detail_custom, "ConsumeHomeActivity", "key_date_DAY=29"},
            {"设备异常", R.id.msg_txt1, "设备被拔出，请检查", R.id.btn_detail_custom, "SecurityActivity", "point=116.460733,39.908722"},
            {"保养提醒", R.id.msg_txt3, "5000公里/6个月", R.id.btn_detail_custom, "MaintenanceSelectActivity", ""},
            {"违停提醒", R.id.msg_txt6, "请停入停车场", R.id.btn_detail_custom, "SecurityActivity", ""},
            {"设备启动", R.id.tv_device_hint, "设备启动成功", R.id.btn_detail_zhenduan_custom, "DiagnoseActivity", ""},
            {"体检周报", R.id.tv_dia_result, "车况良好", R.id.btn_detail_zhenduan_custom, "DiagnoseResultActivity2Page", "本报告生成于2016-05-29 23:59:59"},
        };
        for (Object[] k : kinds) {
            View overlay = tapMessage((String) k[0]);
            assertEquals(k[0], detail(overlay, R.id.message_name));
            host.waitFor(() -> detail(overlay, (int) k[1]).equals(k[2]));
            View button = overlay.findViewById((int) k[3]);
            // Only the trip and weekly report buttons are followed to their screens; every other
            // button's intent is captured without opening it.
            String target = followed.contains(k[0]) ? followed(button, (String) k[5]) : started(button);
            assertTrue(k[0] + " started " + target, target.contains((String) k[4]) && target.contains((String) k[5]));
            // Back closes the detail, and the zero height half a second later shows its panel has
            // collapsed again.
            back();
            host.later(0.5);
            assertEquals(0, overlay.getHeight());
        }
        // the trip report's three chart pages: coolant, speed and engine speed of that trip
        View overlay = tapMessage("行程报告");
        // The ViewPager keeps neighbouring pages attached, so the same chart can be seen in more
        // than one pass; only distinct maxima are kept.
        ViewPager pages = overlay.findViewById(R.id.trip_resport_viewpager);
        List<Float> highest = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i);
            host.later(0.5);
            for (int c = 0; c < pages.getChildCount(); c++) {
                LineChart chart = pages.getChildAt(c).findViewById(R.id.line_chart);
                if (chart.getData() != null && !highest.contains(chart.getData().getYMax())) {
                    highest.add(chart.getData().getYMax());
                }
            }
        }
        // 92, 72 and 2600 are the seeded trip's highest coolant temperature, speed and engine
        // speed.
        assertTrue(highest.toString(), highest.containsAll(Arrays.asList(92f, 72f, 2600f)));
        back();
        host.later(0.5);
        // the later trip's coolant and engine speed charts keep their three readings
        overlay = tapMessage("晚间行程报告");
        pages = overlay.findViewById(R.id.trip_resport_viewpager);
        Set<String> points = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            pages.setCurrentItem(i);
            host.later(0.5);
            for (int c = 0; c < pages.getChildCount(); c++) {
                LineData data = ((LineChart) pages.getChildAt(c).findViewById(R.id.line_chart)).getData();
                if (data != null) {
                    // Records each chart as its value count and maximum; "3/92.0" and "3/2600.0"
                    // show the coolant and engine speed charts still hold three values and keep
                    // their highest reading despite the null sample.
                    points.add(data.getDataSets().get(0).getYVals().size() + "/" + data.getYMax());
                }
            }
        }
        assertTrue(points.toString(), points.containsAll(Arrays.asList("3/92.0", "3/2600.0")));
        back();
        host.later(0.5);
        // a device-state message opens the device screen instead of a detail
        tapMessage("设备状态");
        host.top(HardwareVersion2Activity.class);
    }

    @Test
    public void detailFeedbackIsKeptAndTheExplanationShows() {
        loginToHome();
        host.waitFor(() -> rows().size() == 23);
        View overlay = tapMessage("碰撞提醒");
        // Waiting for the address makes sure the detail has loaded before its icons are used.
        host.waitFor(() -> detail(overlay, R.id.msg_txt6).equals("北京市朝阳区建国路66号"));
        overlay.findViewById(R.id.msg_shuoming_icon).performClick();
        host.settle();
        Dialog explain = ShadowDialog.getLatestDialog();
        // The explanation dialog is titled with the message name.
        assertEquals("碰撞提醒", ((TextView) explain.findViewById(R.id.title)).getText().toString());
        explain.findViewById(R.id.del_icon).performClick();
        host.settle();
        overlay.findViewById(R.id.msg_feedback_icon).performClick();
        // Choosing the no answer is what stores "bad" as the evaluation; the typed text becomes
        // the content.
        overlay.findViewById(R.id.msg_feedback_help_no).performClick();
        ((EditText) overlay.findViewById(R.id.fragment_lay)).setText("位置不准");
        overlay.findViewById(R.id.btn_feedback_ok).performClick();
        host.waitFor(() -> "提交成功".equals(Host.lastToast()));
        JsonObject kept = server.store.find(PHONE).list("feedback").get(0).getAsJsonObject();
        // Compares the four stored fields joined with "/", so a mismatch shows them all at once;
        // M103 and AbnormalMovement are the seeded collision message's id and type.
        assertEquals("M103/AbnormalMovement/bad/位置不准", kept.get("msg_id").getAsString() + "/" + kept.get("msg_type").getAsString()
                + "/" + kept.get("evaluate").getAsString() + "/" + kept.get("content").getAsString());
    }

    @Test
    public void theCostsPlaceIsChangedFromItsMessage() {
        loginToHome();
        host.waitFor(() -> rows().size() == 23);
        View overlay = tapMessage("消费信息");
        host.waitFor(() -> detail(overlay, R.id.msg_position).equals("北京市朝阳区建国路66号"));
        // On a cost message the detail button opens the address picker instead of starting a
        // screen that is captured.
        overlay.findViewById(R.id.btn_detail_custom).performClick();
        host.settle();
        host.top(ChooseAddressActivity.class);
        host.type(R.id.search_edit_text, "加油站");
        host.click(R.id.search_button);
        ListView found = host.view(R.id.map_poi_item_list);
        // Builds the first search result's row view and taps its right button to use that place
        // for the cost.
        found.getAdapter().getView(0, null, found).findViewById(R.id.right_button).performClick();
        host.settle();
        host.waitFor(() -> "操作完成".equals(Host.lastToast()));
        JsonObject cost = server.store.find(PHONE).list("costs").get(0).getAsJsonObject();
        // The cost record C5001 now holds the chosen place's latitude and address, and the detail
        // then shows the new address.
        assertEquals("C5001", cost.get("id").getAsString());
        assertEquals("39.91336", cost.get("lat").getAsString());
        assertTrue(cost.get("address").getAsString().contains("西长安街"));
        host.waitFor(() -> detail(overlay, R.id.msg_position).equals(cost.get("address").getAsString()));
    }

    /** Logs in while the device is still activating, then the server reports it unbound. */
    private void unboundWhileActivating() {
        // Status "1" means activating: home shows no bind button and no messages.
        server.store.find(PHONE).user.addProperty("bindStatus", "1");
        loginToHome();
        host.waitFor(() -> host.top().findViewById(R.id.bn_advance_binding) == null && rows().isEmpty());
        server.store.find(PHONE).user.addProperty("bindStatus", "0");
        // Ten seconds gives the activation poll time to ask again and see the user unbound, after
        // which the bind button appears.
        host.later(10);
        host.waitFor(() -> host.top().findViewById(R.id.bn_advance_binding) != null);
    }

    @Test
    public void activationPollingShowsTheMessagesOnceTheDeviceIsActive() {
        server.store.find(PHONE).user.addProperty("bindStatus", "1");
        loginToHome();
        // While the status is "1" the poll leaves the list empty.
        host.later(10);
        assertTrue(rows().isEmpty());
        server.store.find(PHONE).user.addProperty("bindStatus", "2");
        // Status "2" counts as active, and the next poll loads the full message list.
        host.later(10);
        host.waitFor(() -> rows().size() == 23);
    }

    @Test
    public void bindingFromHomeByScanningActivatesTheScannedDevice() throws InterruptedException {
        unboundWhileActivating();
        HomeActivity2 home = host.top(HomeActivity2.class);
        host.click(R.id.bn_advance_binding);
        // The scanned code is not in the seeded device data.
        host.scanner("OBD20160004", "确定");   // a device that has not reported in yet
        // the activation reply arrives while the scanner is still closing, i.e. before home is back in
        // front (where bindStatus "0" would send it on to the register step and cancel the call)
        long end = System.currentTimeMillis() + 10000;
        // Idles only the main looper, not host.settle, so started screens are not followed and
        // home is not resumed until it finishes; the loop ends when home finishes or after ten
        // seconds.
        while (!home.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        host.settle();
        host.top(HardwareWaitActivity.class);
        // The store now holds the scanned device with bindStatus "1", and the wait screen is on
        // top.
        assertEquals("OBD20160004", server.store.find(PHONE).user.get("obdId").getAsString());
        assertEquals("1", server.store.find(PHONE).user.get("bindStatus").getAsString());
    }

    @Test
    public void bindingFromTheMenuByHandOpensTheEntryScreen() {
        unboundWhileActivating();
        host.click(R.id.title_right_icon);
        ListView menu = host.view(R.id.right_list);
        // Row 0 of the right menu, tapped while unbound, asks to bind first; confirming opens the
        // scanner.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        host.scanner(null, "手动输入");
        host.settle();
        host.waitFor(() -> host.top() instanceof HardwareWriteOBDActivity);
    }

    /** Taps each row of a side menu: what each starts (consumed, not followed), or the toast it shows. */
    private String menu(int listId, int... rows) {
        // Each row's click is read at once: a started screen is taken, not followed, and written
        // as its short class name, otherwise the row's toast text is reported.
        ListView list = host.view(listId);
        StringBuilder out = new StringBuilder();
        for (int row : rows) {
            // Clears toasts before each row so a toast from an earlier row is never reported for
            // this one.
            ShadowToast.reset();
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            out.append(row).append(':').append(next != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    : ShadowToast.getTextOfLatestToast()).append(' ');
        }
        return out.toString().trim();
    }

    /** A view of the side menu holding that list (both menus have a top_item and a bottom_item). */
    private View menuView(int listId, int id) {
        // Both side menus keep their lists next to top_item and bottom_item under one parent, so
        // the lookup starts at the list's parent.
        return ((View) host.view(listId).getParent()).findViewById(id);
    }

    @Test
    public void menuRowsOpenTheirScreensAndTheExpiredOnesWaitForPayment() {
        loginToHome();
        // The seeded account's service has expired, so the banner shows and some menu rows answer
        // only with the renew toast.
        assertTrue(host.screen().contains("设备服务已到期"));
        String expired = "设备已过期，请续费";
        assertEquals("0:SettingUserInfoActivity 1:SettingCarInfoActivity 2:" + expired + " 3:ConsumeHomeActivity 4:"
                + expired + " 5:MaintenanceSelectActivity", menu(R.id.left_list, 0, 1, 2, 3, 4, 5));
        assertEquals("0:" + expired + " 1:Violation2Activity2 2:" + expired + " 3:" + expired + " 4:TravelingTrackActivity 5:"
                + expired + " 6:" + expired, menu(R.id.right_list, 0, 1, 2, 3, 4, 5, 6));
        // renewed (the test's own call), then log out from the left menu and in again
        server.store.markPaid(PHONE);
        menuView(R.id.left_list, R.id.bottom_item).performClick();
        // Confirming the log-out dialog returns to LoaddingActivity2, where login starts again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
        host.click(R.id.btn_to_login);
        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, PASSWORD);
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof HomeActivity2 && rows().size() == 23);
        assertFalse(host.screen().contains("设备服务已到期"));
        // The rows that gave the renew toast before now open their screens.
        assertEquals("2:ProgrammeActivity 4:AddressActivity", menu(R.id.left_list, 2, 4));
        assertEquals("0:DiagnoseActivity 2:SecurityActivity 3:SayPeace2Activity2 5:BorrowCarActivity 6:StorageBatteryActivity",
                menu(R.id.right_list, 0, 2, 3, 5, 6));
        // The title's right icon opens the hardware version screen, and the right menu's bottom
        // item opens settings.
        assertTrue(started(host.view(R.id.right_top_icon)).startsWith("HardwareVersion2Activity"));
        assertTrue(started(menuView(R.id.right_list, R.id.bottom_item)).startsWith("SettingActivity"));
    }
}
