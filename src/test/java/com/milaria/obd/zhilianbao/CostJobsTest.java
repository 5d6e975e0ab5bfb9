/*
 * Drives the cost-keeping screens in Robolectric against the in-memory server store. Each test
 * seeds costs into the account's "costs" list with cost(), reaches a screen with overview(),
 * popup() and row(), then checks the list rows, totals and drawn bubble texts and what the store
 * holds afterwards. see() is the assertion every check goes through: it first waits until no
 * AsyncTask request is running, then polls until the value matches, so screens filled by
 * background replies are read only once they have arrived. The @Before hook empties the seeded
 * costs, so row lists and store sizes count only what each test adds.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milaria.obd.zhilianbao.cost.ConsumeActivity;
import com.milaria.obd.zhilianbao.cost.ConsumeHomeActivity;
import com.milaria.obd.zhilianbao.cost.CostModel;
import com.milaria.obd.zhilianbao.cost.NewCostActivity;
import com.milaria.obd.zhilianbao.cost.Type;
import com.milaria.obd.zhilianbao.cost.widget.CheckButton;
import com.milaria.obd.zhilianbao.cost.widget.CostColorNumberPicker;
import com.milaria.obd.zhilianbao.cost.widget.airball.AirBubbleView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import cn.android_mobile.core.BasicActivity;

/** Costs: overview, one category, record / edit / delete, the fuel auto-cost switch. */
public class CostJobsTest extends AppTestBase {
    /**
     * Indexed by digit value: keys() turns the character '7' into DIGITS['7' - '0'], that is
     * DIGITS[7], the id R.id.event_7.
     */
    private static final int[] DIGITS = {R.id.event_0, R.id.event_1, R.id.event_2, R.id.event_3, R.id.event_4,
            R.id.event_5, R.id.event_6, R.id.event_7, R.id.event_8, R.id.event_9};
    /**
     * Computed once when the class loads, as yyyy-MM-dd, so every test compares against the same
     * date string.
     */
    private static final String TODAY = day(Calendar.DATE, 0);
    /** Another day of this month. */
    private static final String OTHER = TODAY.endsWith("-01") ? day(Calendar.DATE, 1) : TODAY.substring(0, 8) + "01";

    // ---- the way there and the screens' parts

    /** The jobs here start from the costs they make: the seed's one (the home page's Cost message's) is left out. */
    @Before
    public void withoutTheSeedsCost() {
        // Drops the whole "costs" entry from the account's kept data, so size checks such as
        // costs().size() count only what the test or the app adds.
        server.store.find(PHONE).kept.remove("costs");
    }

    /** Logged in, left menu → 记账: the overview of today (the flag as a fresh start has it). */
    private ConsumeHomeActivity overview() {
        // The flag is static and would otherwise keep whatever an earlier test in the same run
        // left in it.
        CostModel.isDefaultDisplayNumkeyboard = false;
        loginToHome();
        host.click(R.id.title_left_icon);
        // Row 3 of the left menu, as a plain click rather than a long press.
        row(R.id.left_list, 3, false);
        return on(ConsumeHomeActivity.class);
    }

    /** A cost the account already has, as the app sends one (at midnight: older than any made now). */
    private void cost(String day, String type, String money) {
        // Every optional field is present as "", so the seeded record has the same keys as one the
        // app uploads.
        JsonObject r = new JsonObject();
        for (String f : new String[]{"small_type_name", "lat", "lng", "remark", "value1", "value2"}) {
            r.addProperty(f, "");
        }
        r.addProperty("id", server.store.nextId());
        r.addProperty("big_type_code", type);
        r.addProperty("money", money);
        r.addProperty("address", "东长安街");
        r.addProperty("cost_time", day + " 00:00:00");
        costs().add(r);
    }

    private JsonArray costs() {
        return server.store.find(PHONE).list("costs");
    }

    private static String day(int field, int amount) {
        // Calendar.add rolls across month and year ends; for example DATE -1 on the 1st gives the
        // last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private void row(int listId, int pos, boolean longPress) {
        // The list fills after a reply, so wait until it holds more than pos rows.
        host.waitFor(() -> ((ListView) host.view(listId)).getAdapter().getCount() > pos);
        ListView lv = host.view(listId);
        // Builds the row from the adapter with no recycled view instead of reading a laid-out
        // child, so the row need not be on screen.
        View v = lv.getAdapter().getView(pos, null, lv);
        if (longPress) {
            // Calls the long-click listener directly with pos as both position and id, so the list
            // must already have one set.
            lv.getOnItemLongClickListener().onItemLongClick(lv, v, pos, pos);
        } else {
            lv.performItemClick(v, pos, pos);
        }
        host.settle();
    }

    /** Each row of a list, from its own adapter, as its texts. */
    private String rows(int listId) {
        ListView lv = host.view(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row's texts are trimmed and ended with '\n'; an empty adapter gives "".
            sb.append(Host.texts(lv.getAdapter().getView(i, null, lv)).trim()).append('\n');
        }
        return sb.toString();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** Asserts what shows once the replies have come (the host's settle may return before them). */
    private void see(Object expected, Supplier<Object> actual) {
        // THREAD_POOL_EXECUTOR is the platform's ThreadPoolExecutor, which lets the wait watch its
        // count of running tasks.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        host.waitFor(() -> requests.getActiveCount() == 0);
        try {
            // A timeout from waitFor is swallowed so that the assertEquals below fails with both
            // the expected value and the one actually seen.
            host.waitFor(() -> expected.equals(actual.get()));
        } catch (AssertionError | RuntimeException e) {
            // reported below, with the value seen
        }
        // Compares with equals on boxed values, so an int expectation such as View.VISIBLE matches
        // an Integer returned by the supplier.
        assertEquals(expected, actual.get());
    }

    private <T> T on(Class<T> screen) {
        // Waits until the top activity is an instance of the class, then casts it.
        host.waitFor(() -> screen.isInstance(host.top()));
        return screen.cast(host.top());
    }

    private String title() {
        return ((BasicActivity) host.top()).navigationBar.titleText.getText().toString();
    }

    /** Clicks a view that need not have a click listener (check boxes, the switch). */
    private void tap(int id) {
        // performClick also toggles the checked state of a CheckBox, which a plain host.click may
        // not reach.
        host.view(id).performClick();
        host.settle();
    }

    /** Opens the title popup and picks its row (overview: 0 day, 1 week, 2 month; category: Type.index). */
    private void popup(int pos) {
        ((BasicActivity) host.top()).navigationBar.titleText.performClick();
        // The popup's content is taken to be the GridView of the latest popup window the
        // application showed; the row is built from its adapter and clicked.
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        host.settle();
    }

    /** Presses the digits and '.' on the number keyboard, then OK. */
    private void keys(String amount) {
        for (char ch : amount.toCharArray()) {
            // '.' maps to event_po; any other character must be a digit, or the array index goes
            // out of range.
            host.click(ch == '.' ? R.id.event_po : DIGITS[ch - '0']);
        }
        host.click(R.id.event_ok);
    }

    /** Opens the category list's first cost, checks its amount, types digits after it and saves; the list then shows {@code listed}. */
    private void editAmount(String shown, String typed, String listed) {
        // Row 1, because row 0 of the category list is the day header (rows() gives TODAY as the
        // first line).
        row(R.id.list_view, 1, false);
        see(shown, () -> text(R.id.new_cost_edittext));
        host.click(R.id.new_cost_edittext);
        // The typed digits go after the amount already shown: "¥120" followed by "5" saves as
        // ¥1205.00, and "¥5" followed by "1" as ¥51.00.
        keys(typed);
        host.click(R.id.activity_frame_title_btn_right);
        see(TODAY + listed, () -> rows(R.id.list_view));
    }

    /** The texts the bubble view draws, biggest ball first. */
    private String bubbles() {
        AirBubbleView v = Host.first(host.top().getWindow().getDecorView(), AirBubbleView.class);
        // A fixed 1080 x 580 bitmap gives the view the same size on every run, whatever the test
        // screen's size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 580, Bitmap.Config.ARGB_8888));
        v.layout(0, 0, 1080, 580);
        v.draw(canvas);
        String s = "";
        // Reads Robolectric's record of drawText calls in the order they were drawn, joined by
        // spaces.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            s += shadowOf(canvas).getDrawnTextEvent(i).text + " ";
        }
        return s.trim();
    }

    private String stored(int i, String... fields) {
        String s = "";
        for (String f : fields) {
            // Each field is followed by "|", so two fields read "a|b|"; i indexes the store's list
            // in insertion order.
            s += costs().get(i).getAsJsonObject().get(f).getAsString() + "|";
        }
        return s;
    }

    // ---- the jobs

    @Test
    public void overviewShowsEachCategoryShareByDayWeekAndMonth() {
        // The eight amounts add up to 100, so each amount is also its share: 30 of 100 shows as
        // "30%".
        String[] types = {"tc", "xc", "jy", "gl", "wx", "by", "yp", "qt"};
        String[] names = {"停车", "洗车", "油费", "过路", "维修", "保养", "用品", "其他"};
        int[] money = {30, 20, 15, 10, 10, 5, 5, 5};
        String dayRows = "", shares = "";
        for (int i = 0; i < types.length; i++) {
            cost(TODAY, types[i], String.valueOf(money[i]));
            dayRows += names[i] + " 东长安街 ¥" + money[i] + "\n";
            // Share rows repeat the name, then the percent, then the amount with two decimals: "停车
            // 停车 30% ¥30.00".
            shares += names[i] + " " + names[i] + " " + money[i] + "% ¥" + money[i] + ".00\n";
        }
        // The 1st of last month is at least 28 days back, so it falls outside today, this week and
        // this month.
        cost(day(Calendar.MONTH, -1).substring(0, 8) + "01", "wx", "25");
        overview();
        see(dayRows, () -> rows(R.id.consume_list));
        see("¥100.00", () -> text(R.id.consume_total));
        see("30% 20% 15% 10% 10% 5% 5% 5%", () -> bubbles());
        popup(1);
        see("周费用", () -> title());
        see(shares, () -> rows(R.id.consume_list));
        popup(2);
        see(shares, () -> rows(R.id.consume_list));
        // left_button steps one period back: from this month to last month, where the only cost is
        // the 25 repair, 100% of that month.
        host.click(R.id.left_button);
        see("维修 维修 100% ¥25.00\n", () -> rows(R.id.consume_list));
        see("¥25.00", () -> text(R.id.consume_total));
        // Two months back holds nothing, so the empty layout shows in place of the list.
        host.click(R.id.left_button);
        see(View.VISIBLE, () -> host.view(R.id.no_data_lay).getVisibility());
        see(View.GONE, () -> host.view(R.id.consume_list).getVisibility());
    }

    @Test
    public void oneCategoryOverAPeriodAsTextListOrChart() {
        // Two 停车 costs on different days of this month and one 洗车, so the category view has two
        // day groups.
        cost(TODAY, "tc", "40");
        cost(OTHER, "tc", "40");
        cost(OTHER, "xc", "30");
        overview();
        popup(2);
        row(R.id.consume_list, 0, false);
        on(ConsumeActivity.class);
        // yyyy-MM-dd strings sort like their dates, so compareTo picks the later day.
        String later = TODAY.compareTo(OTHER) > 0 ? TODAY : OTHER, earlier = later.equals(TODAY) ? OTHER : TODAY;
        // The text list shows the newest day first, each day header followed by its costs.
        see(later + "\n停车 东长安街 ¥40\n" + earlier + "\n停车 东长安街 ¥40\n", () -> rows(R.id.list_view));
        see("¥80.00", () -> text(R.id.total_text));
        tap(R.id.choose_excel);
        // The chart view (choose_excel) lists the bars oldest first.
        see(bar(earlier, "40.00") + bar(later, "40.00"), () -> rows(R.id.list_view));
        popup(2);
        see("洗车", () -> title());
        // After switching category in the popup the screen keeps the chart view and shows only the
        // one 洗车 cost.
        see(bar(OTHER, "30.00"), () -> rows(R.id.list_view));
        see("¥30.00", () -> text(R.id.total_text));
    }

    /** A histogram row: the day over its month, then the bar's amount. */
    private static String bar(String day, String money) {
        // substring(8) is the day "dd" and substring(0, 7) is "yyyy-MM"; a day ending in "-15"
        // with 40.00 gives "15", newline, its "yyyy-MM", then " ¥40.00".
        return day.substring(8) + "\n" + day.substring(0, 7) + " ¥" + money + "\n";
    }

    @Test
    public void recordACostFromTheOverview() {
        overview();
        host.click(R.id.activity_frame_title_btn_right);
        host.click(R.id.new_cost_edittext);
        keys("12.5");
        // Typing "12.5" shows as ¥12.50, with two decimals.
        see("¥12.50", () -> text(R.id.new_cost_edittext));
        host.click(R.id.new_cost_btn6);
        tap(R.id.check_box_1);
        tap(R.id.check_box_3);
        host.click(R.id.timer_text);
        ((CostColorNumberPicker) host.view(R.id.day_choose_view)).getContentView()
                .setCurrentItem(Integer.parseInt(OTHER.substring(8)) - 1);
        ((CostColorNumberPicker) host.view(R.id.hour_choose_view)).getContentView().setCurrentItem(9);
        ((CostColorNumberPicker) host.view(R.id.minute_choose_view)).getContentView().setCurrentItem(30);
        // Closes the time picker; together with the two settings above it makes a cost_time of
        // OTHER at 09:30:00.
        host.back();
        host.click(R.id.address_text);
        host.click(R.id.bottom_button);
        host.type(R.id.remark_edit_text, "换机油");
        host.click(R.id.activity_frame_title_btn_right);
        see("提交成功", () -> Host.lastToast());
        // Index 0 is the only cost, as the @Before hook emptied the list.
        see("12.50|by|机油;空滤|" + OTHER + " 09:30:00|北京市东城区东长安街|换机油|",
                () -> stored(0, "money", "big_type_code", "small_type_name", "cost_time", "address", "remark"));
        on(ConsumeHomeActivity.class);
        // Rewrites yyyy-MM-dd as the title's 年/月/日 form through the regex groups.
        see(OTHER.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"), () -> text(R.id.date_title));
        see("保养 机油;空滤 北京市东城区东长安街 ¥12.50\n", () -> rows(R.id.consume_list));
    }

    @Test
    public void recordFromTheCategoryScreenOpensTheKeyboardAndListsIt() {
        cost(TODAY, "tc", "60");
        overview();
        popup(2);
        row(R.id.consume_list, 0, false);
        host.click(R.id.activity_frame_title_btn_right);
        // Gives the number keyboard 0.3 s of clock time to open by itself, so keys() is pressed
        // without first clicking the amount field.
        host.later(0.3);
        keys("8");
        host.click(R.id.new_cost_btn1);
        host.click(R.id.activity_frame_title_btn_right);
        on(ConsumeActivity.class);
        // The new ¥8.00 cost is listed above the seeded one, which has a midnight cost_time and so
        // is older.
        see(TODAY + "\n停车 ¥8.00\n停车 东长安街 ¥60\n", () -> rows(R.id.list_view));
        see("¥68.00", () -> text(R.id.total_text));
    }

    @Test
    public void editAndDeleteFromTheDayList() {
        cost(TODAY, "tc", "12.50");
        cost(TODAY, "xc", "30");
        overview();
        row(R.id.consume_list, 0, false);
        see("¥12.50", () -> text(R.id.new_cost_edittext));
        host.click(R.id.new_cost_edittext);
        keys("1");
        host.click(R.id.activity_frame_title_btn_right);
        // The typed "1" leaves 12.51, and the total is 12.51 + 30 = 42.51.
        see("停车 东长安街 ¥12.51\n洗车 东长安街 ¥30\n", () -> rows(R.id.consume_list));
        see("¥42.51", () -> text(R.id.consume_total));
        // The long press opens a dialog whose list item 1 deletes the row; the click passes no
        // view.
        row(R.id.consume_list, 1, true);
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
        host.settle();
        see("停车 东长安街 ¥12.51\n", () -> rows(R.id.consume_list));
        see("¥12.51", () -> text(R.id.consume_total));
        see(1, () -> costs().size());
    }

    @Test
    public void editAndDeleteFromTheCategoryList() {
        cost(TODAY, "qt", "120");
        overview();
        // The week view, to edit and delete from the category list reached from it.
        popup(1);
        row(R.id.consume_list, 0, false);
        editAmount("¥120", "5", "\n其他 东长安街 ¥1205.00\n");
        row(R.id.list_view, 1, true);
        // Confirms the delete dialog opened by the long press on the cost row below the day
        // header.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        see("删除成功", () -> Host.lastToast());
        see(View.VISIBLE, () -> host.view(R.id.no_data_lay).getVisibility());
        see(0, () -> costs().size());
        // a short amount ("¥5") opens the number keyboard too
        cost(TODAY, "tc", "5");
        // Switches the category screen to 停车 through its popup, so the new ¥5 cost is listed.
        popup(Type.TC.index);
        editAmount("¥5", "1", "\n停车 东长安街 ¥51.00\n");
    }

    @Test
    public void fuelAutoCostSwitch() {
        overview();
        host.click(R.id.activity_frame_title_btn_right);
        host.click(R.id.new_cost_btn3);
        // On the fuel type the auto-cost switch starts checked and the consumption inputs are
        // hidden.
        see(true, () -> ((CheckButton) host.view(R.id.oil_auto_cost_btn)).isChecked());
        see(View.GONE, () -> host.view(R.id.oil_consumption_layout).getVisibility());
        host.click(R.id.oil_type);
        host.click(R.id.button_95);
        host.click(R.id.activity_frame_title_btn_right);
        on(ConsumeHomeActivity.class);
        // Saving with the switch on stores no cost, only a costSwitch entry holding the price and
        // fuel type.
        see(0, () -> costs().size());
        see("[{\"bigType\":\"jy\",\"isAuto\":\"1\",\"fuelPrice\":\"6.26\",\"fuelType\":\"95#\"}]",
                () -> server.store.find(PHONE).list("costSwitch").toString());

        host.click(R.id.activity_frame_title_btn_right);
        host.click(R.id.new_cost_btn3);
        see("95#", () -> text(R.id.oil_type));
        // Turning the switch off shows the consumption inputs and stores isAuto "0" at once,
        // before any save.
        tap(R.id.oil_auto_cost_btn);
        see(View.VISIBLE, () -> host.view(R.id.oil_consumption_layout).getVisibility());
        see("0", () -> server.store.find(PHONE).list("costSwitch").get(0).getAsJsonObject().get("isAuto").getAsString());
        host.click(R.id.oil_unit_price);
        host.click(R.id.event_clear);
        keys("7.5");
        host.click(R.id.new_cost_edittext);
        keys("30");
        // Litres come from amount divided by unit price: 30 / 7.5 = 4.0.
        see("4.0升", () -> text(R.id.oil_mass));
        // the same total again where the decimal separator is a comma
        Locale locale = Locale.getDefault();
        // German uses a comma as its decimal separator; the default locale is changed only while
        // the amount is typed again and is restored in finally even if a click throws.
        Locale.setDefault(Locale.GERMANY);
        try {
            host.click(R.id.new_cost_edittext);
            host.click(R.id.event_clear);
            keys("30");
        } finally {
            Locale.setDefault(locale);
        }
        see("4.0升", () -> text(R.id.oil_mass));
        host.click(R.id.activity_frame_title_btn_right);
        // value1 holds the litres and value2 the unit price.
        see("30.00|4.0|7.5|95#|", () -> stored(0, "money", "value1", "value2", "small_type_name"));
        see("油费 95# ¥30.00\n", () -> rows(R.id.consume_list));
    }

    // ---- the rules they rest on

    @Test
    public void recordRefusesAMissingTypeAnEmptyAmountAndALongRemark() {
        overview();
        host.click(R.id.activity_frame_title_btn_right);
        host.click(R.id.activity_frame_title_btn_right);
        see("请选择类型", () -> Host.lastToast());
        host.click(R.id.new_cost_btn8);
        host.click(R.id.activity_frame_title_btn_right);
        see("费用不能小于等于0 !", () -> Host.lastToast());
        host.click(R.id.new_cost_edittext);
        keys("5");
        // The remark is 31 characters, one more than the 30 allowed.
        host.type(R.id.remark_edit_text, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        host.click(R.id.activity_frame_title_btn_right);
        see("备注不能超过30个字符", () -> Host.lastToast());
        on(NewCostActivity.class);
        // None of the refused saves reached the store.
        see(0, () -> costs().size());
    }

    @Test
    public void aWeekRunsFromItsSundayToItsSaturday() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this is the offset to this
        // week's Sunday: a Wednesday (4) gives -3.
        int sunday = 1 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Costs of 1, 2, 4 and 8 on the Saturday before, the Sunday, the Saturday and the next
        // Sunday: each sum picks out its days, and only 2 + 4 = 6 falls inside the week.
        cost(day(Calendar.DATE, sunday - 1), "tc", "1");
        cost(day(Calendar.DATE, sunday), "tc", "2");
        cost(day(Calendar.DATE, sunday + 6), "tc", "4");
        cost(day(Calendar.DATE, sunday + 7), "tc", "8");
        overview();
        popup(1);
        see("¥6.00", () -> text(R.id.consume_total));
    }
}
