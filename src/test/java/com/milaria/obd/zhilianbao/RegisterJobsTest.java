/*
 * Tests account creation and device binding through the RegisterActivity wizard, password reset,
 * the legacy register screen and completing missing info, checking both the toasts and what the
 * in-memory server.store holds afterwards. The wizard's position is read from step_progress_bar,
 * whose value runs one ahead of the step numbers in the inline comments: page "0: phone" is
 * progress 1, and "9" is progress 10. SMS codes are read from server.store.smsCodes, so tests type
 * exactly what the store issued. The @Before method empties the UserModule singleton so that no
 * login carries over between tests. The toast helper resets ShadowToast after each match, so a
 * repeated message has to appear afresh.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvevik.service.response.LoginResponse;
import com.milaria.obd.zhilianbao.manager.map.BaiduMapLocationHelper;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.account.LoginWarnActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterStoreNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.android_mobile.core.BasicActivity;
import standin.server.Store;

/** Register and bind the device (the 14-step wizard), reset a forgotten password. */
public class RegisterJobsTest extends AppTestBase {

    /**
     * NEW_PHONE has no account until a test registers it, so the reset test can use it to trigger
     * the unregistered-number toast. Its last four digits are what the legacy completion tip
     * shows.
     */
    private static final String NEW_PHONE = "13912345678", NEW_PASSWORD = "pass5678";

    /** A fresh process: nobody logged in (UserModule is a static singleton). */
    @Before
    public void freshProcess() {
        UserModule.getInstance().loginResponse = new LoginResponse();
    }

    @Test
    public void registerBindDeviceAndCompleteFromTheGuide() {
        toGuide();
        host.click(R.id.btn_to_join);
        host.top(RegisterActivity.class);

        // 0: phone, confirm dialog, code sent
        host.type(R.id.phone_number, NEW_PHONE);
        host.click(R.id.bottom_button);
        // The code is sent only after the confirm dialog's positive button.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        host.waitFor(() -> step() == 2);
        // 1: the code the phone received
        host.type(R.id.identifying_code, server.store.smsCodes.get(NEW_PHONE));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 3);
        // 2: password twice → account created
        host.type(R.id.password_input, NEW_PASSWORD);
        host.type(R.id.password_input_second, NEW_PASSWORD);
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 4);
        // 3: scan the device code → activated, on to the hints
        host.click(R.id.bottom_button);
        // A scanned and confirmed device number skips progress 5, which is the manual-entry page,
        // and lands on 6.
        host.scanner("OBD20160002", "确定");
        host.settle();
        host.waitFor(() -> step() == 6);
        // Each press on the hint pages advances exactly one step, from 6 to 10.
        for (int s = 6; s < 10; s++) {
            host.click(R.id.bottom_button);
            assertEquals(s + 1, step());
        }
        // 9: VIN read by the device, province picked, plate and engine typed
        host.waitFor(() -> "LFV2A21K8G3045678".equals(text(R.id.vin_code)));
        host.click(R.id.choose_city_text);
        ListView provinces = host.view(R.id.setting_province_list);
        provinces.performItemClick(null, 2, 2); // 粤
        host.settle();
        // the location helper's next fix leaves the picked province as it is
        BaiduMapLocationHelper.getLocationInstance().requestLocationUpdates();
        host.settle();
        // The plate is typed in lower case and stored upper-cased, after the picked province.
        host.type(R.id.input_code, "b12345");
        host.type(R.id.input_motor_code, "EA211X");
        host.click(R.id.bottom_button2);
        // 10: car model from the VIN, saved
        host.waitFor(() -> "速腾".equals(text(R.id.chexing)));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 12);
        // 11: driver licence
        host.type(R.id.license_code, "44030119900101123X");
        host.click(R.id.date_view);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2012, 4, 6);
        // The date dialog is also an AlertDialog, so its OK button is reached this way.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.click(R.id.date_long_view);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_year_option_2).performClick();
        // The chosen option's text is kept so it can be compared with the stored
        // driverEffectiveYear.
        String years = text(R.id.date_long_view);
        host.click(R.id.bottom_button2);
        assertEquals(13, step());
        // 12: personal info with the store picked from the province/city list
        host.type(R.id.nick_name, "小王");
        host.view(R.id.sex_female).performClick();
        host.click(R.id.store_name);
        host.top(RegisterStoreNameActivity.class);
        host.waitFor(() -> ((ListView) host.view(R.id.province_list)).getCount() > 0);
        ListView list = host.view(R.id.province_list);
        assertEquals("A 安徽 B 北京 C 重庆 G 广东 Z 浙江", rows(list)); // grouped by pinyin, 重庆 read chongqing
        View letters = host.view(R.id.letter_view);
        // The touch y is 6.5/26 of the bar's height, the middle of the seventh of 26 equal letter
        // bands, that is "G".
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 6.5f / 26, 0));
        // Headers and names share the list: A 0, 安徽 1, B 2, 北京 3, C 4, 重庆 5, G 6.
        assertEquals(6, list.getSelectedItemPosition()); // touching "G" jumps to its header
        clickListRow(host.view(R.id.province_list), "广东");
        clickListRow(host.view(R.id.city_list), "深圳南山店");
        host.top(RegisterActivity.class);
        assertEquals("深圳南山店", text(R.id.store_name));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 14);
        // 13: complete → logs in → home
        host.click(R.id.bottom_button);
        host.waitFor(() -> host.top() instanceof HomeActivity2);

        Store.Account a = server.store.find(NEW_PHONE);
        assertEquals(NEW_PASSWORD, a.password);
        assertEquals(a.token, UserModule.getInstance().loginResponse.token);
        // After binding, obdId is the scanned device, with bindStatus "2" and versionNum "2".
        assertEquals("OBD20160002 2 2", s(a.user, "obdId") + " " + s(a.user, "bindStatus") + " " + s(a.user, "versionNum"));
        assertEquals("粤B12345 LFV2A21K8G3045678 EA211X 一汽-大众 速腾 2016", s(a.car, "plateNum") + " "
                + s(a.car, "vinCode") + " " + s(a.car, "engineNo") + " " + s(a.car, "CJ") + " " + s(a.car, "CX") + " " + s(a.car, "NK"));
        assertEquals("44030119900101123X 2012-5-6 " + years, s(a.user, "driverNum") + " "
                + s(a.user, "driverEffectiveDate") + " " + s(a.user, "driverEffectiveYear"));
        assertEquals("小王 女 440000 440300", s(a.user, "nickName") + " " + s(a.user, "sex") + " "
                + s(a.user, "companyId") + " " + s(a.user, "deptId"));
    }

    @Test
    public void resetForgottenPasswordThenOnlyTheNewOneLogsIn() {
        toLogin();
        host.click(R.id.btn_forget_password);
        host.type(R.id.reset_password_edittext, PHONE);
        next();
        host.waitFor(() -> host.top().findViewById(R.id.reset_password2_edittext) != null);
        // The second page shows the phone's tail so the user can see where the code went.
        assertTrue(text(R.id.reset_password2_text).contains("尾号为8000"));
        host.type(R.id.reset_password2_edittext, server.store.smsCodes.get(PHONE));
        next();
        host.waitFor(() -> host.top().findViewById(R.id.reset_password3_edittext1) != null);
        host.type(R.id.reset_password3_edittext1, "newpass99");
        host.type(R.id.reset_password3_edittext2, "newpass99");
        next();
        host.waitFor(() -> host.top() instanceof LoginActivity2);

        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, PASSWORD);
        // The old PASSWORD is refused after the reset.
        host.click(R.id.btn_loginto);
        toast("密码错误");
        host.top(LoginActivity2.class);
        host.type(R.id.et_login_password, "newpass99");
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
    }

    @Test
    public void resetRefusesBadNumbersCodesAndPasswords() {
        toLogin();
        host.click(R.id.btn_forget_password);
        next();
        toast("请输入手机号");
        // Both inputs fail the format check: ten digits, and eleven characters that include a
        // letter.
        for (String bad : new String[]{"1380013800", "1380013800a"}) {
            host.type(R.id.reset_password_edittext, bad);
            next();
            toast("手机号码格式不正确");
        }
        host.type(R.id.reset_password_edittext, NEW_PHONE);
        next();
        toast("该手机号未注册");
        // An unregistered number gets its toast before any code is issued.
        assertTrue(server.store.smsCodes.isEmpty());

        host.type(R.id.reset_password_edittext, PHONE);
        next();
        host.waitFor(() -> host.top().findViewById(R.id.reset_password2_resend) != null);
        String first = server.store.smsCodes.get(PHONE);
        next();
        toast("请输入验证码");
        // Whatever the issued code is, this picks a six-digit code that differs from it.
        host.type(R.id.reset_password2_edittext, first.equals("000000") ? "111111" : "000000");
        next();
        toast("验证码错误");
        // resend after the 60 s countdown: the old code no longer counts
        TextView resend = host.view(R.id.reset_password2_resend);
        // The resend link stays disabled until the 60 s have passed.
        assertFalse(resend.isEnabled());
        host.later(60);
        assertTrue(resend.isEnabled());
        resend.performClick();
        host.waitFor(() -> !first.equals(server.store.smsCodes.get(PHONE)));
        String second = server.store.smsCodes.get(PHONE);
        if (!first.equals(second)) {
            host.type(R.id.reset_password2_edittext, first);
            next();
            toast("验证码错误");
        }
        host.type(R.id.reset_password2_edittext, second);
        next();
        host.waitFor(() -> host.top().findViewById(R.id.reset_password3_edittext1) != null);

        String[][] cases = {{"", "", "请输入密码"}, {"abcdef1", "abcdef2", "两次输入密码不一致"},
                {"abc12", "abc12", "密码长度应该为6-20位"}, {"a23456789012345678901", "a23456789012345678901", "密码长度应该为6-20位"}};
        for (String[] c : cases) {
            host.type(R.id.reset_password3_edittext1, c[0]);
            host.type(R.id.reset_password3_edittext2, c[1]);
            next();
            toast(c[2]);
        }
        // None of the refused attempts changed the stored password.
        assertEquals(PASSWORD, server.store.find(PHONE).password);
    }

    @Test
    public void legacyRegisterScreenRegistersAndLogsIn() {
        host.start(com.milaria.obd.zhilianbao.ui.account.RegisterActivity.class);
        host.type(R.id.et_ra_area_code, "+86");
        host.type(R.id.et_ra_phone_num, NEW_PHONE);
        next();
        // page() is the index of the legacy ViewPager, running from 0 (phone) to 3 (done).
        host.waitFor(() -> page() == 1);
        host.type(R.id.tv_area_code, server.store.smsCodes.get(NEW_PHONE));
        next();
        host.waitFor(() -> page() == 2);
        host.type(R.id.et_password1, NEW_PASSWORD);
        host.type(R.id.et_password2, NEW_PASSWORD);
        next();
        host.waitFor(() -> page() == 3);
        assertEquals(NEW_PASSWORD, server.store.find(NEW_PHONE).password);
        assertTrue(text(R.id.complete_tip).contains("5678"));
        host.click(R.id.btn_login_app);
        // logged in; home finds no device bound and opens the wizard at step 3
        host.waitFor(() -> host.top() instanceof RegisterActivity);
        assertEquals(4, step());
        assertEquals(server.store.find(NEW_PHONE).token, UserModule.getInstance().loginResponse.token);
    }

    @Test
    public void accountStepsRefuseWrongEntriesResendTheCodeAndSkipTheScan() {
        toGuide();
        host.click(R.id.btn_to_join);
        host.type(R.id.phone_number, "1391234567");
        host.click(R.id.bottom_button);
        toast("手机号码格式不正确");
        // A malformed number is refused before the confirm dialog is ever shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        host.type(R.id.phone_number, PHONE);
        host.click(R.id.bottom_button);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        toast("该手机号已注册");
        // An existing account gets its toast without a code being issued.
        assertTrue(server.store.smsCodes.isEmpty());
        host.type(R.id.phone_number, NEW_PHONE);
        host.click(R.id.bottom_button);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        host.waitFor(() -> step() == 2);

        // resend: a new code replaces the old one, then the link waits 60 s
        String first = server.store.smsCodes.get(NEW_PHONE);
        host.click(R.id.time_text);
        // The link turning unclickable marks the resend as done, and the new code has been stored
        // by then.
        host.waitFor(() -> !host.view(R.id.time_text).isClickable());
        String second = server.store.smsCodes.get(NEW_PHONE);
        host.later(30);
        assertEquals(host.top().getString(R.string.identifying_code_timer_text, 29), text(R.id.time_text));
        host.later(30);
        // The link comes back only after the full 60 s.
        assertTrue(host.view(R.id.time_text).isClickable());
        host.type(R.id.identifying_code, first);
        host.click(R.id.bottom_button);
        // The old code counts as wrong only when the store actually issued a different one.
        if (!first.equals(second)) {
            toast("验证码错误");
            assertEquals(2, step());
        }
        host.type(R.id.identifying_code, second);
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 3);

        String[][] cases = {{"", "x", "密码不能为空"}, {"abc12", "abc12", "密码长度应该为6-20位"},
                {"abcdef1", "abcdef2", "两次输入密码不一样"}};
        for (String[] c : cases) {
            host.type(R.id.password_input, c[0]);
            host.type(R.id.password_input_second, c[1]);
            host.click(R.id.bottom_button);
            toast(c[2]);
        }
        assertEquals("", text(R.id.password_input) + text(R.id.password_input_second)); // cleared after the mismatch
        // No account exists until a valid password pair is accepted.
        assertEquals(null, server.store.find(NEW_PHONE));
        assertEquals(3, step());
        // registered; skipping the scan goes straight to the car data (step 9)
        host.type(R.id.password_input, NEW_PASSWORD);
        host.type(R.id.password_input_second, NEW_PASSWORD);
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 4);
        host.click(R.id.bottom_button);
        host.scanner(null, "跳过");
        host.settle();
        assertEquals(10, step());
        // Skipping the scan leaves the new account unbound, with bindStatus "0".
        assertEquals("0", s(server.store.find(NEW_PHONE).user, "bindStatus"));
    }

    @Test
    public void unboundUserBindsFromHomeTypingTheCode() {
        JsonObject user = server.store.find(PHONE).user;
        user.addProperty("obdId", "");
        user.addProperty("bindStatus", "0");
        JsonObject other = server.store.register("13700000000", "other123").user;   // holds OBD20160002
        other.addProperty("obdId", "OBD20160002");
        other.addProperty("bindStatus", "2");
        toLogin();
        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, PASSWORD);
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof RegisterActivity);
        assertEquals(4, step());
        host.click(R.id.bottom_button);
        // Choosing manual entry goes to progress 5 instead of skipping it.
        host.scanner(null, "手动输入");
        host.settle();
        assertEquals(5, step());
        // Whitespace counts as empty. An unknown number and a device bound to another account are
        // refused in turn.
        String[][] cases = {{" ", "输入设备号为空"}, {"OBD29990001", "设备号不存在"}, {"OBD20160002", "该设备已被绑定"}};
        for (String[] c : cases) {
            host.type(R.id.code_edit_text, c[0]);
            host.click(R.id.bottom_button);
            toast(c[1]);
        }
        host.type(R.id.code_edit_text, "OBD20160004");   // has not reported in yet: activating
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 6);
        host.click(R.id.bottom_button);
        // One step forward and then back returns to 6.
        host.click(R.id.bottom_button_pre);
        assertEquals(6, step());
        for (int s = 6; s < 10; s++) {
            host.click(R.id.bottom_button);
        }
        // 9: the logged-in car fills the form (this device read no VIN); skipping asks first
        assertEquals("京 A12345 LSVAU2180E2123456", text(R.id.choose_city_text) + " " + text(R.id.input_code) + " " + text(R.id.vin_code));
        // Skipping the car page asks for confirmation first, then jumps to progress 12, the
        // licence page. The second skip reaches progress 13.
        host.click(R.id.bottom_button1);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(12, step());
        host.click(R.id.bottom_button1);
        host.click(R.id.bottom_button);
        toast("请输入昵称");
        host.type(R.id.nick_name, "老张");
        // A seven-digit emergency number is refused, while an empty one is accepted.
        host.type(R.id.emergency_contact_phone, "1390000");
        host.click(R.id.bottom_button);
        toast("紧急联系人手机号码格式不正确");
        host.type(R.id.emergency_contact_phone, "");
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 14);
        host.click(R.id.bottom_button);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        assertTrue(host.screen().contains("设备已绑定，正在激活中"));
        assertEquals("OBD20160004 老张 13900139000", s(user, "obdId") + " " + s(user, "nickName") + " " + s(user, "emergencyContactPhone"));
    }

    @Test
    public void completingInfoFromTheReminderChecksCarAndLicence() {
        server.store.find(PHONE).car.addProperty("vinCode", "LSVAU2180E2000001");
        loginToHome();
        host.start(LoginWarnActivity.class); // nothing in the app starts it
        host.click(R.id.btn_to_complete_info);
        // With every field already present, the completion button opens the wizard at the car
        // page, progress 10.
        assertEquals(10, step()); // all info there → step 9
        // the VIN the device read replaces the one of the logged-in car
        host.waitFor(() -> "LSVAU2180E2123456".equals(text(R.id.vin_code)));

        // The plate must have six characters after the province. The VIN must have seventeen
        // characters, and neither the VIN nor the engine number may contain '-'. Each refusal
        // keeps the wizard at progress 10.
        String[][] cases = {{"A1234", "LSVAU2180E2123456", "E1", "请输入正确的车牌号码"},
                {"A12345", "LSVAU2180E212345", "E1", "请输入正确的车架号"},
                {"A12345", "LSVAU2180E212345-", "E1", "请输入正确的车架号"},
                {"A12345", "LSVAU2180E2123456", "E-1", "请输入正确的发动机号"}};
        for (String[] c : cases) {
            host.type(R.id.input_code, c[0]);
            host.type(R.id.vin_code, c[1]);
            host.type(R.id.input_motor_code, c[2]);
            host.click(R.id.bottom_button2);
            toast(c[3]);
            assertEquals(10, step());
        }
        host.type(R.id.vin_code, "WDD2040011A123456");
        host.type(R.id.input_motor_code, "M271");
        host.click(R.id.bottom_button2);
        // A well-formed VIN with no known model is refused by the lookup. input_again then
        // restores the device's VIN.
        toast("未查询到该车架号对应的车型");
        host.click(R.id.input_again);
        assertEquals(10, step());
        host.waitFor(() -> "LSVAU2180E2123456".equals(text(R.id.vin_code))); // again the device's VIN
        host.type(R.id.vin_code, "LGBH52E01FY123456");
        host.click(R.id.bottom_button2);
        host.waitFor(() -> "轩逸".equals(text(R.id.chexing)));
        host.click(R.id.bottom_button);
        host.waitFor(() -> step() == 12);
        JsonObject car = server.store.find(PHONE).car;
        // The stored plate joins the province and the typed plate. The brand and city come from
        // the VIN lookup and the account.
        assertEquals("京A12345 LGBH52E01FY123456 M271 日产 北京", s(car, "plateNum") + " " + s(car, "vinCode") + " "
                + s(car, "engineNo") + " " + s(car, "PP") + " " + s(car, "city"));
        // A sixteen-digit id and an eighteen-character id ending in 'Y' are both refused with the
        // same toast.
        for (String id : new String[]{"4403011990010112", "44030119900101123Y"}) {
            host.type(R.id.license_code, id);
            host.click(R.id.bottom_button2);
            toast(host.top().getString(R.string.toast_driver_error_tip));
        }
        assertEquals(12, step());
    }

    // ---- helpers

    private void toGuide() {
        // This launches the app, checks the agreement box, confirms the dialog, and waits for the
        // guide screen with its join and login buttons.
        host.launch();
        host.click(R.id.is_checked);
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
    }

    private void toLogin() {
        toGuide();
        host.click(R.id.btn_to_login);
        host.top(LoginActivity2.class);
    }

    /** The navigation bar's right button (下一步 / 确认). */
    private void next() {
        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        // Settling lets the click's immediate work run before the test reads the next screen.
        host.settle();
    }

    /** Waits for the toast (replies come in the background), then forgets it. */
    private void toast(String expected) {
        host.waitFor(() -> expected.equals(Host.lastToast()));
        // Without the reset, a loop expecting the same message twice would pass on the stale
        // toast.
        ShadowToast.reset();
    }

    /** The page of the legacy register screen. */
    private int page() {
        return ((android.support.v4.view.ViewPager) host.view(R.id.vp_register)).getCurrentItem();
    }

    private int step() {
        // The progress value is one ahead of the step numbers used in the inline comments.
        return ((ProgressBar) host.view(R.id.step_progress_bar)).getProgress();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static String s(JsonObject o, String key) {
        // Gson's get returns null for a missing key, so an absent field fails with a
        // NullPointerException instead of a comparison.
        return o.get(key).getAsString();
    }

    private void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        host.settle();
    }

    private static String rowText(ListView list, int i) {
        // Each row is built fresh from the adapter, and its name view is read.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString();
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(rowText(list, i));
        }
        return sb.toString();
    }

    private void clickListRow(ListView list, String name) {
        // performClick returns false when the row has no click listener. The list's item click is
        // then used instead.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(rowText(list, i))) {
                View row = list.getAdapter().getView(i, null, list);
                if (!row.performClick()) {
                    list.performItemClick(row, i, i);
                }
                host.settle();
                return;
            }
        }
        // Failing here names the row that was not found, rather than letting a later screen check
        // fail.
        throw new AssertionError("no row " + name);
    }
}
