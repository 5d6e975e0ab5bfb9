/*
 * These Robolectric tests drive the car check, its reports, maintenance and battery screens
 * through the host helper from AppTestBase, against a fake server whose store is keyed by PHONE.
 * Each test logs in, opens a screen from a menu row or an intent, and acts through small helpers
 * that tap, type, or pick from dialogs and popups, each ending in host.settle. It then checks
 * rendered text, toasts and the records the server kept. Marking the account paid before login
 * decides whether a check yields a newer report. One test briefly overrides the shared HomeModule
 * plug status.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.milaria.obd.zhilianbao.module.HomeModule;
import com.milaria.obd.zhilianbao.ui.diagnose.FaultItem;
import com.milaria.obd.zhilianbao.ui.diagnose.NativeDiagnoseResult;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseFaultDetailsActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseHelpActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseHistoryListActivity;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.DiagnoseResultActivity2;
import com.milaria.obd.zhilianbao.ui.diagnose.activity.Diagnose_GuideActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.AbstractWheel;
import com.milaria.obd.zhilianbao.ui.mainpage.DiagnoseResultActivity2Page;
import com.milaria.obd.zhilianbao.ui.maintenance.MaintenanceSelectActivity;
import com.milaria.obd.zhilianbao.ui.maintenance.MaintenanceSettingsActivity;
import com.milaria.obd.zhilianbao.ui.storage_battery.StorageBatteryActivity;
import com.milaria.obd.zhilianbao.ui.storage_battery.StorageBatteryExplanationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/** Car health check and reports, maintenance, battery. */
public class DiagnoseJobsTest extends AppTestBase {

    /**
     * The title bar's right button: depending on the screen, the tests use it to open help, skip a
     * step, open the "更多" menu, or open maintenance settings.
     */
    private static final int RIGHT = R.id.activity_frame_title_btn_right;

    /**
     * Builds the row view from the adapter itself and passes position as both position and id, so
     * the list's item listener fires as it would for a tap. The settle then lets any screen the
     * row starts come up.
     */
    private void row(int listId, int position) {
        ListView list = host.view(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        host.settle();
    }

    /**
     * Reads the shown text of any TextView by id, EditText fields included.
     */
    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Sends a down and an up at the same point and time, in the view's own coordinates, so the
     * view sees a tap with no movement. The settle lets the main looper run whatever the tap
     * posted before the next assertion.
     */
    private void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** Types as a keyboard does: the field cleared, then one character at a time at the cursor. */
    private void keys(int id, String text) {
        EditText e = host.view(id);
        e.getText().clear();
        for (char ch : text.toCharArray()) {
            // Each append is its own edit at the end of the field, so "8000" reaches the field's
            // listeners as four separate changes rather than one replacement.
            e.setSelection(e.length());
            e.getText().append(ch);
        }
    }

    /** A tap in the middle of the check's circle. */
    private void tapCircle() {
        // host.later runs before the view is read, and the tap lands at half the measured width
        // and height; a view 200 by 200 is tapped at 100,100.
        host.later(0.1);
        View v = host.view(R.id.diagnose_load_view);
        touch(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    /** The underlined, clickable part of a failure tip. */
    private void tip(int id) {
        TextView tv = host.view(id);
        // The tip's text must be a Spanned holding at least one ClickableSpan, or the cast or the
        // [0] index throws. The first span is clicked directly, with no touch hit-testing.
        Spanned s = (Spanned) tv.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(tv);
        host.settle();
    }

    private void dialogButton(int which) {
        // Acts on the latest AlertDialog Robolectric recorded, so it must follow the dialog it
        // means to answer; which is a DialogInterface.BUTTON_* constant.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        host.settle();
    }

    /** A choice of the report's "更多" menu. */
    private void more(int id) {
        host.click(RIGHT);
        // The menu is the latest popup window the application shows. The chosen item is found in
        // its content view by id.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(id).performClick();
        host.settle();
    }

    /** The report's fault rows: system and count. */
    private String faults() {
        ListView list = host.view(R.id.activity_diagnose_result2_fault_listview);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row with hasFault false counts as 0 whatever its faultNum holds. Four rows give
            // e.g. "动力系统1 底盘系统1 车身系统0 网络通信0", and trim drops the last space.
            FaultItem f = (FaultItem) list.getAdapter().getItem(i);
            sb.append(f.faultName).append(f.hasFault ? f.faultNum : 0).append(' ');
        }
        return sb.toString().trim();
    }

    private JsonObject kept(String kind) {
        // The first record of the given kind stored for PHONE on the fake server; it throws if
        // none was kept.
        return server.store.find(PHONE).list(kind).get(0).getAsJsonObject();
    }

    @Test
    public void healthCheckFromRightMenuEndsInANewReport() {
        server.store.markPaid(PHONE);
        loginToHome();
        // The right menu's first row opens the check for the paid account.
        row(R.id.right_list, 0);
        host.top(DiagnoseActivity.class);
        String s = host.screen();
        // Before the check, the screen shows the older report, which scored 50.
        assertTrue(s, s.contains("得分: 50") && s.contains("结论: 车况较差，请尽快检修"));
        tapCircle();
        // Three taps near the top-left corner of iv_gui_images, after which the check screen must
        // be on top again.
        for (int i = 0; i < 3; i++) {
            touch(host.view(R.id.iv_gui_images), 5, 5);
        }
        host.top(DiagnoseActivity.class);
        host.later(0.6);
        host.waitFor(() -> ((ListView) host.view(R.id.list_view)).getAdapter() != null);
        // The check lists 36 rows once its list adapter exists.
        assertEquals(36, ((ListView) host.view(R.id.list_view)).getAdapter().getCount());
        host.waitFor(() -> host.top() instanceof DiagnoseResultActivity2);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(text(R.id.activity_diagnose_result2_time).startsWith("本报告生成于" + today));
        // The paid account's data are processed, so the new report scores 60 instead of the
        // earlier 50.
        assertEquals("60", text(R.id.activity_diagnose_result2_score));
        assertEquals("动力系统1 底盘系统1 车身系统0 网络通信0", faults());
        s = host.screen();
        assertTrue(s, s.contains("冷却液温度, 90℃, 电瓶电压, 12.6V]"));
    }

    @Test
    public void plugOutToastThenThirtyTickFailureWhoseChoicesReachTheCheck() {
        loginToHome(); // unpaid: the device's data are not processed, so no newer report comes
        host.start(DiagnoseActivity.class); // as its menu row would, behind the expiry check
        String plug = HomeModule.getInstance().getCarGpsResponse.plugStatus;
        // Plug status "1" makes the tap end in the not-installed toast. The finally block puts
        // back the shared value, even if the tap throws.
        HomeModule.getInstance().getCarGpsResponse.plugStatus = "1";
        try {
            tapCircle();
        } finally {
            HomeModule.getInstance().getCarGpsResponse.plugStatus = plug;
        }
        assertEquals("智联宝未正常安装，请检查后重试", Host.lastToast());
        host.top(DiagnoseActivity.class);
        tapCircle();
        host.click(RIGHT); // 跳过
        host.later(0.6);
        // Polls for the failure cover for up to 60 seconds of wall-clock time, settling on each
        // pass, so a check that never fails makes the test fail instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (host.view(R.id.diagnose_failure_cover).getVisibility() != View.VISIBLE) {
            assertTrue(System.currentTimeMillis() < end);
            host.settle();
        }
        tip(R.id.activity_diagnose_failure_tip_2); // 重新检测
        host.top(Diagnose_GuideActivity.class);
        host.back();
        // Paying before the cloud retry lets that retry produce the newer report scored 60.
        server.store.markPaid(PHONE);
        tip(R.id.activity_diagnose_failure_tip_1); // 再次从云端获取
        host.waitFor(() -> host.top() instanceof DiagnoseResultActivity2);
        assertEquals("60", text(R.id.activity_diagnose_result2_score));
    }

    @Test
    public void helpAndCancelWhileCheckingAndWhileWaitingForTheCloud() {
        loginToHome();
        host.start(DiagnoseActivity.class);
        // Before a check starts, RIGHT opens help. After tapCircle below, it skips instead.
        host.click(RIGHT);
        host.top(DiagnoseHelpActivity.class);
        host.back();
        tapCircle();
        host.click(RIGHT);
        host.later(0.6);
        host.waitFor(() -> ((ListView) host.view(R.id.list_view)).getAdapter() != null);
        // Cancelling while the list is checking, once confirmed, returns to the start state.
        host.click(R.id.cancle);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("点击开始", text(R.id.start_text));
        assertEquals(View.VISIBLE, host.view(R.id.top_fragment_detection_info).getVisibility());
        tapCircle();
        host.click(RIGHT);
        host.later(0.6);
        host.waitFor(() -> host.top().findViewById(R.id.fragment_diagnose_from_cloud_cancel) != null);
        // The cloud wait has its own cancel, and it returns to the same start state.
        host.click(R.id.fragment_diagnose_from_cloud_cancel);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("点击开始", text(R.id.start_text));
        assertEquals(View.VISIBLE, host.view(R.id.top_fragment_detection_info).getVisibility());
    }

    @Test
    public void reportMoreMenuHistoryAndFaultDetails() {
        loginToHome();
        host.start(DiagnoseActivity.class);
        host.click(R.id.tv_look_Diagonse_data);
        host.top(DiagnoseResultActivity2.class);
        // The stored report is shown, timed 2016-06-01 08:20:00 and scored 50.
        assertEquals("本报告生成于2016-06-01 08:20:00", text(R.id.activity_diagnose_result2_time));
        assertEquals("50", text(R.id.activity_diagnose_result2_score));
        more(R.id.view_more_popupwindow_save);
        assertEquals("保存成功", Host.lastToast());
        // A second save of the same report is refused with its own toast, not stored twice.
        more(R.id.view_more_popupwindow_save);
        assertEquals("此报告已保存", Host.lastToast());
        more(R.id.view_more_popupwindow_share);
        // Sharing goes out as an external chooser intent, and the text sits in the intent wrapped
        // under EXTRA_INTENT.
        Intent share = host.external.get(host.external.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我的爱车体检得分50分，车况较差，请尽快检修", share.getStringExtra(Intent.EXTRA_TEXT));
        row(R.id.activity_diagnose_result2_fault_listview, 0);
        ViewPager pages = host.view(R.id.activity_fault_detail_viewpager);
        // The first fault row opens a pager with two detail pages.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("三元催化器效率低\n催化器储氧能力低于限值",
                ((TextView) pages.getChildAt(0).findViewById(R.id.view_faultdetail_layout_des)).getText().toString());
        host.back();

        // The calendar's mode: the report of another day becomes the current one.
        DiagnoseResultActivity2.setCalendar(new GregorianCalendar(2016, Calendar.MAY, 25));
        // The calendar is set statically before start. In MODE_FROM_PROGRAMME, a calendar date of
        // 2016-05-25 shows the report timed 2016-05-20 09:10:00, scored 80.
        host.start(new Intent(RuntimeEnvironment.getApplication(), DiagnoseResultActivity2.class).putExtra("Mode", DiagnoseResultActivity2.MODE_FROM_PROGRAMME));
        assertEquals("本报告生成于2016-05-20 09:10:00", text(R.id.activity_diagnose_result2_time));
        assertEquals("80", text(R.id.activity_diagnose_result2_score));
        more(R.id.view_more_popupwindow_history);
        host.top(DiagnoseHistoryListActivity.class);
        String s = host.screen();
        assertTrue(s, s.contains("得分：50, 结论：车况较差，请尽快检修, 时间：2016-06-01 08:20:00"));
        row(R.id.activity_diagnose_history_listview, 0);
        assertEquals("本报告生成于2016-06-01 08:20:00", text(R.id.activity_diagnose_result2_time));
        // A report opened from the history list has no right-button menu.
        assertFalse(host.view(RIGHT).isShown());
        row(R.id.activity_diagnose_result2_fault_listview, 0); // the saved report's faults, not the current one's
        assertEquals(2, ((ViewPager) host.view(R.id.activity_fault_detail_viewpager)).getAdapter().getCount());
        // Two backs, from the fault details and then the report, return to the history list.
        host.back();
        host.back();
        ListView list = host.view(R.id.activity_diagnose_history_listview);
        // The long-click listener is invoked directly for row 0 with a null view. In this dialog,
        // the negative button confirms the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("删除成功", Host.lastToast());
        assertEquals(0, list.getAdapter().getCount());
        // Deleting also empties the local NativeDiagnoseResult store, not only the list.
        assertEquals(0, NativeDiagnoseResult.getInstance().size());
    }

    @Test
    public void weeklyReportBySid() {
        loginToHome();
        // As the CarWeekScore message's button starts it (DiagnoseWeekly:125).
        host.start(new Intent(RuntimeEnvironment.getApplication(), DiagnoseResultActivity2Page.class).putExtra("sid", "WS2016W23"));
        // The sid alone picks the weekly report, timed 2016-06-05 23:59:59.
        assertEquals("本报告生成于2016-06-05 23:59:59", text(R.id.activity_diagnose_result2_time));
        assertEquals("80", text(R.id.activity_diagnose_result2_score));
        assertEquals("动力系统1 底盘系统0 车身系统0 网络通信0", faults());
    }

    @Test
    public void maintenanceBarSettingsAndReset() {
        loginToHome();
        // Row 5 of the left menu opens maintenance.
        row(R.id.left_list, 5);
        host.top(MaintenanceSelectActivity.class);
        // 12800 total, 10000 at the last service and a 5000 cycle leave 10000 + 5000 − 12800 =
        // 2200 KM.
        assertEquals("再行驶2200KM后需保养爱车", text(R.id.activity_maintenance_select1));
        assertEquals("10000KM", text(R.id.maintenance_dh_left));
        assertEquals("15000KM", text(R.id.maintenance_dh_right));
        host.click(RIGHT);
        host.top(MaintenanceSettingsActivity.class);
        assertEquals("12800", text(R.id.textView1_3));
        assertEquals("10000", text(R.id.textView2_3));
        assertEquals("5000", text(R.id.textView3_3));
        keys(R.id.textView2_3, "8000"); // above the cycle, below the total
        host.click(R.id.textView4_3);
        host.click(R.id.save_setting);
        assertEquals("设置成功", Host.lastToast());
        host.top(MaintenanceSelectActivity.class);
        // A last service of 8000 puts the next at 13000, only 200 KM above 12800, so it is near.
        assertEquals("已临近[计划保养里程]，请立即保养爱车", text(R.id.activity_maintenance_select1));
        // Saving settings leaves the stored maintenance record with active false.
        assertEquals("false", kept("maintenance").get("active").getAsString());
        host.click(RIGHT);
        keys(R.id.textView2_3, "7000");
        host.click(R.id.save_setting);
        assertEquals("false", kept("maintenance").get("active").getAsString());
        // A last service of 7000 puts the next at 12000, and 12800 − 12000 = 800 KM over.
        assertEquals("已超出[计划保养里程]800KM", text(R.id.activity_maintenance_select1));
        host.click(R.id.activity_maintenance_select3);
        dialogButton(DialogInterface.BUTTON_NEGATIVE); // 重置保养里程
        // The reset sets the last service to the current 12800, so a full 5000 KM cycle remains.
        assertEquals("再行驶5000KM后需保养爱车", text(R.id.activity_maintenance_select1));
        assertEquals("12800", kept("maintenance").get("last_maintenance_distance").getAsString());
    }

    @Test
    public void maintenanceSettingsChecksRefuseToSave() {
        loginToHome();
        row(R.id.left_list, 5);
        host.click(RIGHT);
        host.type(R.id.textView1_3, "1000000");
        host.click(R.id.save_setting);
        // The checks run in order: total range, total against last service (9000 < 10000), cycle
        // range, then empty fields. A total of 12900 passes the first two, so the cycle check is
        // reached.
        assertEquals("总里程数范围0~999999 !", Host.lastToast());
        host.type(R.id.textView1_3, "9000");
        host.click(R.id.save_setting);
        assertEquals("总里程数必须大于等于上次保养时里程数 !", Host.lastToast());
        host.type(R.id.textView1_3, "12900");
        host.type(R.id.textView3_3, "1000000");
        host.click(R.id.save_setting);
        assertEquals("保养周期范围0～999999 !", Host.lastToast());
        host.type(R.id.textView1_3, ""); // an emptied field is refused, not parsed
        host.click(R.id.save_setting);
        assertEquals("请输入完整的里程数 !", Host.lastToast());
        host.top(MaintenanceSettingsActivity.class);
        // Every refused save leaves the stored total at 12800, and the screen stays open.
        assertEquals("12800", kept("maintenance").get("total_maintenance_distance").getAsString());
    }

    @Test
    public void batteryStatusAndPurchaseMonth() {
        server.store.markPaid(PHONE);
        loginToHome();
        // Row 6 of the right menu opens the battery screen for the paid account.
        row(R.id.right_list, 6);
        host.top(StorageBatteryActivity.class);
        assertEquals("56", text(R.id.text_value));
        assertEquals("5天", text(R.id.duration_timer_text));
        assertEquals("2小时15分", text(R.id.flameout_time_text));
        // The bottom overlay shows until a purchase month is submitted.
        assertEquals(View.VISIBLE, host.view(R.id.bottom_overlay).getVisibility());
        host.click(R.id.bottom_overlay);
        ((AbstractWheel) host.view(R.id.year_picker).findViewById(R.id.number_picker)).setCurrentItem(49); // last year
        host.click(R.id.submit);
        assertEquals(YearMonth.now().minusYears(1).toString(), kept("battery").get("battery_buy_time").getAsString());
        assertEquals(View.GONE, host.view(R.id.bottom_overlay).getVisibility());
        assertTrue(text(R.id.staff_view_marker).startsWith("36"));

        host.click(R.id.storage_battery_detail_lay);
        host.top(StorageBatteryExplanationActivity.class);
        host.click(R.id.bottom_button);
        ((AbstractWheel) host.view(R.id.year_picker).findViewById(R.id.number_picker)).setCurrentItem(51); // next year
        host.click(R.id.submit);
        // A future purchase month is refused with a toast and is not stored.
        assertEquals("无效的时间", Host.lastToast());
        host.click(R.id.bottom_button);
        host.click(R.id.submit); // this month
        host.top(StorageBatteryActivity.class);
        assertEquals(YearMonth.now().toString(), kept("battery").get("battery_buy_time").getAsString());
        // The marker text is checked by prefix only, and it changes with the stored purchase
        // month.
        assertTrue(text(R.id.staff_view_marker).startsWith("48"));
    }
}
