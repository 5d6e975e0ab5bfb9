package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.pay.PayMentActivity;
import com.milaria.obd.zhilianbao.ui.programme.ProgrammeActivity;

import com.milaria.obd.zhilianbao.ui.programme.widget.ExpandedAndReduce;
import com.milaria.obd.zhilianbao.ui.programme.widget.InfiniteCalenderViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 11: renewal payment, pay history, calendar and reminder alarms, skin, achievements. */
public class PayCalendarJobsTest extends AppTestBase {

    @After
    public void billingUnpaidAgain() {
        PayTask.setAnswer("6001", "user cancelled");
    }

    /** Home → device screen (right menu header) → renew → the payment screen with the package loaded. */
    private PayMentActivity openPayment() {
        loginToHome();
        host.click(R.id.right_top_icon);
        host.top(HardwareVersion2Activity.class);
        host.waitFor(() -> host.top().findViewById(R.id.goto_Recharge) != null
                && host.view(R.id.goto_Recharge).getVisibility() == View.VISIBLE);
        host.click(R.id.goto_Recharge);
        PayMentActivity pay = host.top(PayMentActivity.class);
        host.waitFor(() -> ((TextView) host.view(R.id.et_pay_money)).length() > 0);
        return pay;
    }

    /** Row N of the left menu (2 = calendar), as the user taps it. */
    private void leftMenu(int row) {
        ListView menu = host.view(R.id.left_list);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        host.settle();
    }

    @Test
    public void calendarMonthGridAndDayList() {
        server.store.markPaid(PHONE);
        loginToHome();
        leftMenu(2);
        host.top(ProgrammeActivity.class);
        host.click(R.id.calendar_mouth_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2016, 5, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("2016年6月", text(R.id.calendar_mouth_text));
        assertEquals("3 违章 故障 ", cell(3).toString());
        assertEquals("5 借车 ", cell(5).toString());
        assertEquals("今日里程 38.2 KM |今日油耗 3.4L |车辆状况 不健康 |多云 20~27 ℃ 南风2级\n北京 空指 [轻度污染] "
                + "不宜洗车\n明天小雨 |", dayList());
        InfiniteCalenderViewPager pager = host.view(R.id.calendar_view);
        cell(5).performClick();
        host.later(1);
        assertEquals("今日里程 5.0 KM |今日油耗 0.6L |车辆状况 健康 |", dayList());
        assertEquals(ExpandedAndReduce.STATUS_CLOSE, pager.getStatus());
        host.click(R.id.bottom_title);
        assertEquals(ExpandedAndReduce.STATUS_DEVELOP, pager.getStatus());
        host.click(R.id.right_button);
        assertEquals("2016年7月", text(R.id.calendar_mouth_text));
        cell(2).performClick();
        host.settle();
        assertEquals("2 违章 ", cell(2).toString());
        assertTrue(dayList().startsWith("今日里程 21.7 KM |今日油耗 2.0L |车辆状况 健康 |晴 22~31"));
        host.click(R.id.today_text);
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(R.id.calendar_mouth_text));
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** The texts of the calendar's day list, row by row. */
    private String dayList() {
        ListView list = host.view(R.id.list_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), sb);
            sb.append('|');
        }
        return sb.toString();
    }

    /** The shown month's cell for a day; its toString is its texts. */
    private View cell(int day) {
        ViewGroup page = ((InfiniteCalenderViewPager) host.view(R.id.calendar_view)).getCurrentPageView();
        for (int i = 0; i < page.getChildCount(); i++) {
            View c = page.getChildAt(i);
            StringBuilder sb = new StringBuilder();
            texts(c, sb);
            if (c.getTag() instanceof Calendar && sb.toString().startsWith(day + " ")) {
                return new View(c.getContext()) {
                    @Override
                    public boolean performClick() {
                        return c.performClick();
                    }

                    @Override
                    public String toString() {
                        return sb.toString();
                    }
                };
            }
        }
        return null;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void buyRenewalWithAlipay() {
        openPayment();
        assertEquals("1年", text(R.id.et_pay_year));
        host.click(R.id.select_pay_type);
        assertEquals("请完整填写信息", Host.lastToast());
        host.type(R.id.et_user_name, "张3");
        host.click(R.id.select_pay_type);
        assertEquals("请填写正确姓名", Host.lastToast());
        host.type(R.id.et_user_name, "张伟");
        host.type(R.id.et_user_phone_num, "1390013900");
        host.click(R.id.select_pay_type);
        assertEquals("请填写正确号码", Host.lastToast());
        host.type(R.id.et_user_phone_num, "13900139000");
        host.click(R.id.select_pay_type);
        assertEquals("请同意条款信息", Host.lastToast());
        host.click(R.id.fl_agreement);
        payWithAlipay("用户中途取消");
        host.later(4);
        assertEquals("用户中途取消", Host.lastToast());
        System.out.println(server.store.find(PHONE).list("payOrders"));
    }

    /** The payment-type dialog: Alipay, then on to pay; waits for the outcome's toast. */
    private void payWithAlipay(String toast) {
        host.click(R.id.select_pay_type);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.rb_alipay).performClick();
        d.findViewById(R.id.to_payment).performClick();
        host.waitFor(() -> toast.equals(Host.lastToast()));
        assertFalse(d.isShowing());
    }
}
