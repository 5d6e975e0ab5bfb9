/*
 * Drives the address, address-book, fence, trip-reminder and car-lending screens end to end under
 * Robolectric through the shared host, then checks both what the screens show and what the
 * BackendServer store kept for the seeded account. Each test logs in with loginToHome, opens a
 * screen with host.start and acts through the private helpers at the bottom. The helpers build
 * list rows straight from adapters, send raw touch events and pick dialog items by label, and each
 * calls host.settle so queued UI work finishes before the next assertion. Store lists are read
 * through kept, and several tests read a JsonObject taken earlier after a later edit, so they rely
 * on the store changing those same objects in place.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.milaria.obd.zhilianbao.ui.address.AddressActivity;
import com.milaria.obd.zhilianbao.ui.address.AddressDetailActivity;
import com.milaria.obd.zhilianbao.ui.address.AddressDetailOtherActivity;
import com.milaria.obd.zhilianbao.ui.address.vo.PullRefreshLayout;
import com.milaria.obd.zhilianbao.ui.borrowcar.BorrowCarActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.AddCommonAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.AddressBookActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.AlarmObject;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.CreateAddressBookActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.FuturePlansActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.ColorNumberPicker;
import com.milaria.obd.zhilianbao.ui.future_plans.widget.WheelVerticalView;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeace2Activity2;
import com.milaria.obd.zhilianbao.ui.programme.ProgrammeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.android_mobile.core.BasicActivity;

/** Addresses, address book, places on the map, trip reminders, lending the car. */
public class AddressJobsTest extends AppTestBase {

    /**
     * Positions 1 and 3 in the recommended list are the first and third places, as the spoken
     * route and the outgoing intent show. With no map app installed, a tap gives a toast and
     * spoken directions. Once a package with the map app's name is registered, the same kind of
     * tap hands off an external intent carrying the place's coordinates and name.
     */
    @Test
    public void recommendedAddresses() {
        loginToHome();
        host.start(AddressActivity.class);
        host.click(R.id.view_address_title_recommend);
        ListView list = host.view(R.id.fragment_address_recommend_listview);
        assertEquals("[王府井百货大楼, 中关村广场, 东方明珠广播电视塔]", names(list, R.id.address_recommend_name).toString());
        assertTrue(host.screen().contains("21~26℃"));

        tap(list, 1);
        assertTrue(ShadowToast.showedToast("亲，快去安装百度地图吧~"));
        assertEquals("前往王府井百货大楼，距离约1.3公里", SpeechSynthesizer.getLastText());

        longPress(list, 1);
        choose("修改类型");
        choose("家");
        assertTrue(ShadowToast.showedToast("更改成功"));
        longPress(list, 1);
        choose("添加到常用地址");
        assertTrue(ShadowToast.showedToast("添加成功"));
        // Choosing 家 as the type is kept in the store as addressType 0, and the home slot on the
        // usual tab then shows this place's address.
        JsonObject home = kept("addresses").get(0).getAsJsonObject();
        assertEquals("王府井百货大楼 0", home.get("name").getAsString() + " " + home.get("addressType").getAsString());

        // Registering a PackageInfo under the map app's package name with the shadow package
        // manager is what makes the next tap take the intent branch instead of the install toast.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        baidu.applicationInfo.packageName = baidu.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        tap(list, 3);
        assertTrue(host.external.get(0).toUri(0).contains("destination=latlng:31.24532,121.50649|name:东方明珠广播电视塔"));

        host.click(R.id.view_address_title_usual);
        assertEquals("北京市东城区王府井大街255号", text(R.id.address_usual_home_address));
    }

    /**
     * The type 加油站 is kept as addressType 9 together with the coordinates of the place found by
     * keyword. The pull then reveals a type filter, and picking type 9 must still list the
     * address.
     */
    @Test
    public void addAnAddressAndFilterTheUsualList() {
        loginToHome();
        host.start(AddressActivity.class);
        addAddress("加油站", "加油站", "常去加油");
        JsonObject saved = kept("addresses").get(0).getAsJsonObject();
        assertEquals("9 北京市西城区西长安街88号 39.91336", saved.get("addressType").getAsString() + " "
                + saved.get("address").getAsString() + " " + saved.get("lat").getAsString());
        ListView list = usualList();
        assertEquals("[常去加油]", names(list, R.id.address_usual_name).toString());

        // The pull goes to the PullRefreshLayout itself, not its inner list, because the filter
        // buttons appear in the top window's decor view after the refresh gesture.
        pull(Host.first(host.view(R.id.fragment_address_usual_listview_layout), PullRefreshLayout.class));
        // findViewWithTag compares with equals, so the boxed Integer 9 matches only a view tagged
        // with that Integer and not the string "9". That tag value is the same number as the saved
        // addressType.
        host.top().getWindow().getDecorView().findViewWithTag(9).performClick();
        host.settle();
        assertEquals("[常去加油]", names(list, R.id.address_usual_name).toString());
        // Tapping the row stays on AddressActivity and, with no map app installed, only shows the
        // install toast.
        tap(list, 0);
        host.top(AddressActivity.class);
        assertTrue(ShadowToast.showedToast("亲，快去安装百度地图吧~"));
    }

    /**
     * Setting iviId on the seeded user before login lets "send to car" succeed here.
     * usualSlotsAndLongPressOperations runs without it and gets 发送失败 with nothing kept.
     */
    @Test
    public void addressDetailEditAndSendToCar() {
        server.store.find(PHONE).user.addProperty("iviId", "IVI0001");
        loginToHome();
        host.start(AddressActivity.class);
        addAddress("社交", "王府井", "商场");
        // Positions 0 and 1 of the usual list are the fixed home and company slots (position 1
        // opens an add screen named 公司), so 2 is the first added address. These rows react to
        // touch down, so touch is used instead of tap.
        touch(row(usualList(), 2).findViewById(R.id.address_usual_ll));
        host.top(AddressDetailActivity.class);
        assertEquals("[天安门, 中国石化加油站(西长安街)]", names(host.view(R.id.activity_address_detail_around_listview),
                R.id.view_address_around_item_name).toString());
        assertEquals("3", text(R.id.activity_address_detail_record));
        host.type(R.id.activity_address_detail_name, "百货大楼");
        host.click(R.id.activity_address_detail_address);
        pickBySearch("天安门");
        assertEquals("北京市东城区东长安街", text(R.id.activity_address_detail_address));
        // The first right-button press saves the edited name and address. The second press, on the
        // same screen, sends to the car, so the order of these two presses matters.
        rightButton();
        assertTrue(ShadowToast.showedToast("保存成功!"));
        rightButton();
        assertTrue(ShadowToast.showedToast("发送成功"));
        // The sent record carries the coordinates of the place picked by search together with the
        // typed name. The saved record keeps addressType 6, the value stored for the 社交 type
        // chosen in addAddress.
        JsonObject sent = kept("sentToCar").get(0).getAsJsonObject(), saved = kept("addresses").get(0).getAsJsonObject();
        assertEquals("39.915119,116.403963", sent.get("lat").getAsString() + "," + sent.get("lng").getAsString());
        assertEquals("百货大楼", sent.get("address_name").getAsString());
        assertEquals("百货大楼 北京市东城区东长安街 6", saved.get("name").getAsString() + " "
                + saved.get("address").getAsString() + " " + saved.get("addressType").getAsString());
        assertEquals("[百货大楼]", names(usualList(), R.id.address_usual_name).toString());

        // Adding the third recommended place, which lies in another city, creates usual row 3.
        // That row opens AddressDetailOtherActivity, which shows that city's weather, instead of
        // AddressDetailActivity.
        host.click(R.id.view_address_title_recommend);
        longPress(host.view(R.id.fragment_address_recommend_listview), 3);
        choose("添加到常用地址");
        host.click(R.id.view_address_title_usual);
        touch(row(usualList(), 3).findViewById(R.id.address_usual_ll));
        host.top(AddressDetailOtherActivity.class);
        assertEquals("上海市天气 小雨 21~26℃ 空指[优] 2016-05-28 12:30:00", text(R.id.activity_address_detail_other_city) + " "
                + text(R.id.activity_address_detail_other_weather) + " " + text(R.id.activity_address_detail_other_temperature)
                + " " + text(R.id.activity_address_detail_other_air_tip) + " " + text(R.id.activity_address_detail_other_record));
        rightButton();
        assertTrue(ShadowToast.showedToast("发送成功"));
        assertEquals("东方明珠广播电视塔", kept("sentToCar").get(1).getAsJsonObject().get("address_name").getAsString());
        // a name typed before a new place is picked is the one saved and sent
        touch(row(usualList(), 3).findViewById(R.id.address_usual_ll));
        host.type(R.id.activity_address_detail_other_name, "明珠塔");
        host.click(R.id.activity_address_detail_other_address);
        pickBySearch("体育场");
        rightButton();
        assertTrue(ShadowToast.showedToast("保存成功!"));
        rightButton();
        // The renamed place is the second kept address, and its send is the third sentToCar
        // record, after the two sends above.
        assertEquals("明珠塔 明珠塔", kept("addresses").get(1).getAsJsonObject().get("name").getAsString() + " "
                + kept("sentToCar").get(2).getAsJsonObject().get("address_name").getAsString());
    }

    /**
     * The address book starts with titled home and company entries, and company shows 请设置 until it
     * is set. Row 3 of the adapter is the third titled entry, the one added here, which the edit
     * and delete below both target.
     */
    @Test
    public void addressBookBuildEditDelete() {
        loginToHome();
        host.start(AddressBookActivity.class);
        row(host.view(R.id.list_view), 0).performClick();
        host.settle();
        pickBySearch("王府井");
        host.top(AddCommonAddressActivity.class);
        host.type(R.id.name_edit_text, "我家");
        host.click(R.id.add_button);
        host.click(R.id.add_address_button);
        pickBySearch("体育场");
        host.type(R.id.name_edit_text, "鸟巢");
        host.click(R.id.add_button);
        assertEquals("[我家, 公司, 鸟巢]", names(host.view(R.id.list_view), R.id.item_title).toString());
        assertEquals("[北京市东城区王府井大街255号, 请设置, 北京市朝阳区国家体育场南路1号]",
                names(host.view(R.id.list_view), R.id.item_message).toString());

        // Opening an existing row goes straight to the name editor without the picker, and saving
        // replaces the title in place.
        row(host.view(R.id.list_view), 3).performClick();
        host.settle();
        host.type(R.id.name_edit_text, "国家体育场");
        host.click(R.id.add_button);
        assertEquals("[我家, 公司, 国家体育场]", names(host.view(R.id.list_view), R.id.item_title).toString());

        row(host.view(R.id.list_view), 3).performLongClick();
        host.settle();
        assertEquals("确定删除“国家体育场”吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("[我家, 公司]", names(host.view(R.id.list_view), R.id.item_title).toString());
        // After deleting the added place the store keeps a single address, the home one; the
        // company entry that was never set has no stored record.
        assertEquals(1, kept("addresses").size());
    }

    /**
     * The picker first shows the address at the map's starting centre. Dragging the map so a given
     * point lands in the centre makes the picker show that point's address, and the bottom button
     * returns it to the add screen.
     */
    @Test
    public void placePickedByMapCentreAndHistory() {
        loginToHome();
        host.start(AddressActivity.class);
        host.click(R.id.fragment_address_usual_btn_add);
        host.click(R.id.activity_add_new_rl02);
        assertEquals("北京市东城区东长安街", text(R.id.current_map_address_text));
        MapView map = host.view(R.id.map_view);
        // toScreenLocation gives where the shop currently sits on screen. Dragging from there to
        // the view's centre moves the map so the shop becomes the centre.
        Point shop = map.getMap().getProjection().toScreenLocation(new LatLng(39.920180, 116.417740));
        drag(map, shop.x, shop.y, map.getWidth() / 2, map.getHeight() / 2);
        assertEquals("北京市东城区王府井大街255号", text(R.id.current_map_address_text));
        host.click(R.id.bottom_button);
        assertEquals("北京市东城区王府井大街255号", text(R.id.activity_add_new_address));

        host.click(R.id.activity_add_new_rl02);
        // Focusing the empty search field lists the search history instead of results, with the
        // place just picked first.
        host.view(R.id.search_edit_text).requestFocus();
        host.settle();
        ListView history = host.view(R.id.search_result_view);
        assertEquals("[北京市东城区王府井大街255号, 北京市朝阳区国家体育场南路1号, 北京市海淀区中关村大街27号, "
                + "上海市浦东新区世纪大道1号, 北京市西城区西长安街88号]", names(history, R.id.item_title).toString());
        // Row 1 of the history is the second entry, the stadium address. Confirming its first POI
        // sets the add screen's address to it.
        row(history, 1).performClick();
        host.settle();
        row(host.view(R.id.map_poi_item_list), 0).findViewById(R.id.right_button).performClick();
        host.settle();
        assertEquals("北京市朝阳区国家体育场南路1号", text(R.id.activity_add_new_address));
    }

    /**
     * The share is written into the store before login so the fence screen can offer it for
     * sharing. The expected fence record checks the picked range, the switch states, the share id
     * and the place's latitude together.
     */
    @Test
    public void fenceFromAnAddress() {
        JsonObject share = new JsonObject();
        share.addProperty("id", "S1");
        share.addProperty("name", "李娜");
        share.addProperty("phone", "13900139000");
        // Shared earlier through the care screen, whose SMS flow needs the phone's contacts app.
        kept("shares").add(share);
        loginToHome();
        host.start(AddressBookActivity.class);
        host.click(R.id.add_address_button);
        pickBySearch("体育场");
        host.type(R.id.name_edit_text, "鸟巢");
        host.click(R.id.add_button);
        host.back();

        // From the fence list, the bottom button and then the right button open a list of
        // address-book places, where row 1 is the place just added.
        host.start(SayPeace2Activity2.class);
        host.click(R.id.bottom_button);
        rightButton();
        row(host.view(R.id.list_view), 1).performClick();
        host.settle();
        host.top(CreateAddressBookActivity.class);
        assertEquals("鸟巢 北京市朝阳区国家体育场南路1号", text(R.id.name_text) + " " + text(R.id.address_text));
        host.view(R.id.advanced_options).performClick();
        // After one click on the leave switch the fence is kept with outOpen 0, while inOpen stays
        // 1.
        host.view(R.id.leave_switch).performClick();
        host.click(R.id.range_size_layout);
        // The third item of the range dialog is kept as rangeNum 10.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ListView people = host.view(R.id.list_view);
        // Clicking a fresh row 0 of the people list opens the share choices, and tapping row 0 of
        // care_date_listview attaches the seeded share, kept as loveShareId S1.
        people.getAdapter().getView(0, null, people).performClick();
        host.settle();
        tap(host.view(R.id.care_date_listview), 0);
        assertEquals("[已共享给 '李娜' 13900139000]", names(people, R.id.title_text).toString());
        host.click(R.id.bottom_button);
        assertTrue(ShadowToast.showedToast("添加成功"));
        JsonObject fence = kept("fences").get(0).getAsJsonObject();
        assertEquals("鸟巢 10 1 0 S1 39.9993", fence.get("name").getAsString() + " " + fence.get("rangeNum").getAsString() + " "
                + fence.get("inOpen").getAsString() + " " + fence.get("outOpen").getAsString() + " "
                + fence.get("loveShareId").getAsString() + " " + fence.get("lat").getAsString());

        host.top(SayPeace2Activity2.class);
        // The half-second waits let the fence list and then the update panel show before their
        // children are read.
        host.later(0.5);
        View fenceRow = ((ListView) host.view(R.id.peace_list)).getChildAt(1);
        fenceRow.findViewById(R.id.update_buttom).performClick();
        host.later(0.5);
        ((View) Host.withText(fenceRow, "编辑").getParent()).performClick();
        host.settle();
        assertEquals("[已共享给 '李娜' 13900139000]", names(host.view(R.id.list_view), R.id.title_text).toString());
        host.type(R.id.name_text, "体育场围栏");
        host.click(R.id.bottom_button);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // The fence object read before the edit now has the new name and the same share, and the
        // count is still 1, so editing changes the kept fence in place instead of adding another.
        assertEquals("体育场围栏 S1 1", fence.get("name").getAsString() + " " + fence.get("loveShareId").getAsString() + " " + kept("fences").size());

        host.start(AddressBookActivity.class);
        row(host.view(R.id.list_view), 3).performLongClick();
        host.settle();
        // Deleting an address-book place that a fence uses warns with the counts of linked fences
        // and trip reminders.
        assertEquals("“鸟巢”已关联1个电子围栏、0个行程提醒，确定删除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tripReminderAddedThenShownInTheCalendarAndUpdated() {
        loginToHome();
        host.start(ProgrammeActivity.class);
        Calendar day = Calendar.getInstance();
        // 20 December of next year is always in the future, so the reminder is accepted and an
        // alarm is scheduled for it.
        day.set(day.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 20);
        showDay(day);
        host.click(R.id.add_calender_icon);
        host.top(FuturePlansActivity.class);
        GridView tags = host.view(R.id.purpose_choose_view);
        // Tags 0 and 3 are both selected, and the kept matters joins their names with an
        // underscore: 加油_接人.
        row(tags, 0).findViewById(R.id.text_title).performClick();
        row(tags, 3).findViewById(R.id.text_title).performClick();
        // Hour item 8 and minute item 30 give 08:30, and event item 1 is kept as type 1.
        wheel(R.id.hour_choose_view).setCurrentItem(8);
        wheel(R.id.minute_choose_view).setCurrentItem(30);
        wheel(R.id.event_choose_view).setCurrentItem(1);
        host.click(R.id.get_adderss_view);
        host.type(R.id.key_word, "王府井");
        host.click(R.id.search_btn);
        MapView map = host.view(R.id.mark_map);
        Point mark = map.getMap().getProjection().toScreenLocation(new LatLng(39.920180, 116.417740));
        // A drag whose ends are equal is a plain tap. The first lands just above the searched
        // place's point and the second 90 pixels above it, and after both the address field holds
        // that place's address.
        drag(map, mark.x, mark.y - 5, mark.x, mark.y - 5);
        drag(map, mark.x, mark.y - 90, mark.x, mark.y - 90);
        assertEquals("北京市东城区王府井大街255号", text(R.id.get_adderss_view));
        host.type(R.id.remarks_message, "带上油卡");
        host.click(R.id.plan_done_button);
        assertTrue(ShadowToast.showedToast("添加成功"));
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()) + " 08:30";
        JsonObject saved = kept("reminders").get(0).getAsJsonObject();
        assertEquals(date + " 1 加油_接人 王府井百货大楼 带上油卡", saved.get("date").getAsString().substring(0, 16) + " " + saved.get("type").getAsString()
                + " " + saved.get("matters").getAsString() + " " + saved.get("address_tag").getAsString() + " " + saved.get("remark").getAsString());

        ListView plans = host.view(R.id.list_view);
        // The day's list shows the reminder's time, and the one scheduled alarm triggers at that
        // same date and time.
        assertEquals("[08:30] " + date, names(plans, R.id.time_of_plan) + " " + alarm());
        // Opening the listed reminder brings back its place and remark for editing.
        row(plans, 0).performClick();
        host.settle();
        assertEquals("北京市东城区王府井大街255号 带上油卡", text(R.id.get_adderss_view) + " " + text(R.id.remarks_message));
        wheel(R.id.day_choose_view).setCurrentItem(178 + 16);
        host.type(R.id.remarks_message, "带上油卡和水");
        host.click(R.id.plan_done_button);
        assertTrue(ShadowToast.showedToast("修改成功"));
        // Adding 16 days to 20 December gives 5 January of the following year. day's year after
        // the add is already that new year, which is why the expected date fixes 01-05 with it.
        day.add(Calendar.DATE, 16);
        date = day.get(Calendar.YEAR) + "-01-05 08:30";
        // The saved object changed in place and the count is still 1, so updating does not add a
        // second reminder.
        assertEquals(date + " 加油_接人 带上油卡和水 1", saved.get("date").getAsString().substring(0, 16) + " " + saved.get("matters").getAsString()
                + " " + saved.get("remark").getAsString() + " " + kept("reminders").size());
        assertEquals("[08:30] " + date, names(showDay(day), R.id.time_of_plan) + " " + alarm());
        // the scheduled alarm carries the updated reminder
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent holds an Intent whose ALARM_OBJECT extra is the serialized
        // AlarmObject, read back here to check it was rescheduled with the new values.
        AlarmObject alarmed = (AlarmObject) shadowOf(shadowOf(am).getScheduledAlarms().get(0).operation).getSavedIntent()
                .getSerializableExtra("ALARM_OBJECT");
        assertEquals(date + " 带上油卡和水", alarmed.date.substring(0, 16) + " " + alarmed.remark);
    }

    /**
     * Starting a loan disables the name field and turns the button into 结束借车. The wait lets the
     * clock run before the loan is ended and confirmed.
     */
    @Test
    public void lendTheCarThenCalendarHistoryAndDetail() {
        loginToHome();
        host.start(BorrowCarActivity.class);
        host.type(R.id.user_name, "赵磊");
        host.click(R.id.record_button);
        assertEquals("结束借车 赵磊 false", text(R.id.record_button) + " " + text(R.id.user_name) + " " + host.view(R.id.user_name).isEnabled());
        host.waitFor(() -> !text(R.id.clock).equals("00:00:00"));
        host.click(R.id.record_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("开始借车 00:00:00", text(R.id.record_button) + " " + text(R.id.clock));
        // Index 2 is the new loan: the store already holds two loans, and the history below lists
        // them after it.
        JsonObject lent = kept("byCar").get(2).getAsJsonObject();
        assertTrue(lent.get("byUser").getAsString().equals("赵磊") && !lent.get("end").getAsString().isEmpty());

        rightButton();
        List<String> marked = new ArrayList<>();
        collectMarked(host.view(R.id.calendar_view), marked);
        // Only today's cell is drawn in white on the calendar, because the loan happened today.
        assertEquals("[" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "]", marked.toString());
        rightButton();
        ListView history = host.view(R.id.history_list_view);
        assertEquals("[借给 赵磊(1分钟), 借给 刘洋(3小时20分钟), 借给 王强(9小时30分钟)]", names(history, R.id.title).toString());
        // Row 2 is the oldest loan, whose detail shows its score, violation count, fault count and
        // mileage, plus two message rows.
        tap(history, 2);
        assertEquals("王强 9小时30分钟 86 1 0 33.8", text(R.id.user_name) + " " + text(R.id.time) + " " + text(R.id.score) + " "
                + text(R.id.peccancy) + " " + text(R.id.breakdown) + " " + text(R.id.mileage));
        assertEquals("[故障0次，违章1次, 没有异常]", names(host.view(R.id.list_view), R.id.message).toString());
        host.back();

        // Deleting the middle loan leaves the other two. The right button then clears everything
        // after confirmation, emptying both the list and the store.
        longPress(history, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals("[借给 赵磊(1分钟), 借给 王强(9小时30分钟)]", names(history, R.id.title).toString());
        rightButton();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(ShadowToast.showedToast("清空成功"));
        assertEquals(0, history.getAdapter().getCount() + kept("byCar").size());
    }

    // ---- rules and error paths ----

    @Test
    public void usualSlotsAndLongPressOperations() {
        loginToHome();
        host.start(AddressActivity.class);
        tap(usualList(), 1);
        assertEquals("公司", text(R.id.activity_add_new_name));
        host.click(R.id.activity_add_new_rl02);
        pickBySearch("西站");
        host.click(R.id.activity_add_new_address_btn_finish);
        assertEquals("北京市丰台区莲花池东路118号", text(R.id.address_usual_company_address));
        addAddress("其他", "加油站", "加油");
        longPress(usualList(), 2);
        choose("修改类型");
        // Changing the type to 车位 is kept as addressType 11.
        choose("车位");
        assertEquals("11", kept("addresses").get(1).getAsJsonObject().get("addressType").getAsString());
        longPress(usualList(), 2);
        // Without an iviId on the user, sending fails and nothing is added to sentToCar.
        choose("发送到车");
        assertTrue(ShadowToast.showedToast("发送失败"));
        longPress(usualList(), 2);
        choose("删除");
        assertTrue(ShadowToast.showedToast("删除成功!"));
        // The fixed slots have no name view, so an empty list means no added address remains.
        assertEquals("[] 1 1 0", names(usualList(), R.id.address_usual_name) + " " + kept("addresses").size() + " "
                + kept("addresses").get(0).getAsJsonObject().get("addressType").getAsString() + " " + kept("sentToCar").size());
    }

    /**
     * Two fences are attempted at the default place the create screen offers. The second save is
     * refused, so the screen stays on CreateAddressBookActivity and only the first fence is kept.
     */
    @Test
    public void secondFenceAtTheSamePlaceIsRefused() {
        loginToHome();
        host.start(SayPeace2Activity2.class);
        String place = null;
        for (String name : new String[] {"停车场", "又一个"}) {
            host.click(R.id.bottom_button);
            host.click(R.id.bottom_button);
            // The first pass records the offered address, and the second pass asserts the same
            // address is offered again.
            place = place == null ? text(R.id.address_text) : place;
            assertEquals(place, text(R.id.address_text));
            host.type(R.id.name_text, name);
            host.click(R.id.bottom_button);
        }
        host.top(CreateAddressBookActivity.class);
        assertEquals("停车场 1", kept("fences").get(0).getAsJsonObject().get("name").getAsString() + " " + kept("fences").size());
    }

    /**
     * Saving is refused first for a missing place and then for a missing event, and nothing is
     * stored until both are chosen. Opening the saved reminder from the list and clearing it
     * deletes it from the store.
     */
    @Test
    public void reminderChecksThenDelete() {
        loginToHome();
        host.start(ProgrammeActivity.class);
        host.click(R.id.add_calender_icon);
        host.click(R.id.plan_done_button);
        assertTrue(ShadowToast.showedToast("请选择地点"));
        host.click(R.id.get_adderss_view);
        host.type(R.id.key_word, "天安门");
        host.click(R.id.search_btn);
        MapView map = host.view(R.id.mark_map);
        Point mark = map.getMap().getProjection().toScreenLocation(new LatLng(39.915119, 116.403963));
        drag(map, mark.x, mark.y - 5, mark.x, mark.y - 5);
        drag(map, mark.x, mark.y - 90, mark.x, mark.y - 90);
        host.click(R.id.plan_done_button);
        assertTrue(ShadowToast.showedToast("请选择事件"));
        assertEquals(0, kept("reminders").size());
        row((GridView) host.view(R.id.purpose_choose_view), 1).findViewById(R.id.text_title).performClick();
        host.click(R.id.plan_done_button);
        assertEquals(1, kept("reminders").size());
        row(host.view(R.id.list_view), 0).performClick();
        host.settle();
        host.click(R.id.plan_clear_button);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(0, kept("reminders").size());
    }

    // ---- helpers ----

    /** From the usual list: add button, type, place found by keyword, name, finish. */
    private void addAddress(String type, String keyword, String name) {
        host.click(R.id.fragment_address_usual_btn_add);
        host.click(R.id.activity_add_new_address_iv);
        choose(type);
        host.click(R.id.activity_add_new_rl02);
        pickBySearch(keyword);
        host.type(R.id.activity_add_new_name, name);
        host.click(R.id.activity_add_new_address_btn_finish);
        assertTrue(ShadowToast.showedToast("添加成功!"));
    }

    /** On the place picker: types the keyword, takes the first place found and returns it. */
    private void pickBySearch(String keyword) {
        // Both settle calls are needed: results appear only after typing, and the POI list fills
        // only after a result is opened. The first POI's right_button confirms the choice back to
        // the calling screen.
        host.top(ChooseAddressActivity.class);
        host.type(R.id.search_edit_text, keyword);
        host.settle();
        row(host.view(R.id.search_result_view), 0).performClick();
        host.settle();
        row(host.view(R.id.map_poi_item_list), 0).findViewById(R.id.right_button).performClick();
        host.settle();
    }

    private ListView usualList() {
        // The list lives inside the first PullRefreshLayout under that layout and is looked up
        // again on each call.
        return Host.first(host.view(R.id.fragment_address_usual_listview_layout), PullRefreshLayout.class).getListView();
    }

    /** The time of the one alarm scheduled. */
    private static String alarm() {
        // Asserts there is exactly one alarm before formatting its trigger time with the default
        // time zone. Locale.US keeps the digits in the same form as the expected strings.
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(alarms.get(0).triggerAtTime);
    }

    /** On the calendar: picks the day in the date dialog and returns the day's list. */
    private ListView showDay(Calendar day) {
        // The month text opens a DatePickerDialog. Setting its date and pressing the positive
        // button shows that day, and the list is read after settle.
        host.click(R.id.calendar_mouth_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        return host.view(R.id.list_view);
    }

    private WheelVerticalView wheel(int pickerId) {
        // The picker wraps a WheelVerticalView whose item index is what the tests set.
        return ((ColorNumberPicker) host.view(pickerId)).getContentView();
    }

    /** The texts of the marked (white) day cells. */
    private static void collectMarked(View v, List<String> into) {
        // Walks the view tree depth first and collects every TextView drawn in white, which is how
        // the calendar marks days with a loan.
        if (v instanceof TextView && ((TextView) v).getCurrentTextColor() == Color.WHITE) {
            into.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectMarked(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** A finger drag on the view from one point to another. */
    private void drag(View v, float fromX, float fromY, float toX, float toY) {
        // The down, move and up events carry event times 0, 10 and 20 ms and a single move
        // straight to the end point. Equal start and end points make this a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
        host.settle();
    }

    /** Drags down from the top of the view and lets go. */
    private void pull(View v) {
        // The pull is at least 100 pixels, so it still travels when the view reports no height.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 5 + Math.max(100, v.getHeight()), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 5, 5 + Math.max(100, v.getHeight()), 0));
        host.settle();
    }

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) host.view(id)).getText().toString();
    }

    private void rightButton() {
        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        host.settle();
    }

    /** A finger put down on the view (the address rows answer on touch down). */
    private void touch(View v) {
        // Only ACTION_DOWN is sent, with no up event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        host.settle();
    }

    private JsonArray kept(String kind) {
        // Tests add to this array and read earlier objects after edits, so they rely on it being
        // the store's own list for the seeded phone.
        return server.store.find(PHONE).list(kind);
    }

    private static View row(AbsListView list, int position) {
        // Builds a new row from the adapter with no recycled view, not the on-screen child, so
        // clicks reach the listeners the adapter attaches to each row.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> names(ListView list, int textId) {
        // Rows without the given text view are skipped, so header and fixed-slot rows drop out and
        // indexes here differ from adapter positions.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i).findViewById(textId);
            if (v != null) {
                names.add(((TextView) v).getText().toString());
            }
        }
        return names;
    }

    private void tap(ListView list, int position) {
        // Passes the adapter's id for the row so the item click listener gets the same arguments a
        // real tap would give.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        host.settle();
    }

    private void longPress(ListView list, int position) {
        // Calls the long-click listener directly, passing the position as the id, so it throws if
        // no long-click listener is set.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        host.settle();
    }

    /** Taps the item with this label in the latest dialog's list. */
    private void choose(String label) {
        // Looks first in the items the dialog was built with and then in its list adapter. The
        // last matching label wins, and with no match -1 is passed to clickOnItem.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        int index = -1;
        for (int i = 0; items != null && i < items.length; i++) {
            index = items[i].toString().equals(label) ? i : index;
        }
        if (index < 0) {
            ListView lv = dialog.getListView();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                index = String.valueOf(lv.getAdapter().getItem(i)).equals(label) ? i : index;
            }
        }
        shadowOf(dialog).clickOnItem(index);
        host.settle();
    }
}
