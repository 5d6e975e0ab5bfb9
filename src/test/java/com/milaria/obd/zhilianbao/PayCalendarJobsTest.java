/*
 * Tests renewal payment, pay history, the calendar, reminder alarms, skin choice and achievements,
 * driving the app through host and checking what the in-memory server.store ends up holding.
 * Navigation goes through shared helpers. openPayment logs in only when needed and walks home,
 * then the device screen, then the payment screen. fillBuyer and payWithAlipay complete the form
 * and the payment-type dialog, and leftMenu taps a row of the side menu. Payment outcomes are
 * scripted through the static PayTask.setAnswer, which the @After method sets back to a
 * cancellation. Screens are compared as text through label and texts, which flatten a view tree
 * into its visible texts, each followed by a space.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.future_plans.util.AlarmUtil;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.achievement.AchievementActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.menu.skin.SkinActivity;
import com.milaria.obd.zhilianbao.ui.pay.PayHistoryActivity;
import com.milaria.obd.zhilianbao.ui.pay.PayMentActivity;
import com.milaria.obd.zhilianbao.ui.programme.ProgrammeActivity;
import com.milaria.obd.zhilianbao.ui.programme.widget.ExpandedAndReduce;
import com.milaria.obd.zhilianbao.ui.programme.widget.InfiniteCalenderViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import cn.android_mobile.toolkit.CacheUtil;

/** Renewal payment, pay history, calendar and reminder alarms, skin, achievements. */
public class PayCalendarJobsTest extends AppTestBase {

    /**
     * PayTask answers are set statically, so a test that scripts "8000" or "9000" would otherwise
     * leave that answer for the next test, and the following tests expect an unpaid cancellation
     * by default.
     */
    @After
    public void billingUnpaidAgain() {
        PayTask.setAnswer("6001", "user cancelled");
    }

    @Test
    public void buyRenewalWithAlipay() {
        openPayment();
        // The year field starts at one year before anything is typed.
        assertEquals("1年", text(R.id.et_pay_year));
        host.click(R.id.select_pay_type);
        // Validation runs in a fixed order: all fields filled, then the name, then the phone
        // number, then the agreement. Each step is unlocked only after the previous toast has been
        // seen.
        assertEquals("请完整填写信息", Host.lastToast());
        host.type(R.id.et_user_name, "张3");
        host.click(R.id.select_pay_type);
        assertEquals("请填写正确姓名", Host.lastToast());
        host.type(R.id.et_user_name, "张伟");
        // Ten digits fail the number check, and the eleven-digit number typed next passes.
        host.type(R.id.et_user_phone_num, "1390013900");
        host.click(R.id.select_pay_type);
        assertEquals("请填写正确号码", Host.lastToast());
        host.type(R.id.et_user_phone_num, "13900139000");
        host.click(R.id.select_pay_type);
        assertEquals("请同意条款信息", Host.lastToast());
        host.click(R.id.fl_agreement);
        host.click(R.id.tv_wrong_num_hint);
        host.type(R.id.et_device_num, "OBD20169999");
        payWithAlipay();
        // A rejected device number records no order, which is why only one order exists at the
        // end.
        host.waitFor(() -> "设备号无效".equals(Host.lastToast()));
        host.type(R.id.et_device_num, "OBD20160001");
        payWithAlipay();
        host.waitFor(() -> "用户中途取消".equals(Host.lastToast()));
        // Moving four seconds on checks that no later reply replaces the cancellation toast.
        host.later(4);
        assertEquals("用户中途取消", Host.lastToast());
        JsonArray orders = server.store.find(PHONE).list("payOrders");
        assertEquals(1, orders.size());
        JsonObject o = orders.get(0).getAsJsonObject();
        // A cancelled order is still stored, with orderStatus "1", effectYear 1 and amount 120.
        assertEquals("OBD20160001 1 120 张伟 13900139000 1", o.get("obdId").getAsString() + " " + o.get("effectYear").getAsString()
                + " " + o.get("amount").getAsString() + " " + o.get("userName").getAsString() + " "
                + o.get("phone").getAsString() + " " + o.get("orderStatus").getAsString());
    }

    @Test
    public void billingDecidesThenCalendarOpens() {
        loginToHome();
        leftMenu(2);
        // Before payment the calendar row is refused with the expired-device toast and home stays
        // on top.
        assertEquals("设备已过期，请续费", Host.lastToast());
        host.top(HomeActivity2.class);
        openPayment();
        fillBuyer();
        PayTask.setAnswer("8000", "processing");
        payWithAlipay();
        // With the "8000" answer the app keeps polling, and after 3.5 s it gives up with the
        // order-timeout toast.
        host.later(3.5);
        host.waitFor(() -> "订单超时".equals(Host.lastToast()));
        host.top(PayMentActivity.class);
        server.store.markPaid(PHONE);
        // PayTask still answers "8000" here. The success toast follows from the store having been
        // marked paid, so success rests on the store's state, not on the SDK answer.
        payWithAlipay();
        host.waitFor(() -> "支付成功".equals(Host.lastToast()));
        host.top(HardwareVersion2Activity.class);
        // This is the days from today to the same day next year: 365, or 366 when that span holds
        // a 29 February.
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusYears(1));
        host.waitFor(() -> ("套餐剩余时间：" + left + "天").equals(host.pagerText(R.id.hardware_viewpage, 0, R.id.hardware_stop_time)));
        assertEquals("0", UserModule.getInstance().loginResponse.user.expireStatus);
        StringBuilder statuses = new StringBuilder();
        server.store.find(PHONE).list("payOrders").forEach(o -> statuses.append(o.getAsJsonObject().get("orderStatus").getAsString()));
        // Orders keep their stored order: the timed-out attempt stays "1" and the paid one becomes
        // "2", giving "12".
        assertEquals("12", statuses.toString());
        host.back();
        leftMenu(2);
        host.top(ProgrammeActivity.class);
    }

    @Test
    public void payHistoryListsThePaidOrdersOnly() {
        openPayment();
        fillBuyer();
        payWithAlipay();
        host.waitFor(() -> "用户中途取消".equals(Host.lastToast()));
        host.click(R.id.activity_frame_title_btn_right);
        host.top(PayHistoryActivity.class);
        ListView list = host.view(R.id.lv_pay_history);
        host.waitFor(() -> list.getAdapter() != null);
        // The cancelled order is not listed, so the list is empty and the empty-history hint
        // shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, host.view(R.id.tv_empty_history).getVisibility());
        host.back();
        server.store.markPaid(PHONE);
        PayTask.setAnswer("9000", "paid");
        payWithAlipay();
        host.waitFor(() -> "支付成功".equals(Host.lastToast()));
        host.top(HardwareVersion2Activity.class);
        host.click(R.id.goto_Recharge);
        host.top(PayMentActivity.class);
        host.click(R.id.activity_frame_title_btn_right);
        ListView rows = host.view(R.id.lv_pay_history);
        host.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // Index 1 is the second, paid order. The first, cancelled one is at index 0.
        JsonObject o = server.store.find(PHONE).list("payOrders").get(1).getAsJsonObject();
        // The trailing space comes from label, which appends a space after every visible text.
        assertEquals("订单号码：" + o.get("orderNumber").getAsString() + " 续费1年 金额：120 支付方式：支付宝 支付时间 "
                + o.get("orderTime").getAsString() + " ", label(rows.getAdapter().getView(0, null, rows)));
        assertEquals(View.GONE, host.view(R.id.tv_empty_history).getVisibility());
    }

    @Test
    public void calendarMonthGridAndDayList() {
        server.store.markPaid(PHONE);
        loginToHome();
        leftMenu(2);
        host.top(ProgrammeActivity.class);
        host.click(R.id.calendar_mouth_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 5 is June, matching the header asserted next.
        picker.updateDate(2016, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("2016年6月", text(R.id.calendar_mouth_text));
        // A day cell's label is its day number followed by its event markers.
        assertEquals("3 违章 故障 ", label(cell(3)));
        assertEquals("5 借车 ", label(cell(5)));
        // dayList joins rows with '|', and a row's own texts may contain line breaks.
        assertEquals("今日里程 38.2 KM |今日油耗 3.4L |车辆状况 不健康 |多云 20~27 ℃ 南风2级\n北京 空指 [轻度污染] "
                + "不宜洗车\n明天小雨 |", dayList());
        InfiniteCalenderViewPager pager = host.view(R.id.calendar_view);
        cell(5).performClick();
        host.later(1);
        assertEquals("今日里程 5.0 KM |今日油耗 0.6L |车辆状况 健康 |", dayList());
        // Tapping a day leaves the calendar pager closed, and bottom_title toggles it open.
        assertEquals(ExpandedAndReduce.STATUS_CLOSE, pager.getStatus());
        host.click(R.id.bottom_title);
        assertEquals(ExpandedAndReduce.STATUS_DEVELOP, pager.getStatus());
        // right_button moves the shown month forward by one.
        host.click(R.id.right_button);
        assertEquals("2016年7月", text(R.id.calendar_mouth_text));
        cell(2).performClick();
        host.settle();
        assertEquals("2 违章 ", label(cell(2)));
        assertTrue(dayList().startsWith("今日里程 21.7 KM |今日油耗 2.0L |车辆状况 健康 |晴 22~31"));
        host.click(R.id.today_text);
        // The header uses an unpadded month, so the current month is formatted with "M", not "MM".
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(R.id.calendar_mouth_text));
    }

    @Test
    public void remindersBecomeAlarms() throws Exception {
        Calendar first = Calendar.getInstance();
        // Adding the month before setting day 1 still lands in next month. On the 31st of a month
        // followed by a 30-day month, add clamps to the 30th, and set(DATE, 1) then gives the
        // first.
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DATE, 1);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
        server.store.markPaid(PHONE);
        loginToHome();
        leftMenu(2);
        host.click(R.id.right_button);
        host.back();
        // Made on another phone after this one showed both months: they show when the calendar opens again.
        reminder("1201", day + " 09:30:00", "加油_洗车", "北京市朝阳区望京SOHO");
        // This reminder is at midnight on the first of the current month, in the past whenever the
        // test runs after that moment. So AlarmUtil keeps it but schedules no alarm: one scheduled
        // alarm, two kept.
        reminder("1202", new SimpleDateFormat("yyyy-MM-01 00:00:00").format(new Date()), "保养", "北京市海淀区中关村");
        leftMenu(2);
        host.click(R.id.right_button);
        assertEquals("1 ", label(cell(1)));
        // The plan marker is not a TextView, so it never appears in the label and is checked
        // through its visibility.
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.have_plan_icon).getVisibility());
        // The underscore-joined matters are listed as separate words.
        assertTrue(dayList().startsWith("09:30 加油 洗车 |今日里程 - KM |"));

        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The alarm fires at the reminder's date and time to the minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 09:30").getTime(), alarms.get(0).triggerAtTime);
        assertEquals(2, AlarmUtil.getInstance().getAllAlarm().size());

        // Sending the PendingIntent stands in for the alarm going off.
        alarms.get(0).operation.send();
        host.settle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the reminder's id, 1201, and its text is the reminder's address.
        assertEquals("北京市朝阳区望京SOHO", shadowOf(shadowOf(nm).getNotification(1201)).getContentText().toString());
        assertEquals("加油、洗车", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        am.cancel(alarms.get(0).operation);
        assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        // After the alarm is cancelled, a boot broadcast makes the app reschedule. Only the future
        // reminder comes back, so one alarm is scheduled again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
    }

    @Test
    public void skinColourIsKeptAndApplied() {
        // Stored flags start the screen in custom mode with a saved colour choice.
        CacheUtil.saveBoolean("skin_iscustom", true);
        CacheUtil.saveInteger("skin_iscustom_sum", 5);
        SkinActivity skin = (SkinActivity) host.start(SkinActivity.class);
        assertEquals(Color.parseColor("#468fb0"), navColour(skin));
        host.click(R.id.setting_skin_color2);
        assertEquals(Color.parseColor("#d4a843"), navColour(skin));
        // Switching to the system skin hides the custom colours and clears the stored flag.
        host.click(R.id.setting_skin_system);
        assertEquals(View.GONE, host.view(R.id.setting_skin_custom).getVisibility());
        assertFalse(CacheUtil.getBoolean("skin_iscustom"));
        // A second tap restores the last custom colour, color2, with only its selection marker
        // shown.
        host.click(R.id.setting_skin_system);
        assertEquals(Color.parseColor("#d4a843"), navColour(skin));
        assertEquals(View.VISIBLE, host.view(R.id.setting_skin_color2_s).getVisibility());
        assertEquals(View.GONE, host.view(R.id.setting_skin_color5_s).getVisibility());
        host.back();
        // A fresh SkinActivity reads the same choice back from CacheUtil.
        SkinActivity again = (SkinActivity) host.start(SkinActivity.class);
        assertEquals(Color.parseColor("#d4a843"), navColour(again));
        assertEquals(View.VISIBLE, host.view(R.id.setting_skin_color2_s).getVisibility());
    }

    @Test
    public void achievementsScreen() {
        host.start(AchievementActivity.class);
        // host.screen() lists the activity, its title, its visible texts and its buttons.
        assertEquals("activity: " + AchievementActivity.class.getName() + "\ntitle: 成就\ntexts: [成就, 我的成就]\nbuttons: [返回]\n",
                host.screen());
    }

    /** Home → device screen (right menu header) → renew → the payment screen with the package loaded. */
    private PayMentActivity openPayment() {
        // Tests that are already on home, such as the billing test, reuse it instead of logging in
        // a second time.
        if (!(host.top() instanceof HomeActivity2)) {
            loginToHome();
        }
        host.click(R.id.right_top_icon);
        host.top(HardwareVersion2Activity.class);
        // Presence is checked with findViewById before host.view reads the visibility, because the
        // device screen fills in after loading.
        host.waitFor(() -> host.top().findViewById(R.id.goto_Recharge) != null
                && host.view(R.id.goto_Recharge).getVisibility() == View.VISIBLE);
        host.click(R.id.goto_Recharge);
        PayMentActivity pay = host.top(PayMentActivity.class);
        // The payment screen loads the package price in the background, and a non-empty amount
        // marks it as ready.
        host.waitFor(() -> ((TextView) host.view(R.id.et_pay_money)).length() > 0);
        return pay;
    }

    /** Fills the buyer's details and agrees, ready to choose the payment type. */
    private void fillBuyer() {
        host.type(R.id.et_user_name, "Wei");
        host.type(R.id.et_user_phone_num, "13900139000");
        host.click(R.id.fl_agreement);
    }

    /** The payment-type dialog: Alipay, then on to pay. */
    private void payWithAlipay() {
        host.click(R.id.select_pay_type);
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be the payment-type dialog. Pressing to_payment has to close it
        // before the payment reply is awaited.
        assertTrue(d.isShowing());
        d.findViewById(R.id.rb_alipay).performClick();
        d.findViewById(R.id.to_payment).performClick();
        assertFalse(d.isShowing());
        host.settle();
    }

    /** Row N of the left menu (2 = calendar), as the user taps it. */
    private void leftMenu(int row) {
        ListView menu = host.view(R.id.left_list);
        // The position and the id are both the row index, and a freshly built row view stands in
        // for the tapped child.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        host.settle();
    }

    /** A reminder as AddressApi keeps what the app's AddRemind sends, with its id. */
    private void reminder(String id, String date, String matters, String address) {
        JsonObject r = new JsonObject();
        // These are the fields the store keeps for a reminder. "matters" holds several items
        // joined by '_'.
        for (String[] f : new String[][] {{"id", id}, {"date", date}, {"week", ""}, {"type", "0"}, {"address", address},
                {"address_tag", ""}, {"lat", "39.99"}, {"lng", "116.48"}, {"matters", matters}, {"remark", "带会员卡"}}) {
            r.addProperty(f[0], f[1]);
        }
        // The reminder is written straight into the account's store list, bypassing the app.
        server.store.find(PHONE).list("reminders").add(r);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The texts of the calendar's day list, row by row. */
    private String dayList() {
        ListView list = host.view(R.id.list_view);
        StringBuilder sb = new StringBuilder();
        // Every row is built from the adapter, so rows scrolled out of view are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(label(list.getAdapter().getView(i, null, list))).append('|');
        }
        return sb.toString();
    }

    /** The shown month's cell for a day. */
    private View cell(int day) {
        // Only children tagged with a Calendar are day cells.
        ViewGroup page = ((InfiniteCalenderViewPager) host.view(R.id.calendar_view)).getCurrentPageView();
        for (int i = 0; i < page.getChildCount(); i++) {
            View c = page.getChildAt(i);
            // Matching on the day and a space keeps day 1 from matching "12 …". The method returns
            // null when no cell has that day.
            if (c.getTag() instanceof Calendar && label(c).startsWith(day + " ")) {
                return c;
            }
        }
        return null;
    }

    private static String label(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Only a TextView's own visibility is checked. The containers around it are walked
        // whatever their visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
                texts(((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v), sb);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static int navColour(SkinActivity a) {
        // The cast assumes the navigation bar's background is a plain ColorDrawable.
        return ((ColorDrawable) a.navigationBar.getBackground()).getColor();
    }
}
