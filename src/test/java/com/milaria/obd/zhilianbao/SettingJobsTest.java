/*
 * Drives the app's settings screens end to end against an in-process test server and checks both
 * what the screens show and what ends up stored on the server. Each test logs in through the base
 * class, walks the real navigation path to a screen, types or taps, then submits with the
 * navigation bar's right button. The private helpers stand in for the user and for other apps:
 * they tap dialog views, answer camera and gallery requests with temporary PNG files, and read the
 * account record back from the server store. Asynchronous replies are awaited by polling
 * `host.waitFor`, while synchronous validation toasts are asserted straight after `submit`.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milaria.obd.zhilianbao.module.ShareModule;
import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.setting.CarTypeActivityNew;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingCarInfoActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingHelpActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingModifyPsdActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingUserInfoActivity;
import com.milaria.obd.zhilianbao.ui.menu.setting.UserAgreement;
import com.milaria.obd.zhilianbao.ui.menu.setting.feedback.InformationFeedbackActivity;
import com.milaria.obd.zhilianbao.ui.violation.CarCityListSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import cn.android_mobile.core.BasicActivity;
import standin.server.Store;

public class SettingJobsTest extends AppTestBase {

    /**
     * Looks up the server-side record of the logged-in test account fresh each time, so assertions
     * always see the latest stored state.
     */
    private Store.Account account() {
        return server.store.find(PHONE);
    }

    /** Home → right menu → its bottom item "设置". */
    private SettingActivity settings() {
        // Logs in first, so every test that starts from the settings hub also runs through the
        // login path.
        loginToHome();
        host.top(HomeActivity2.class).findViewById(R.id.menu_frame_two).findViewById(R.id.bottom_item).performClick();
        host.settle();
        return host.top(SettingActivity.class);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Polls until the supplier's value, turned into text by `String.valueOf`, equals `expected`. A
     * null value reads as "null", so a field that is not yet set keeps the wait going rather than
     * throwing.
     */
    private void await(String expected, java.util.function.Supplier<Object> actual) {
        host.waitFor(() -> expected.equals(String.valueOf(actual.get())));
    }

    private void submit() {
        ((BasicActivity) host.top()).navigationBar.rightBtn.performClick();
        // Settling after the click lets the submit handler and its dialogs or toasts run before
        // the caller asserts.
        host.settle();
    }

    /** Taps a view of the latest (bottom sheet) dialog. */
    private void inDialog(int id) {
        // Asserting that the dialog is showing stops a tap from landing on a dialog that was
        // already dismissed and is still the latest one recorded.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
        host.settle();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    /** A picture file the phone holds. */
    private static File picture(int size) throws Exception {
        // The image is left all black because only its bytes matter: tests compare the uploaded
        // bytes with this file's bytes.
        File f = File.createTempFile("photo", ".png");
        // Temporary files pile up across tests, so each one is marked to be removed when the JVM
        // exits.
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The camera or gallery app (another app) answers the top screen's last request to it. */
    private void answer(Intent result) {
        // The request being answered is the last external intent recorded, so this must be called
        // right after the tap that opened the camera or gallery.
        Intent asked = host.external.get(host.external.size() - 1);
        shadowOf(host.top()).receiveResult(asked, Activity.RESULT_OK, result);
        host.settle();
    }

    /** The camera app takes a photo into the file it was asked to write. */
    private File takePhoto() throws Exception {
        // The camera writes into the URI passed in EXTRA_OUTPUT rather than returning data, so a
        // 120-pixel PNG is copied there and the result carries no intent. `Files.copy` throws if
        // that file already exists.
        Intent asked = host.external.get(host.external.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        File out = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(picture(120).toPath(), out.toPath());
        answer(null);
        return out;
    }

    /**
     * Finds the upload record whose path matches and decodes its Base64 data back into raw bytes.
     * A path that was never uploaded fails the test with an AssertionError instead of returning
     * null.
     */
    private byte[] uploaded(String path) {
        for (Object o : account().list("uploads")) {
            JsonObject u = (JsonObject) o;
            if (u.get("path").getAsString().equals(path)) {
                return Base64.getDecoder().decode(u.get("data").getAsString());
            }
        }
        throw new AssertionError("not uploaded: " + path);
    }

    // ---- job 1: the settings hub

    @Test
    public void everySettingsRowOpensItsScreenAndTheForumOpensTheBrowser() {
        SettingActivity hub = settings();
        int[] rows = {R.id.lin_setting_user_info, R.id.lin_setting_car_info, R.id.lin_setting_help,
                R.id.lin_setting_feedback, R.id.lin_setting_care, R.id.lin_setting_hardware, R.id.lin_setting_about,
                R.id.lin_setting_share, R.id.lin_setting_change_psd, R.id.rl_setting_push, R.id.lin_setting_bbs};
        StringBuilder opened = new StringBuilder();
        // The help row is expected to set this static index to 1. Presetting it to 3 means the
        // final check sees a real assignment rather than a leftover default.
        SettingHelpActivity.mNavigationIndex = 3;
        for (int row : rows) {
            hub.findViewById(row).performClick();
            // Each call removes the started intent from the queue, so rows are read strictly one
            // per click and in the order listed.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Explicit intents are reduced to their simple class name by greedily stripping
            // everything up to the last dot, so ".ui.menu.setting.SettingHelpActivity" becomes
            // "SettingHelpActivity". Implicit ones, such as the forum link, are recorded as action
            // plus data.
            opened.append(next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    : next.getAction() + " " + next.getDataString()).append('\n');
        }
        assertEquals("SettingUserInfoActivity\nSettingCarInfoActivity\nSettingHelpActivity\nInformationFeedbackActivity\n"
                + "CareActivity\nHardwareActivity\nSettingAboutActivity\nSettingShareActivity\nSettingModifyPsdActivity\n"
                + "PushAlertActivity\nandroid.intent.action.VIEW http://bbs.carforum.example\n", opened.toString());
        assertEquals(1, SettingHelpActivity.mNavigationIndex);
    }

    // ---- job 2: user info

    /** Home → left menu → a row (0: the user's header, 1: "车辆信息"). */
    private void leftMenu(int row) {
        loginToHome();
        ListView menu = host.view(R.id.left_list);
        // The row view is built through the menu's own adapter, and its position doubles as the
        // item id, so the click goes through the same item listener a real tap would reach.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        host.settle();
    }

    @Test
    public void userInfoShowsTheUserAndSavesNicknameHeadPictureAndLicence() throws Exception {
        leftMenu(0);
        host.top(SettingUserInfoActivity.class);
        // These are the values the screen is expected to prefill from the stored account before
        // anything is edited.
        assertEquals("张伟 110101198001010011 2010-05-01 10年 李娜 13900139000", text(R.id.et_setting_user_nickname) + " "
                + text(R.id.et_setting_user_driver_num) + " " + text(R.id.tv_setting_user_driver_date) + " "
                + text(R.id.tv_setting_user_driver_year) + " " + text(R.id.et_setting_user_contact) + " "
                + text(R.id.et_setting_user_contact_phone));
        assertEquals(R.id.rb_setting_user_male, ((RadioGroup) host.view(R.id.rg_setting_user_sex)).getCheckedRadioButtonId());

        host.click(R.id.lin_setting_user_head);
        inDialog(R.id.btn_setting_user_gotophoto);
        File photo = picture(300);
        // The gallery answer carries a file URI to a 300-pixel picture; the same file's bytes are
        // later compared with what the server stored.
        answer(new Intent().setData(Uri.fromFile(photo)));
        host.click(R.id.tv_setting_user_driver_year);
        // The third year option is expected to be saved as "长期" in `driverEffectiveYear`.
        inDialog(R.id.tv_year_option_3);
        host.type(R.id.et_setting_user_nickname, "小张");
        host.view(R.id.rb_setting_user_female).performClick();
        submit();
        await("设置成功", Host::lastToast);

        JsonObject user = account().user;
        assertEquals("小张 女 长期 李娜", user.get("nickName").getAsString() + " " + user.get("sex").getAsString() + " "
                + user.get("driverEffectiveYear").getAsString() + " " + user.get("emergencyContact").getAsString());
        String head = user.get("headPic").getAsString();
        // The stored head-picture path must point to an upload whose bytes equal the chosen file
        // exactly, and the client's cached login response must hold the same path.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(head));
        assertEquals(head, UserModule.getInstance().loginResponse.user.headPic);

        // back home, the menu header shows what was saved
        host.back();
        ListView menu = host.top(HomeActivity2.class).findViewById(R.id.left_list);
        View header = menu.getAdapter().getView(0, null, menu);
        assertEquals("小张", ((TextView) header.findViewById(R.id.name)).getText().toString());
    }

    private void pickDate(int year, int month, int day) {
        host.click(R.id.tv_setting_user_driver_date);
        // The cast relies on the date field opening a platform DatePickerDialog as the latest
        // dialog.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in DatePicker: (2012, 2, 5) is 5 March and shows as "2012-3-5",
        // without the zero padding of the prefilled "2010-05-01".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void userInfoRefusesAWrongNicknameLicenceOrContactAndAFutureDate() {
        leftMenu(0);
        host.top(SettingUserInfoActivity.class);
        // Each row is nickname, licence number, contact phone and expected toast, with exactly one
        // bad field per row. For example, "11010119800101" has 14 characters against the 18 of the
        // valid licence.
        String[][] wrong = {{"", "110101198001010011", "13900139000", "请输入昵称"},
                {"小张", "11010119800101", "13900139000", "请输入正确的驾驶证号码"},
                {"小张", "110101198001010011", "1390013", "紧急联系人手机号码格式不正确"}};
        for (String[] w : wrong) {
            host.type(R.id.et_setting_user_nickname, w[0]);
            host.type(R.id.et_setting_user_driver_num, w[1]);
            host.type(R.id.et_setting_user_contact_phone, w[2]);
            submit();
            assertEquals(w[3], Host.lastToast());
        }
        // Every attempt above was refused, so the server still holds the original nickname.
        assertEquals("张伟", account().user.get("nickName").getAsString());
        pickDate(2099, 0, 1);
        // A rejected future date leaves the shown date unchanged instead of clearing it.
        assertEquals("所选起始日期不能大于今天", Host.lastToast());
        assertEquals("2010-05-01", text(R.id.tv_setting_user_driver_date));
        pickDate(2012, 2, 5);
        assertEquals("2012-3-5", text(R.id.tv_setting_user_driver_date));
    }

    // ---- job 3: car info and car type

    private String carModel() {
        return text(R.id.et_setting_car_pinpai) + " " + text(R.id.et_setting_car_changjia) + " "
                + text(R.id.et_setting_car_chexing) + " " + text(R.id.et_setting_car_biansuxiang) + " "
                + text(R.id.et_setting_car_nianfen);
    }

    @Test
    public void carInfoTakesTheDevicesVinAndItsModelThenSavesPlateCityAndEngine() {
        // Blanking the stored VIN makes the screen fill the VIN field and then look up the car
        // model for it.
        account().car.addProperty("vinCode", "");
        leftMenu(1);
        host.top(SettingCarInfoActivity.class);
        await("LSVAU2180E2123456", () -> text(R.id.et_setting_car_vn_num));
        await("大众 上海大众 朗逸 1.6L 朗逸 1.6L 手动 2014", this::carModel);
        assertEquals("京 A12345 E123456 北京", text(R.id.tv_setting_car_province) + " "
                + text(R.id.et_setting_car_plate_num) + " " + text(R.id.et_setting_car_engine_num) + " "
                + text(R.id.choose_city_text));
        host.click(R.id.lin_setting_car_provinces);
        ListView provinces = host.view(R.id.setting_province_list);
        // Position 2 of the province list is expected to be "粤", which later prefixes the saved
        // plate.
        provinces.performItemClick(null, 2, 2);
        host.settle();
        host.click(R.id.choose_city);
        host.top(CarCityListSelectActivity.class);
        host.pick("广东");
        host.pick("深圳");
        host.top(SettingCarInfoActivity.class);
        // The plate is typed in lower case without a province; the saved value "粤B54321" shows it
        // is upper-cased and prefixed with the chosen province.
        host.type(R.id.et_setting_car_plate_num, "b54321");
        host.type(R.id.et_setting_car_engine_num, "E654321");
        submit();
        await("设置成功", Host::lastToast);

        JsonObject car = account().car;
        assertEquals("粤B54321 LSVAU2180E2123456 E654321 深圳 440300 朗逸", car.get("plateNum").getAsString() + " "
                + car.get("vinCode").getAsString() + " " + car.get("engineNo").getAsString() + " "
                + car.get("city").getAsString() + " " + car.get("cityCode").getAsString() + " " + car.get("CX").getAsString());
        // Awaited rather than asserted because the client's cached car record may update after the
        // success toast.
        await("粤B54321", () -> UserModule.getInstance().loginResponse.car.plateNum);
    }

    @Test
    public void carInfoChecksPlateVinEngineAndCityAndLooksUpATypedVin() {
        // With the stored city code cleared, the fourth row, whose other fields are all valid, can
        // only fail on the missing city.
        account().car.addProperty("cityCode", "");
        leftMenu(1);
        host.top(SettingCarInfoActivity.class);
        // Each row is plate, VIN, engine number and expected toast; only one field is wrong per
        // row, such as the 16-character VIN against the 17 of the valid one.
        String[][] wrong = {{"A1234", "LSVAU2180E2123456", "E123456", "请输入正确的车牌号码"},
                {"A12345", "LSVAU2180E212345", "E123456", "请输入正确的车架号"},
                {"A12345", "LSVAU2180E2123456", "E-123", "请输入正确的发动机号"},
                {"A12345", "LSVAU2180E2123456", "E123456", "请选择城市"}};
        for (String[] w : wrong) {
            host.type(R.id.et_setting_car_plate_num, w[0]);
            host.type(R.id.et_setting_car_vn_num, w[1]);
            host.type(R.id.et_setting_car_engine_num, w[2]);
            submit();
            assertEquals(w[3], Host.lastToast());
        }
        // None of the refused submits reached the server, so the city code is still empty.
        assertEquals("", account().car.get("cityCode").getAsString());

        host.click(R.id.et_setting_car_vn_num);
        // Typing a new VIN triggers a model lookup on its own, with no submit, and an unknown VIN
        // produces the failure toast below.
        host.type(R.id.et_setting_car_vn_num, "LFV2A21K8G3045678");
        await("大众 一汽-大众 速腾 1.4T 速腾 1.4T 双离合 2016", this::carModel);
        host.type(R.id.et_setting_car_vn_num, "LZZZZ21K8G3045678");
        await("未查询到该车架号对应的车型", Host::lastToast);
    }

    @Test
    public void carTypePickerGoesFromBrandToMakerToModel() {
        leftMenu(1);
        host.top(SettingCarInfoActivity.class);
        host.click(R.id.tv_setting_car_model_num);
        CarTypeActivityNew picker = host.top(CarTypeActivityNew.class);
        // The strings returned by `host.pick` are compared with the letter-indexed listing the
        // picker is expected to show at that step.
        assertEquals("D:大众 R:日产", host.pick("大众"));
        host.pick("上海大众");
        assertEquals("L:朗逸 P:帕萨特", host.pick("朗逸"));
        host.top(SettingCarInfoActivity.class);
        // The picker's result carries brand id, brand name, model id and model name as result1 to
        // result4. The model id, 111, is what ends up stored as `categoryId`.
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("1 大众 111 朗逸", chosen.getStringExtra("result1") + " " + chosen.getStringExtra("result2") + " "
                + chosen.getStringExtra("result3") + " " + chosen.getStringExtra("result4"));
        assertEquals("大众 朗逸", text(R.id.tv_setting_car_model_num));
        submit();
        await("设置成功", Host::lastToast);
        assertEquals("111", account().car.get("categoryId").getAsString());
    }

    // ---- job 4: password

    private void changePassword(String old, String password, String again) {
        host.type(R.id.et_old_password1, old);
        host.type(R.id.change_et_password1, password);
        host.type(R.id.change_et_password2, again);
        submit();
    }

    @Test
    public void afterAChangeOnlyTheNewPasswordLogsIn() {
        settings();
        host.click(R.id.lin_setting_change_psd);
        // Changing the password, logging out and logging in again checks that the server now
        // rejects the old password and accepts the new one.
        changePassword(PASSWORD, "xyz98765", "xyz98765");
        await("修改密码成功", Host::lastToast);
        host.top(SettingActivity.class);
        host.click(R.id.setting_logout);
        confirm();
        host.top(LoginActivity2.class);
        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, PASSWORD);
        host.click(R.id.btn_loginto);
        await("密码错误", Host::lastToast);
        host.type(R.id.et_login_password, "xyz98765");
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
    }

    @Test
    public void passwordChangeNeedsEveryFieldEqualNewOnesOf6To20AndTheRightOldOne() {
        settings();
        host.click(R.id.lin_setting_change_psd);
        changePassword("", "xyz98765", "xyz98765");
        assertEquals("密码不能为空", Host.lastToast());
        changePassword(PASSWORD, "xyz98765", "xyz98766");
        assertEquals("新密码两次输入不一样", Host.lastToast());
        // A mismatch keeps the old password but clears both new-password fields.
        assertEquals(PASSWORD + "||", text(R.id.et_old_password1) + "|" + text(R.id.change_et_password1) + "|"
                + text(R.id.change_et_password2));
        // The two lengths, 5 and 21 characters, sit just outside the allowed range of 6 to 20.
        for (String length : new String[]{"xyz98", "xyz98765432109876543x"}) {
            changePassword(PASSWORD, length, length);
            assertEquals("密码长度应该为6-20位", Host.lastToast());
        }
        // The wrong old password passes the local checks and is refused by the server, so the
        // screen stays open and the stored password is unchanged.
        changePassword("abc99999", "xyz98765", "xyz98765");
        await("原密码错误", Host::lastToast);
        host.top(SettingModifyPsdActivity.class);
        assertEquals(PASSWORD, account().password);
    }

    // ---- job 5: push alerts

    private String switches() {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.iv_state1, R.id.iv_state2, R.id.iv_state3}) {
            // Each switch's state is read from the resource id its background was created from;
            // any other drawable reads as "?" so an unexpected state fails the comparison visibly.
            int bg = shadowOf(host.view(id).getBackground()).getCreatedFromResId();
            sb.append(bg == R.drawable.security_elecfence_yes ? "on " : bg == R.drawable.security_elecfence_no ? "off " : "? ");
        }
        return sb.toString().trim();
    }

    @Test
    public void pushSwitchesAreOnUntilTurnedOffAndKeepWhatWasSet() {
        settings();
        host.click(R.id.rl_setting_push);
        // With no switch stored on the server, all three are expected to show as on.
        await("on on on", this::switches);
        host.view(R.id.iv_state2).performClick();
        await("熄火提醒,设置成功!", Host::lastToast);
        assertEquals("[{\"setType\":\"2\",\"isOpen\":\"0\"}]", account().list("messageSwitches").toString());
        host.back();
        host.click(R.id.rl_setting_push);
        await("on off on", this::switches);
        host.view(R.id.iv_state2).performClick();
        await("on on on", this::switches);
        // Turning the switch back on leaves one entry for setType 2 with isOpen "1", so a repeated
        // change updates the entry instead of adding another.
        assertEquals("[{\"setType\":\"2\",\"isOpen\":\"1\"}]", account().list("messageSwitches").toString());
    }

    // ---- job 6: about, agreement, help

    @Test
    public void aboutCallsOpensTheSiteAndTheAgreementAndHelpScrollsToTheAskedSection() {
        settings();
        host.click(R.id.lin_setting_about);
        host.click(R.id.call_tel);
        host.click(R.id.call_tel2);
        host.click(R.id.website);
        StringBuilder out = new StringBuilder();
        // Dial and browser intents go to other apps, so they are read from the external-intent log
        // in the order they were tapped.
        host.external.forEach(i -> out.append(i.getAction()).append(' ').append(i.getDataString()).append('\n'));
        assertEquals("android.intent.action.DIAL tel:4001234567\nandroid.intent.action.DIAL tel:8001234567\n"
                + "android.intent.action.VIEW http://www.carmaker.example\n", out.toString());
        host.click(R.id.yonghuxieyi);
        assertEquals("file:///android_asset/ivoka_minix_license_agreement.htm",
                shadowOf((android.webkit.WebView) host.top(UserAgreement.class).findViewById(R.id.webview)).getLastLoadedUrl());
        host.back();
        // Two backs leave the agreement page and then the about page, returning to the settings
        // hub.
        host.back();

        host.click(R.id.lin_setting_car_info);
        host.click(R.id.lin_setting_car_help1);
        // The help screen's scroll is expected to happen on window focus, so focus is delivered by
        // hand here.
        host.top(SettingHelpActivity.class).onWindowFocusChanged(true);
        ScrollView help = host.view(R.id.sv_setting_help);
        // as far toward section 5 as the page scrolls
        int end = help.getChildAt(0).getHeight() - help.getHeight();
        assertTrue(help.getScrollY() > 0);
        assertEquals(Math.min(host.view(R.id.lin_setting_help_5).getTop(), end), help.getScrollY());
    }

    // ---- job 7: share binding

    @Test
    public void shareBindingShowsThatNoPlatformIsSignedIn() {
        settings();
        host.click(R.id.lin_setting_share);
        assertEquals("未绑定 未绑定 未绑定", text(R.id.setting_share_sina_text) + " "
                + text(R.id.setting_share_tencent_weibo_text) + " " + text(R.id.setting_share_renren_text));
        assertEquals(Color.parseColor("#999999"), ((TextView) host.view(R.id.setting_share_sina_name)).getCurrentTextColor());
        host.click(R.id.setting_share_sina);
        // With no platform signed in, tapping Sina shows no progress indicator, only the failure
        // toast, and the bind flag stays false.
        assertFalse(host.progressShown());
        assertEquals("授权失败.", Host.lastToast());
        assertFalse(ShareModule.getInstance().isBindSINA);
        assertEquals("未绑定", text(R.id.setting_share_sina_text));
    }

    // ---- job 8: feedback

    private ListView comments() {
        return ((PullToRefreshListView) host.view(R.id.pull_refresh_list)).getRefreshableView();
    }

    private void pullForMore() {
        ((PullToRefreshListView) host.view(R.id.pull_refresh_list)).setRefreshing();
        host.settle();
    }

    private InformationFeedbackActivity feedback() {
        settings();
        host.click(R.id.lin_setting_feedback);
        // The first page of comments holds ten entries; tests wait for it before acting.
        host.waitFor(() -> comments().getAdapter().getCount() == 10);
        return host.top(InformationFeedbackActivity.class);
    }

    @Test
    public void feedbackPagesEarlierCommentsAndSendsTextWithAPhoto() throws Exception {
        feedback();
        pullForMore();
        // The pull for more adds the two remaining comments, giving 12 in all.
        host.waitFor(() -> comments().getAdapter().getCount() == 12);
        // Clearing the recorded toasts keeps the next wait from matching an older toast.
        ShadowToast.reset();
        pullForMore();
        await("没有数据了！", Host::lastToast);
        // An empty extra page leaves the list as it was.
        assertEquals(12, comments().getAdapter().getCount());

        host.click(R.id.choose_pic_button);
        inDialog(R.id.btn_setting_user_take_picture);
        File photo = takePhoto();
        assertEquals(1, ((ViewGroup) host.view(R.id.gallery)).getChildCount());
        host.type(R.id.edit_text, "导航声音太小");
        host.click(R.id.send_button);
        await("反馈已提交，谢谢", Host::lastToast);

        // The newest comment is at index 0 of the server's list, and its file path must lead to an
        // upload with the photo's bytes.
        JsonObject sent = account().list("comments").get(0).getAsJsonObject();
        assertEquals("导航声音太小", sent.get("content").getAsString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(sent.get("file").getAsString()));
        // After sending, the list reloads to its first page with the new comment on top, and the
        // photo strip and text box are reset.
        host.waitFor(() -> comments().getAdapter().getCount() == 10);
        View first = comments().getAdapter().getView(0, null, comments());
        assertEquals("导航声音太小", ((TextView) first.findViewById(R.id.question)).getText().toString());
        assertEquals(View.GONE, host.view(R.id.gallery).getVisibility());
        assertEquals("", text(R.id.edit_text));
    }

    @Test
    public void emptyFeedbackIsRefusedAndAPhotoRemovedByLongPressIsNotSent() throws Exception {
        feedback();
        host.click(R.id.send_button);
        assertEquals("请输入反馈内容", Host.lastToast());
        // The refused empty send left the server's twelve comments untouched.
        assertEquals(12, account().list("comments").size());

        host.click(R.id.choose_pic_button);
        inDialog(R.id.btn_setting_user_gotophoto);
        answer(new Intent().setData(Uri.fromFile(picture(80))));
        View gallery = host.view(R.id.gallery);
        View photo = ((ViewGroup) gallery).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        float x = photo.getLeft() + photo.getWidth() / 2f, y = photo.getTop() + photo.getHeight() / 2f;
        // A down and an up at the photo's centre, with `host.later(1)` run between them, stand in
        // for a long press on the first photo.
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        host.later(1);
        gallery.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Confirming the dialog the long press opened removes the photo; with none left, the strip
        // is hidden.
        confirm();
        assertEquals(View.GONE, gallery.getVisibility());
        host.type(R.id.edit_text, "删掉了图片");
        host.click(R.id.send_button);
        await("反馈已提交，谢谢", Host::lastToast);
        JsonObject sent = account().list("comments").get(0).getAsJsonObject();
        // Joining content and file with a space gives "删掉了图片 ", so the comment was stored with an
        // empty file path. The empty upload list shows that no picture bytes were sent.
        assertEquals("删掉了图片 ", sent.get("content").getAsString() + " " + sent.get("file").getAsString());
        assertEquals(0, account().list("uploads").size());
    }
}
