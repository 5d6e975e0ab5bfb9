/*
 * Robolectric tests for binding and unbinding the OBD device and the head unit, the device info
 * and renewal pages, care sharing and safe-arrival fences, all run against the in-memory server
 * store. Tests set up a state by writing into the account's user record or its "shares" and
 * "fences" lists, then drive the screens and check both what shows and how the store and
 * UserModule changed afterwards. MobclickAgent.EVENTS records the analytics event names in order
 * and is cleared before each test. Helpers at the end reach the screens (toSettings, toMyDevice,
 * rightMenu), answer dialogs (confirm), feed codes to the scanner or the manual entry, and read
 * list rows and ViewPager pages; Contacts is registered as the address book only where a test
 * needs one.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.lanvevik.service.response.QueryFenceResponse;
import com.lib.swipemenulistview.SwipeMenuLayout;
import com.lib.swipemenulistview.SwipeMenuListView;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.test.Test2Activity;
import com.milaria.obd.zhilianbao.ui.bluetoothobd.BluetoothOBDService;
import com.milaria.obd.zhilianbao.ui.bluetoothtool.vo.BluetoothMainActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.ChooseAddressActivity;
import com.milaria.obd.zhilianbao.ui.future_plans.CreateAddressBookActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.care.Care2Activity2;
import com.milaria.obd.zhilianbao.ui.menu.care.Care2Help;
import com.milaria.obd.zhilianbao.ui.menu.care.CareActivity;
import com.milaria.obd.zhilianbao.ui.menu.care.CareDetailsActivity;
import com.milaria.obd.zhilianbao.ui.menu.care.CareShareSettingActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity3;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareDelActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareDelActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareFailActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWaitActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWriteOBDActivity;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeace2Activity2;
import com.milaria.obd.zhilianbao.ui.menu.reportspeace.SayPeaceActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.pay.PayMentActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;


import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.toolkit.CacheUtil;
import standin.obd.ObdDevice;

/** The device (activate, bind, unbind, head unit, info, renew), care and sharing, safe arrival. */
public class DeviceJobsTest extends AppTestBase {

    /**
     * The account's user record in the store, the same object the server updates, so reading it
     * after a request shows the server's new state.
     */
    private JsonObject user;

    @Before
    public void fresh() {
        // EVENTS is static and would otherwise carry events from earlier tests into the order
        // assertions.
        MobclickAgent.EVENTS.clear();
        user = server.store.find(PHONE).user;
    }

    @Test
    public void unbindThenActivateFromSettingsByScanning() {
        toSettings();
        host.click(R.id.lin_setting_hardware);
        host.top(HardwareActivity.class);
        // Waits for the device info reply before pressing the button.
        host.waitFor(() -> "OBD20160001".equals(text(R.id.hardware_label1)));
        host.click(R.id.hardware_button);
        host.top(HardwareDelActivity.class);
        host.waitFor(() -> text(R.id.hardware_scuess_version_num_tv).equals("设备软件版本号:WL1.2.8"));
        host.click(R.id.hardware_scuess_unband_btn);
        // Answers the unbind confirmation dialog with its positive button.
        confirm();
        assertEquals("解绑成功", Host.lastToast());
        // home asks for the user's data again and, unbound, opens the wizard's activation step
        assertEquals(3, host.top(RegisterActivity.class).getIntent().getIntExtra("key_step", 0));
        host.back();
        // Unbinding leaves bindStatus "0" and an empty obdId, hence "0 " with its trailing space.
        assertEquals("0 ", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString());
        assertEquals("绑定设备", text(R.id.hardware_label3));

        host.click(R.id.hardware_button);
        // Scanning a new code both activates and binds it: bindStatus "2" and versionNum "2".
        scan("OBD20160002");
        host.waitFor(() -> "设备激活成功".equals(Host.lastToast()));
        host.top(HardwareWaitActivity.class);
        assertEquals("2 OBD20160002 2", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString()
                + " " + user.get("versionNum").getAsString());
        // Every event this test produced, in order, since the @Before hook cleared the list.
        assertEquals("[onBindSuccess, onBindFail, onBindSuccess]", MobclickAgent.EVENTS.toString());
        assertFalse(host.view(R.id.hardware_wait_btn).isEnabled());
        // Advances the clock 31 seconds; after that the wait button leads to home.
        host.later(31);
        host.click(R.id.hardware_wait_btn);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
    }

    @Test
    public void typedCodeIsCheckedAndADeviceThatNeverReportsFailsAtThePollLimit() {
        toSettings();
        // Clears the device from the user record before opening the page, so it offers binding
        // instead of unbinding.
        unbindOnTheServer();
        host.click(R.id.lin_setting_hardware);
        host.waitFor(() -> "绑定设备".equals(text(R.id.hardware_label3)));
        host.click(R.id.hardware_button);
        clickText("手动输入");
        // scan_type 0 marks entry of an OBD code (the head unit test gets 1).
        assertEquals(0, host.top(HardwareWriteOBDActivity.class).getIntent().getIntExtra("scan_type", -1));
        submit("");
        // An empty code is refused on the spot with a toast.
        assertEquals("输入设备号为空", Host.lastToast());
        submit("OBD20169999");
        host.waitFor(() -> "设备号不存在".equals(Host.lastToast()));
        // No progress dialog is left showing after the server rejects the code.
        assertFalse(host.progressShown());
        submit("OBD20150888");
        host.waitFor(() -> "该设备已被绑定".equals(Host.lastToast()));
        submit("OBD20160004");
        // An accepted code moves to the wait page with bindStatus "1".
        host.waitFor(() -> host.top() instanceof HardwareWaitActivity);
        assertEquals("1", user.get("bindStatus").getAsString());
        // Four more 60-second steps, polls 2 to 5; the device never reports, so the fifth poll
        // ends in failure.
        for (int poll = 2; poll <= 5; poll++) {
            host.later(60);
        }
        host.waitFor(() -> "OBD激活失败".equals(Host.lastToast()));
        // The failed activation returns the record to unbound, with an empty obdId.
        assertEquals("0 ", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString());
        assertEquals("[onBindFail]", MobclickAgent.EVENTS.toString());
        host.click(R.id.hardware_wait_btn);
        host.waitFor(() -> host.top() instanceof HardwareFailActivity);
        clickText("重新绑定");
        assertEquals(3, host.top(RegisterActivity.class).getIntent().getIntExtra("key_step", 0));
    }

    @Test
    public void headUnitBindsByScanOrTypingAndUnbindsOnItsPage() {
        HardwareVersion2Activity page = toMyDevice();
        page.navigationBar.rightBtn.performClick();
        host.settle();
        ListView rows = host.view(R.id.listView1);
        // The device-type list's OBD row hides its bind label, since an OBD device is bound.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.textView1).getVisibility());
        row(rows, 1).findViewById(R.id.textView1).performClick();
        host.settle();
        scan("IVI2016A00000001");
        // Waits until the scanned head unit id has reached the store.
        host.waitFor(() -> "IVI2016A00000001".equals(user.get("iviId").getAsString()));
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.textView1).getVisibility());
        host.back();
        ViewPager pager = host.view(R.id.hardware_viewpage);
        // With a head unit bound the pager holds two pages: the device and the head unit.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        host.settle();
        assertEquals("设备号码：IVI2016A00000001", text(R.id.hardware_device_num, 1));
        host.click(R.id.hardware_label_bottom);
        confirm();
        host.waitFor(() -> "解除绑定".equals(Host.lastToast()));
        // Unbinding the head unit empties iviId and removes its page.
        assertEquals("", user.get("iviId").getAsString());
        assertEquals(1, pager.getAdapter().getCount());

        page.navigationBar.rightBtn.performClick();
        host.settle();
        ListView again = host.view(R.id.listView1);
        row(again, 1).findViewById(R.id.textView1).performClick();
        host.settle();
        clickText("手动输入");
        // scan_type 1 marks a head unit code.
        assertEquals(1, host.top(HardwareWriteOBDActivity.class).getIntent().getIntExtra("scan_type", -1));
        // 15 characters, one short of the 16 in the accepted code IVI2016A00000002, so it fails
        // the length check before any request.
        submit("IVI2016A0000002");
        assertEquals("设备号长度有误", Host.lastToast());
        submit("IVI2015B00000888");
        host.waitFor(() -> "该车机已被绑定".equals(Host.lastToast()));
        submit("IVI2016A00000002");
        host.waitFor(() -> "绑定成功".equals(Host.lastToast()));
        assertEquals("IVI2016A00000002", user.get("iviId").getAsString());
        // The in-memory login response is updated too, not only the store.
        assertEquals("IVI2016A00000002", UserModule.getInstance().loginResponse.user.iviId);
    }

    @Test
    public void myDeviceShowsItsStateAndUnbindsThenTheOtherDevicePageBindsATypedCode() {
        toMyDevice();
        assertEquals("OBD20160001 已激活 套餐剩余时间：0天 1固件", text(R.id.hardware_device_num, 0) + " "
                + text(R.id.hardware_status, 0) + " " + text(R.id.hardware_stop_time, 0) + " " + text(R.id.hardware_device_hardware_num, 0));
        assertEquals("解除绑定", text(R.id.hardware_label_bottom));
        // A probe entry that unbinding is expected to clear from the interface cache.
        CacheUtil.saveInterfaceCache("probe", "cached");
        host.click(R.id.hardware_label_bottom);
        confirm();
        assertEquals("解绑成功", Host.lastToast());
        // Both the store and the in-memory login response end up with bindStatus 0.
        assertEquals("0 0", user.get("bindStatus").getAsString() + " " + UserModule.getInstance().loginResponse.user.bindStatus);
        assertEquals(null, CacheUtil.getInterfaceCache("probe"));
        assertEquals("[onBindFail]", MobclickAgent.EVENTS.toString());
        host.top(RegisterActivity.class);

        // Started directly; with no device bound it shows the unbound status and offers binding.
        host.start(HardwareActivity2.class);
        host.waitFor(() -> "未绑定".equals(text(R.id.hardware_status)));
        assertEquals("绑定设备", text(R.id.hardware_label3));
        host.click(R.id.hardware_label3);
        clickText("手动输入");
        submit("OBD20160002");
        host.waitFor(() -> "绑定成功".equals(Host.lastToast()));
        host.top(HomeActivity2.class);
        // Binding a typed code sets bindStatus "2" and the new obdId in the store.
        assertEquals("2 OBD20160002", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString());
        toMyDevice();
        assertEquals("OBD20160002", text(R.id.hardware_device_num, 0));
        host.back();
        // this device is not the care edition: it cannot share the car's status
        toSettings();
        host.click(R.id.lin_setting_care);
        host.click(R.id.right_tab);
        host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The share tab refuses, with a dialog, a device that lacks car-status sharing.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("对不起，您的设备不支持共享车况"));
    }

    @Test
    public void activationMessagePageShowsTheFirmwareAndUnbinds() {
        loginToHome();
        host.start(HardwareActivity2.class); // as the activation message's button (ActiveComp) opens it
        // Waits for both the status and the firmware version, which may arrive separately.
        host.waitFor(() -> "已激活".equals(text(R.id.hardware_status)) && text(R.id.hardware_num).endsWith("WL1.2.8"));
        assertEquals("设备号码：OBD20160001 WindLink (关爱版) 套餐截止：2017-03-01", text(R.id.hardware_label1) + " "
                + text(R.id.hardware_title) + " " + text(R.id.hardware_stop_time));
        host.click(R.id.hardware_label3);
        confirm();
        assertEquals("解绑成功", Host.lastToast());
        assertEquals("0 [onBindSuccess, onBindFail]", user.get("bindStatus").getAsString() + " " + MobclickAgent.EVENTS);
        // After unbinding, the page is no longer on the application's activity stack.
        assertFalse(BasicApplication.activityStack.stream().anyMatch(a -> a instanceof HardwareActivity2));
    }

    @Test
    public void anUnboundDeviceOnMyDevicePageIsBoundFromTheDeviceList() {
        loginToHome();
        unbindOnTheServer();
        toMyDevice();
        // The record was cleared on the server after login, so page 0 shows the device as not
        // activated.
        assertEquals("未激活", text(R.id.hardware_status, 0));
        assertEquals("绑定设备", text(R.id.hardware_label_bottom));
        host.click(R.id.hardware_label_bottom);
        ListView rows = host.view(R.id.listView1);
        // Row 0 of the device-type list is the OBD device.
        row(rows, 0).findViewById(R.id.textView1).performClick();
        host.settle();
        scan("OBD20160003");
        host.waitFor(() -> "设备激活成功".equals(Host.lastToast()));
        host.top(HardwareWaitActivity.class);
        // The new device's versionNum reaches UserModule as 1.
        assertEquals("2 OBD20160003 1", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString()
                + " " + UserModule.getInstance().versionNum);
    }

    @Test
    public void renewalOnMyDevicePageOpensPaymentForTheDevice() {
        toMyDevice();
        assertEquals(View.VISIBLE, host.view(R.id.goto_Recharge).getVisibility());
        host.click(R.id.goto_Recharge);
        host.top(PayMentActivity.class);
        host.waitFor(() -> text(R.id.et_pay_money).length() > 0);
        // The payment screen opens filled with the device code and the renewal amount.
        assertEquals("OBD20160001 120元", text(R.id.et_device_num) + " " + text(R.id.et_pay_money));
        host.back();

        // These two pages are started directly to check that they show the same device data.
        host.start(HardwareActivity3.class);
        host.waitFor(() -> "已激活".equals(text(R.id.hardware_status)));
        assertEquals("设备号码：OBD20160001 WindLink (关爱版) 套餐时间：2016-03-01~2017-03-01",
                text(R.id.hardware_device_num) + " " + text(R.id.hardware_title) + " " + text(R.id.hardware_stop_time));
        host.start(HardwareDelActivity2.class);
        host.waitFor(() -> "设备软件版本号:WL1.2.8".equals(text(R.id.hardware_scuess_version_num_tv)));
    }

    @Test
    public void careListOpensWhatEachPersonShares() {
        toSettings();
        host.click(R.id.lin_setting_care);
        ListView people = host.view(R.id.care_date_listview);
        host.waitFor(() -> people.getAdapter() != null);
        // Each person's name and phone followed by " |", in the order the server lists them.
        assertEquals("王芳 13700137000 |刘强 13600136000 |", rows(people));
        people.performItemClick(row(people, 0), 0, 0);
        host.settle();
        CareDetailsActivity detail = host.top(CareDetailsActivity.class);
        assertEquals("王芳", detail.navigationBar.titleText.getText().toString());
        BaiduMap map = ((MapView) host.view(R.id.map)).getMap();
        // The single overlay is the shared car's marker; its position is compared to within 1e-9
        // degrees.
        host.waitFor(() -> map.getOverlays().size() == 1);
        Marker car = (Marker) map.getOverlays().get(0);
        assertEquals(39.992957, car.getPosition().latitude, 1e-9);
        assertEquals(116.310316, car.getPosition().longitude, 1e-9);
        assertEquals("故障信息|1缸失火 中度 |三元催化效率低 轻度 |", groups(R.id.vehicle_fault_list));
        assertEquals("车况使用|急加速 3次 |", groups(R.id.vehicle_usage_list));
        assertEquals("违章信息|1.闯红灯 |2.违反禁止标线指示 |", groups(R.id.vehicle_violation_list));
        host.click(R.id.tel_num);
        // The phone link's dial intent is the last one the host recorded as leaving the app.
        assertEquals("tel:13700137000", host.external.get(host.external.size() - 1).getDataString());

        host.back();
        people.performItemClick(row(people, 1), 1, 1);
        // The second person shares nothing, so only the no-data view shows and the map and details
        // stay hidden.
        host.waitFor(() -> host.view(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.view(R.id.map).getVisibility());
        assertEquals(View.GONE, host.view(R.id.scrollview).getVisibility());

        host.start(Care2Activity2.class);
        host.start(Care2Help.class);
        host.top(Care2Help.class);
    }

    @Test
    public void shareMyCarWithAContactThenEditAndCancel() {
        // Registers Contacts for the contacts authority, so the picked contact's name and number
        // resolve.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        toSettings();
        host.click(R.id.lin_setting_care);
        CareActivity care = host.top(CareActivity.class);
        host.click(R.id.right_tab);
        ListView shares = host.view(R.id.care_date_listview);
        // Waits for the share list and its single add footer.
        host.waitFor(() -> shares.getAdapter() != null && shares.getFooterViewsCount() == 1);
        host.click(R.id.share_add_bottom);
        assertEquals(Intent.ACTION_PICK, last().getAction());
        // Answers the pick as the address book would, with contact 7 under request code 100.
        shadowOf(care).callOnActivityResult(100, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        host.settle();
        host.top(CareShareSettingActivity.class);
        host.click(R.id.setting_car_location);
        host.click(R.id.setting_car_weizhang);
        host.click(R.id.ok_btn);
        host.waitFor(() -> host.top() instanceof CareActivity);
        JsonObject share = server.store.find(PHONE).list("shares").get(0).getAsJsonObject();
        // After the two setting taps, position and violation sharing are "1" and the other two
        // "0".
        assertEquals("李娜 13900139000 1 0 0 1", share.get("name").getAsString() + " " + share.get("phone").getAsString() + " "
                + share.get("sharePosition").getAsString() + " " + share.get("shareFailure").getAsString() + " "
                + share.get("shareUseState").getAsString() + " " + share.get("shareViolationInfo").getAsString());
        // The SMS goes to the contact's number with the country prefix and spaces removed.
        assertEquals("smsto:13900139000", last().getDataString());
        // The SMS body is the template string, the share's authCode, then the fixed closing text.
        assertEquals(app().getString(R.string.love_sms_msg) + share.get("authCode").getAsString() + "，完成操作(24小时内有效)",
                last().getStringExtra("sms_body"));
        host.waitFor(() -> rows(shares).equals("已共享车况给  “李娜” 13900139000 |"));
        // After switching to the care tab the shared list carries no footer.
        host.click(R.id.left_tab); // the reloaded share list's add footer does not stay under the care list
        assertEquals(0, shares.getFooterViewsCount());
        host.click(R.id.right_tab);
        host.waitFor(() -> rows(shares).equals("已共享车况给  “李娜” 13900139000 |"));

        // Links a fence to the new share through loveShareId, so the share's address list shows
        // it.
        JsonObject fence = fence("1101", "公司", "39.908722", "116.460733", "1");
        fence.add("loveShareId", share.get("id"));
        shares.performItemClick(row(shares, 0), 0, 0);
        host.click(R.id.btn_one);
        ListView addresses = host.view(R.id.love_address_list);
        host.waitFor(() -> rows(addresses).contains("公司 北京市朝阳区建国路88号"));
        host.click(R.id.address_delete);
        confirm();
        host.waitFor(() -> !rows(addresses).contains("公司"));
        // Deleting the address from the share unlinks the fence, leaving loveShareId empty; the
        // fence record itself stays.
        assertEquals("", fence.get("loveShareId").getAsString());
        host.click(R.id.setting_car_location);
        host.click(R.id.ok_btn);
        host.waitFor(() -> host.top() instanceof CareActivity);
        // Tapping location again and saving stores sharePosition "0".
        assertEquals("0", share.get("sharePosition").getAsString());

        shares.performItemClick(row(shares, 0), 0, 0);
        // btn_two deletes the share, which empties both the store list and the screen.
        host.click(R.id.btn_two);
        host.waitFor(() -> "删除成功".equals(Host.lastToast()));
        assertEquals(0, server.store.find(PHONE).list("shares").size());
        assertEquals("", rows(shares));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void safeArrivalListsFencesAddsOneWithAContactAndEditsOrDeletesBySwiping() {
        fence("1101", "公司", "39.908722", "116.460733", "1");
        // An empty rangeNum draws a 500 m circle and "1" a 1000 m one, as radii() shows below.
        fence("1102", "学校", "39.992957", "116.310316", "");
        JsonObject share = new JsonObject();
        for (String[] kv : new String[][] {{"id", "1201"}, {"name", "李娜"}, {"phone", "13900139000"}, {"sharePosition", "1"},
                {"shareFailure", "0"}, {"shareUseState", "0"}, {"shareViolationInfo", "0"}}) {
            share.addProperty(kv[0], kv[1]);
        }
        server.store.find(PHONE).list("shares").add(share);
        // The account is marked paid before login.
        server.store.markPaid(PHONE);
        loginToHome();
        rightMenu(3);
        host.top(SayPeace2Activity2.class);
        SwipeMenuListView list = host.view(R.id.peace_list);
        host.waitFor(() -> rows(list).equals("1 公司 北京市朝阳区建国路88号 编辑 |2 学校 北京市朝阳区建国路88号 编辑 |"));
        BaiduMap map = ((MapView) host.view(R.id.address_map)).getMap();
        // One circle per fence, in list order.
        assertEquals("[1000, 500]", radii(map));

        host.click(R.id.bottom_button);
        host.top(ChooseAddressActivity.class);
        host.click(R.id.bottom_button);
        CreateAddressBookActivity create = host.top(CreateAddressBookActivity.class);
        // A new fence starts at the chosen address.
        assertEquals("添加围栏 北京市东城区王府井大街255号", create.navigationBar.titleText.getText() + " " + text(R.id.address_text));
        host.view(R.id.advanced_options).performClick();
        ListView contacts = host.view(R.id.list_view);
        // With advanced options open the contact list holds only its add row.
        assertEquals("+ 添加共享联系人 |", rows(contacts));
        row(contacts, 0).performClick();
        host.settle();
        // The add row opens the care screen to pick a person from.
        assertEquals("关爱人列表", host.top(CareActivity.class).navigationBar.titleText.getText().toString());
        ListView people = host.view(R.id.care_date_listview);
        host.waitFor(() -> rows(people).equals("已共享车况给  “李娜” 13900139000 |"));
        people.performItemClick(row(people, 0), 0, 0);
        host.settle();
        // The chosen person is listed above the add row.
        assertEquals("已共享给 '李娜' 13900139000 删除 |+ 添加共享联系人 |", rows(host.view(R.id.list_view)));
        host.back();

        // The fences sit at positions 1 and 2 of the list.
        swipeMenu(list, 1, "编辑");
        host.top(CreateAddressBookActivity.class);
        assertEquals("修改围栏 公司", host.top(CreateAddressBookActivity.class).navigationBar.titleText.getText() + " "
                + text(R.id.name_text));
        host.back();
        swipeMenu(list, 2, "删除");
        host.waitFor(() -> rows(list).equals("1 公司 北京市朝阳区建国路88号 编辑 |"));
        // The swipe delete reached the store and removed the fence's circle from the map.
        assertEquals(1, server.store.find(PHONE).list("fences").size());
        assertEquals("[1000]", radii(map));
    }

    @Test
    public void fenceMessageOpensSafeArrivalOnItsFenceAndLongPressDeletes() {
        fence("1101", "公司", "39.908722", "116.460733", "1");
        fence("1102", "学校", "39.992957", "116.310316", "2");
        loginToHome();
        // Opens the screen on fence 1102 as a fence message would.
        host.start(SayPeaceActivity.requestIntent(app(), "1102")); // as a fence message (MessageFragment) opens it
        ListView list = host.view(R.id.peace_list);
        host.waitFor(() -> rows(list).equals("1 公司 北京市朝阳区建国路88号 编辑 |2 学校 北京市朝阳区建国路88号 编辑 |"));
        BaiduMap map = ((MapView) host.view(R.id.address_map)).getMap();
        // The map centres on that fence, and only its marker is drawn as chosen.
        assertEquals(39.992957, map.getMapStatus().target.latitude, 1e-9);
        assertTrue(highlighted(map, "1102"));
        assertFalse(highlighted(map, "1101"));
        // rangeNum "2" draws a 2000 m circle.
        assertEquals("[1000, 2000]", radii(map));
        // Long-pressing position 2 (the second fence) asks for deletion, answered by confirm().
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 2);
        confirm();
        host.waitFor(() -> rows(list).equals("1 公司 北京市朝阳区建国路88号 编辑 |"));
        assertEquals("删除成功", Host.lastToast());
        assertEquals("1101", server.store.find(PHONE).list("fences").get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void developerScreenReadsTheOnOffSetting() {
        loginToHome();
        host.start(Test2Activity.class);
        // Clears the log first, so only this click's "success" line can satisfy the wait.
        ShadowLog.clear();
        clickText("调用接口");
        host.waitFor(() -> ShadowLog.getLogsForTag("Test2Activity").stream().anyMatch(l -> "success".equals(l.msg)));
    }

    @Test
    public void aSecondGenerationDeviceOnBluetoothFollowsTheConnectionOnItsPage() throws Exception {
        // A second-generation device id with versionNum "2" takes the Bluetooth path.
        user.addProperty("obdId", "WL20160301000001");
        user.addProperty("versionNum", "2");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ObdDevice.pair("WL20160301000001");
        loginToHome();
        host.click(R.id.mainpage_note_btn);
        host.top(BluetoothMainActivity.class);
        confirm();
        host.waitFor(() -> BluetoothOBDService.BLUETOOTH_CONNECTED);
        host.back();
        toMyDevice();
        assertEquals("2固件", text(R.id.hardware_device_hardware_num, 0));
        // The app has a receiver registered for the connection change broadcast.
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction("bluetooth_connection_changed")));
        // Stopping the service clears its static connected flag.
        app().stopService(new Intent(app(), BluetoothOBDService.class));
        host.settle();
        assertFalse(BluetoothOBDService.BLUETOOTH_CONNECTED);
    }

    // ---- helpers ----

    private void toSettings() {
        // Logs in only if home is not already on top, so a test can reach settings again from
        // home.
        if (!(host.top() instanceof HomeActivity2)) {
            loginToHome();
        }
        host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.bottom_item).performClick();
        host.settle();
        host.top(SettingActivity.class);
    }

    /** The scanner stand-in: the code typed in and confirmed. */
    private void scan(String code) {
        // The scanner returns the code as if it were read and confirmed with the "确定" button.
        host.scanner(code, "确定");
        host.settle();
    }

    /** The user's address book: contact 7, 李娜, +86 139 0013 9000. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
            MatrixCursor c;
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    c.addRow(new Object[] {"+86 139 0013 9000"});
                }
            } else {
                c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[] {uri.getLastPathSegment(), "李娜"});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Row N of the right menu (3 = safe arrival), as the user taps it. */
    private void rightMenu(int row) {
        // Builds the menu row from its adapter and clicks it with row as both position and id.
        ListView menu = host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.right_list);
        menu.performItemClick(row(menu, row), row, row);
        host.settle();
    }

    /** Whether a fence's numbered marker is drawn chosen (black ring over yellow, its name shown). */
    private static boolean highlighted(BaiduMap map, String fenceId) {
        // The marker is matched through the fence stored under "bdlist" in its extra info.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && o.getExtraInfo() != null
                    && fenceId.equals(((QueryFenceResponse.List) o.getExtraInfo().getSerializable("bdlist")).id)) {
                // Robolectric's bitmap description lists what was drawn into the icon in order, so
                // the black circle coming before the yellow one marks the chosen style.
                String drawn = shadowOf(((Marker) o).getIcon().getBitmap()).getDescription();
                return drawn.indexOf("black_circle") < drawn.indexOf("yellow_circle");
            }
        }
        // Fails when no marker carries the fence.
        throw new AssertionError("no marker for fence " + fenceId);
    }

    /** The fence circles' radii in metres. */
    private static String radii(BaiduMap map) {
        java.util.List<Integer> r = new java.util.ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Only Circle overlays count, in the map's overlay order.
            if (o instanceof Circle) {
                r.add(((Circle) o).getRadius());
            }
        }
        return r.toString();
    }

    /** Opens a row's swipe menu with its own button (on a screen tall enough to show the row) and taps the item. */
    private void swipeMenu(SwipeMenuListView list, int position, String item) {
        // getChildAt needs the row to be laid out, so the position is made relative to the first
        // visible row.
        SwipeMenuLayout layout = (SwipeMenuLayout) list.getChildAt(position - list.getFirstVisiblePosition());
        layout.findViewById(R.id.update_buttom).performClick();
        host.settle();
        View v = Host.withText(layout, item);
        // The text view itself may have no listener, so the click goes to the nearest ancestor
        // that has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle();
    }

    /** A fence as AddressApi keeps what the app's AddFence sends. */
    private JsonObject fence(String id, String name, String lat, String lng, String rangeNum) {
        // The full set of fields AddFence sends, all as strings.
        JsonObject f = new JsonObject();
        for (String[] kv : new String[][] {{"id", id}, {"name", name}, {"address", "北京市朝阳区建国路88号"}, {"lat", lat},
                {"lng", lng}, {"rangeNum", rangeNum}, {"addressType", "3"}, {"inOpen", "1"}, {"outOpen", "1"}, {"remark", ""},
                {"loveShareId", ""}, {"userId", "10001"}, {"obdId", "OBD20160001"}, {"createTime", "2016-06-01 10:00:00"},
                {"status", "1"}}) {
            f.addProperty(kv[0], kv[1]);
        }
        // The returned object is the one kept in the store, so later checks see the server's edits
        // to it.
        server.store.find(PHONE).list("fences").add(f);
        return f;
    }

    private Intent last() {
        // The newest intent the host recorded as leaving the app.
        return host.external.get(host.external.size() - 1);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Each row's visible texts (headers and footers left out), rows separated by "|". */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Headers and footers report a negative view type and are skipped; no adapter gives
            // "".
            if (list.getAdapter().getItemViewType(i) >= 0) {
                sb.append(Host.texts(list.getAdapter().getView(i, null, list))).append('|');
            }
        }
        return sb.toString();
    }

    /** An expandable list's header and groups. */
    private String groups(int id) {
        ExpandableListView list = host.view(id);
        // Flat position 0 of the expandable list is its header row, which is taken first.
        StringBuilder sb = new StringBuilder(Host.texts(list.getAdapter().getView(0, null, list)).trim()).append('|');
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            // Each group view is built collapsed, so child rows are left out.
            sb.append(Host.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list))).append('|');
        }
        return sb.toString();
    }

    /** The device was unbound from the account elsewhere (as DelUserObd leaves it). */
    private void unbindOnTheServer() {
        // Clears the device fields and sets bindStatus "0", leaving the rest of the record as it
        // was.
        for (String f : new String[] {"obdId", "versionNum", "activatDate"}) {
            user.addProperty(f, "");
        }
        user.addProperty("bindStatus", "0");
    }

    /** The right menu's device icon → my device page, its device info loaded. */
    private HardwareVersion2Activity toMyDevice() {
        if (!(host.top() instanceof HomeActivity2)) {
            loginToHome();
        }
        host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.right_top_icon).performClick();
        host.settle();
        HardwareVersion2Activity page = host.top(HardwareVersion2Activity.class);
        // Waits until page 0 of the pager shows a status, which means the device info has loaded.
        host.waitFor(() -> text(R.id.hardware_status, 0).length() > 0);
        return page;
    }

    /** Types a code into the manual entry and submits it. */
    private void submit(String code) {
        host.type(R.id.hardware_write_input_et, code);
        // Submits with the manual-entry page's navigation button.
        host.top(HardwareWriteOBDActivity.class).navigationBar.rightBtn.performClick();
        host.settle();
    }

    private static View row(ListView list, int position) {
        // A fresh row view from the adapter, built with no recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the visible view showing the text (buttons without an id). */
    private void clickText(String label) {
        View v = Host.withText(host.top().getWindow().getDecorView(), label);
        if (v == null) {
            // Reports the current screen when the text is missing, so the failure shows what was
            // there.
            throw new AssertionError("no \"" + label + "\" on\n" + host.screen());
        }
        // Walks up to the nearest ancestor with a click listener, stopping at the view tree's
        // root.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle();
    }

    /** A text on the pager's page (0 device, 1 head unit) of my device page. */
    private String text(int id, int page) {
        // Reads a view on the given page of the ViewPager without paging to it.
        return host.pagerText(R.id.hardware_viewpage, page, id);
    }

    private void confirm() {
        // Presses the positive button of the most recent AlertDialog, then lets the resulting work
        // run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
