package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.lanvevik.service.response.GetMessageListResponse;
import com.milaria.obd.zhilianbao.ui.mainpage.ChooseDateActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.milaria.obd.zhilianbao.ui.security.SecurityActivity;
import com.milaria.obd.zhilianbao.ui.travelingtrack.TravelingTrackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.android_mobile.core.event.BasicEvent;
import cn.android_mobile.core.event.BasicEventDispatcher;

/** The home page (issue 9): shell, car position, message stream and details, bind, menus. */
public class HomeJobsTest extends AppTestBase {

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The message rows as shown: "#date" headers and "name HH:mm" rows. */
    private List<String> rows() {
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
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        o.addProperty("day", 0);
        server.store.find(PHONE).list(kind).add(o);
    }

    private void chooseMessageType(int index) {
        host.click(R.id.mainpage_message_type_icon);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.type_list);
        types.performItemClick(types.getAdapter().getView(index, null, types), index, index);
        host.settle();
    }

    private void back() {
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle();
    }

    @Test
    public void homeShellOpensMenusRefreshesTheUserAndExitsOnDoubleBack() {
        HomeActivity2 home = loginToHome();
        host.click(R.id.title_left_icon);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        host.click(R.id.title_right_icon);
        assertTrue(home.getSlidingMenu().isSecondaryMenuShowing());
        // another screen saved the user on the server, then asks home to refresh it
        server.store.find(PHONE).user.addProperty("nickName", "王芳");
        BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
        host.waitFor(() -> text(R.id.right_top_name).startsWith("王芳"));
        back();
        assertEquals("再按一次退出程序", Host.lastToast());
        assertTrue(!home.isFinishing());
        back();
        assertTrue(home.isFinishing() || home.isDestroyed());
    }

    @Test
    public void unboundOnTheServerSendsHomeToTheBindStep() {
        loginToHome();
        server.store.find(PHONE).user.addProperty("bindStatus", "0");
        BasicEventDispatcher.dispatcher(new BasicEvent("update_get_user_msg"));
        host.waitFor(() -> host.top() instanceof RegisterActivity);
        assertEquals(3, host.top().getIntent().getIntExtra("key_step", 0));
    }

    @Test
    public void carPositionComesFromTheDeviceAndTheTimerFollowsIt() {
        loginToHome();
        host.waitFor(() -> text(R.id.map_text_address).equals("北京市朝阳区建国路88号"));
        assertEquals("更新时间：" + LocalDate.now() + " 08:41:00", text(R.id.map_text_update_time));
        MapView map = host.view(R.id.message_map);
        Marker car = (Marker) map.getMap().getOverlays().get(0);
        assertEquals(39.908722, car.getPosition().latitude, 1e-6);
        assertEquals(View.GONE, host.view(R.id.map_exception_bar).getVisibility());
        // the device reports a new position, unplugged; the one-minute timer picks it up
        deviceSends("positions", "at", "09:30:00", "lat", "40.0", "lng", "116.3", "address", "北京市海淀区中关村大街",
                "plugStatus", "1");
        host.later(61);
        host.waitFor(() -> text(R.id.map_text_address).equals("北京市海淀区中关村大街"));
        assertEquals(View.VISIBLE, host.view(R.id.map_exception_bar).getVisibility());
        assertEquals(40.0, ((Marker) map.getMap().getOverlays().get(0)).getPosition().latitude, 1e-6);
        host.click(R.id.map_text_lay);
        SecurityActivity security = host.top(SecurityActivity.class);
        assertEquals(0, security.getIntent().getIntExtra("tabId", -1));
        assertTrue(security.getIntent().getBooleanExtra("togo", false));
    }

    @Test
    public void messageStreamShowsTheDayFiltersReordersAndReloadsOnPush() {
        loginToHome();
        host.waitFor(() -> rows().size() == 23);
        List<String> today = rows();
        assertEquals("#" + LocalDate.now(), today.get(0));
        assertEquals("下班路况 17:30", today.get(1));
        assertEquals("设备状态 06:00", today.get(22));
        chooseMessageType(2);
        assertEquals("行程轨迹", text(R.id.mainpage_message_type_icon));
        host.waitFor(() -> rows().size() == 5);
        assertEquals(Arrays.asList("#" + LocalDate.now(), "行程报告 08:41", "车辆熄火 08:40", "在路上 08:05", "车辆点火 08:02"), rows());
        host.click(R.id.mainpage_message_type_icon);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.order2).performClick();
        host.waitFor(() -> rows().get(1).equals("车辆点火 08:02"));
        assertEquals("行程报告 08:41", rows().get(4));
        // the device reports a new trip start; the push reloads today's list
        deviceSends("messages", "msg_id", "M301", "msg_type", "OnOff", "message_name", "再次点火", "depict", "",
                "at", "19:00:00");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        host.waitFor(() -> rows().size() == 6);
        assertEquals("再次点火 19:00", rows().get(5));
    }

    @Test
    public void choosingADayShowsItsMessagesAndScore() {
        loginToHome();
        host.waitFor(() -> text(R.id.score_text).equals("86"));
        host.click(R.id.mainpage_message_date);
        host.top(ChooseDateActivity.class);
        host.click(R.id.calendar_mouth_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(1);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.later(1);
        host.waitFor(() -> host.top() instanceof HomeActivity2 && rows().size() == 3);
        assertEquals(day.toString(), text(R.id.mainpage_message_date));
        assertEquals(Arrays.asList("#" + day, "车辆熄火 18:20", "车辆点火 18:00"), rows());
        host.waitFor(() -> text(R.id.score_text).equals("72"));
        assertEquals("8.1", text(R.id.mileage_text));
        View row = host.view(R.id.score_text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        host.settle();
        assertEquals(day.toString(), host.top(TravelingTrackActivity.class).getIntent().getStringExtra("date"));
    }
}
