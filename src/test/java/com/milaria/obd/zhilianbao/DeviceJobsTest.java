package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareActivity2;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareFailActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareVersion2Activity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWriteOBDActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareDelActivity;
import com.milaria.obd.zhilianbao.ui.menu.hardware.HardwareWaitActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.android_mobile.toolkit.CacheUtil;

/** Issue 16: the device (activate, bind, unbind, head unit, info, renew), care and sharing, safe arrival. */
public class DeviceJobsTest extends AppTestBase {

    private JsonObject user;

    @Before
    public void fresh() {
        MobclickAgent.EVENTS.clear();
        user = server.store.find(PHONE).user;
    }

    @Test
    public void unbindThenActivateFromSettingsByScanning() {
        toSettings();
        host.click(R.id.lin_setting_hardware);
        host.top(HardwareActivity.class);
        host.waitFor(() -> "OBD20160001".equals(text(R.id.hardware_label1)));
        host.click(R.id.hardware_button);
        host.top(HardwareDelActivity.class);
        host.waitFor(() -> text(R.id.hardware_scuess_version_num_tv).equals("设备软件版本号:WL1.2.8"));
        host.click(R.id.hardware_scuess_unband_btn);
        confirm();
        assertEquals("解绑成功", Host.lastToast());
        // home asks for the user's data again and, unbound, opens the wizard's activation step
        assertEquals(3, host.top(RegisterActivity.class).getIntent().getIntExtra("key_step", 0));
        host.back();
        assertEquals("0 ", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString());
        assertEquals("绑定设备", text(R.id.hardware_label3));

        host.click(R.id.hardware_button);
        scan("OBD20160002");
        host.waitFor(() -> "设备激活成功".equals(Host.lastToast()));
        host.top(HardwareWaitActivity.class);
        assertEquals("2 OBD20160002 2", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString()
                + " " + user.get("versionNum").getAsString());
        assertEquals("[onBindSuccess, onBindFail, onBindSuccess]", MobclickAgent.EVENTS.toString());
        assertFalse(host.view(R.id.hardware_wait_btn).isEnabled());
        host.later(31);
        host.click(R.id.hardware_wait_btn);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
    }

    @Test
    public void typedCodeIsCheckedAndADeviceThatNeverReportsFailsAtThePollLimit() {
        toSettings();
        unbindOnTheServer();
        host.click(R.id.lin_setting_hardware);
        host.waitFor(() -> "绑定设备".equals(text(R.id.hardware_label3)));
        host.click(R.id.hardware_button);
        clickText("手动输入");
        assertEquals(0, host.top(HardwareWriteOBDActivity.class).getIntent().getIntExtra("scan_type", -1));
        submit("");
        assertEquals("输入设备号为空", Host.lastToast());
        submit("OBD20169999");
        host.waitFor(() -> "设备号不存在".equals(Host.lastToast()));
        submit("OBD20150888");
        host.waitFor(() -> "该设备已被绑定".equals(Host.lastToast()));
        submit("OBD20160004");
        host.waitFor(() -> host.top() instanceof HardwareWaitActivity);
        assertEquals("1", user.get("bindStatus").getAsString());
        for (int poll = 2; poll <= 5; poll++) {
            host.later(60);
        }
        host.waitFor(() -> "OBD激活失败".equals(Host.lastToast()));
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
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.textView1).getVisibility());
        row(rows, 1).findViewById(R.id.textView1).performClick();
        host.settle();
        scan("IVI2016A00000001");
        host.waitFor(() -> "IVI2016A00000001".equals(user.get("iviId").getAsString()));
        assertEquals(View.INVISIBLE, row(rows, 1).findViewById(R.id.textView1).getVisibility());
        host.back();
        ViewPager pager = host.view(R.id.hardware_viewpage);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        host.settle();
        assertEquals("设备号码：IVI2016A00000001", text(R.id.hardware_device_num, 1));
        host.click(R.id.hardware_label_bottom);
        confirm();
        host.waitFor(() -> "解除绑定".equals(Host.lastToast()));
        assertEquals("", user.get("iviId").getAsString());
        assertEquals(1, pager.getAdapter().getCount());

        page.navigationBar.rightBtn.performClick();
        host.settle();
        ListView again = host.view(R.id.listView1);
        row(again, 1).findViewById(R.id.textView1).performClick();
        host.settle();
        clickText("手动输入");
        assertEquals(1, host.top(HardwareWriteOBDActivity.class).getIntent().getIntExtra("scan_type", -1));
        submit("IVI2016A0000002");
        assertEquals("设备号长度有误", Host.lastToast());
        submit("IVI2015B00000888");
        host.waitFor(() -> "该车机已被绑定".equals(Host.lastToast()));
        submit("IVI2016A00000002");
        host.waitFor(() -> "绑定成功".equals(Host.lastToast()));
        assertEquals("IVI2016A00000002", user.get("iviId").getAsString());
        assertEquals("IVI2016A00000002", UserModule.getInstance().loginResponse.user.iviId);
    }

    @Test
    public void myDeviceShowsItsStateAndUnbindsThenTheOtherDevicePageBindsATypedCode() throws Exception {
        toMyDevice();
        assertEquals("OBD20160001 已激活 套餐剩余时间：0天 1固件", text(R.id.hardware_device_num, 0) + " "
                + text(R.id.hardware_status, 0) + " " + text(R.id.hardware_stop_time, 0) + " " + text(R.id.hardware_device_hardware_num, 0));
        assertEquals("解除绑定", text(R.id.hardware_label_bottom));
        CacheUtil.saveInterfaceCache("probe", "cached");
        host.click(R.id.hardware_label_bottom);
        confirm();
        assertEquals("解绑成功", Host.lastToast());
        assertEquals("0 0", user.get("bindStatus").getAsString() + " " + UserModule.getInstance().loginResponse.user.bindStatus);
        assertEquals(null, CacheUtil.getInterfaceCache("probe"));
        assertEquals("[onBindFail]", MobclickAgent.EVENTS.toString());
        host.top(RegisterActivity.class);

        host.start(HardwareActivity2.class);
        host.waitFor(() -> "未绑定".equals(text(R.id.hardware_status)));
        assertEquals("绑定设备", text(R.id.hardware_label3));
        host.click(R.id.hardware_label3);
        clickText("手动输入");
        submit("OBD20160002");
        host.waitFor(() -> "绑定成功".equals(Host.lastToast()));
        host.top(HomeActivity2.class);
        assertEquals("2 OBD20160002", user.get("bindStatus").getAsString() + " " + user.get("obdId").getAsString());
    }

    // ---- helpers ----

    private void toSettings() {
        loginToHome();
        host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.bottom_item).performClick();
        host.settle();
        host.top(SettingActivity.class);
    }

    /** The scanner stand-in: the code typed in and confirmed. */
    private void scan(String code) {
        CaptureActivity scanner = host.top(CaptureActivity.class);
        ViewGroup layout = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(1)).setText(code);
        clickText("确定");
    }

    /** The device was unbound from the account elsewhere (as DelUserObd leaves it). */
    private void unbindOnTheServer() {
        for (String f : new String[] {"obdId", "versionNum", "activatDate"}) {
            user.addProperty(f, "");
        }
        user.addProperty("bindStatus", "0");
    }

    /** The right menu's device icon → my device page, its device info loaded. */
    private HardwareVersion2Activity toMyDevice() {
        loginToHome();
        host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.right_top_icon).performClick();
        host.settle();
        HardwareVersion2Activity page = host.top(HardwareVersion2Activity.class);
        host.waitFor(() -> text(R.id.hardware_status, 0).length() > 0);
        return page;
    }

    /** Types a code into the manual entry and submits it. */
    private void submit(String code) {
        host.type(R.id.hardware_write_input_et, code);
        host.top(HardwareWriteOBDActivity.class).navigationBar.rightBtn.performClick();
        host.settle();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the visible view showing the text (buttons without an id). */
    private void clickText(String label) {
        View v = find(host.top().getWindow().getDecorView(), label);
        if (v == null) {
            throw new AssertionError("no \"" + label + "\" on\n" + host.screen());
        }
        v.performClick();
        host.settle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A text on the pager's page (0 device, 1 head unit) of my device page. */
    private String text(int id, int page) {
        ViewPager pager = host.view(R.id.hardware_viewpage);
        android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page);
        return f.getView() == null ? "" : ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
