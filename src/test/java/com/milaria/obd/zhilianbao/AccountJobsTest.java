/*
 * Robolectric tests that drive the account flows screen by screen. They cover the agreement and
 * permission gate at start, the guide pages, login, automatic login on a later start, logout,
 * being pushed out by a second login, the update check and the complete-info reminder. A shared
 * host object launches activities, clicks and types into views and waits for the top activity.
 * server.store holds the account whose token, password and user fields the app is checked against.
 */
package com.milaria.obd.zhilianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milaria.obd.zhilianbao.module.UserModule;
import com.milaria.obd.zhilianbao.ui.account.CheckUserAgreementActivity;
import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity;
import com.milaria.obd.zhilianbao.ui.account.LoginActivity2;
import com.milaria.obd.zhilianbao.ui.account.LoginWarnActivity;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;
import com.milaria.obd.zhilianbao.ui.menu.setting.SettingActivity;
import com.milaria.obd.zhilianbao.ui.register.RegisterActivity;
import com.lanvevik.service.response.LoginResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.android_mobile.core.BasicApplication;
import cn.android_mobile.toolkit.CacheUtil;
import standin.server.Store;

public class AccountJobsTest extends AppTestBase {

    /**
     * The Robolectric application, used for its package manager and permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The box must be ticked before confirming; waitFor covers the guide screen appearing some
     * time after the click.
     */
    private void toGuide() {
        host.launch();
        host.click(R.id.is_checked);
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
    }

    /** The user closes every screen, then starts the app again from the launcher. */
    private void nextStart() {
        new ArrayList<>(BasicApplication.activityStack).forEach(Activity::finish);
        host.settle();
        // Only the host object is replaced; cached values such as the agreement flag and the saved
        // password remain, and the later-start checks depend on that.
        host = new Host();
        host.launch();
    }

    private void logIn(String password) {
        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, password);
        host.click(R.id.btn_loginto);
    }

    /** Left (menu_frame) or right (menu_frame_two) menu of the home page: its bottom item. */
    private void menuBottomItem(int menu) {
        // Looks up bottom_item inside the given menu frame, because both menus use the same id.
        host.top(HomeActivity2.class).findViewById(menu).findViewById(R.id.bottom_item).performClick();
        host.settle();
    }

    private static AlertDialog dialog() {
        // The most recently built AlertDialog, or null when none has been built.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        host.settle();
    }

    private void installedVersion(String v) {
        // Changes the version name the package manager reports; setting it below 1.0.0 is what
        // makes the later checks offer an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = v;
    }

    @Test
    public void startAsksForTheAgreementOnceThenShowsTheGuide() {
        host.launch();
        WebView page = host.view(R.id.webview);
        assertEquals("file:///android_asset/ivoka_minix_license_agreement.htm", shadowOf(page).getLastLoadedUrl());
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        // Confirming before ticking the box only shows a toast and stays on the agreement.
        assertEquals("请先勾选已阅读并同意此协议", Host.lastToast());
        host.click(R.id.is_checked);
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
        // Acceptance is stored permanently as 100, and the next start skips the agreement because
        // of it.
        assertEquals(100, CacheUtil.getForeverObject("user_agreement_confirmed"));
        nextStart();
        assertFalse(host.top() instanceof CheckUserAgreementActivity);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
    }

    @Test
    public void refusingTheAgreementOrThePermissionsClosesTheApp() {
        host.launch();
        // Cancelling closes every screen and stores no acceptance.
        host.click(R.id.view_diagnose_confirm_dialog_cancel);
        assertNull(host.top());
        assertNull(CacheUtil.getForeverObject("user_agreement_confirmed"));

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity start = host.launch();
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        // Answers request 100 with every permission denied while a rationale could be shown; the
        // app then closes as well.
        start.onRequestPermissionsResult(100, asked, new int[] {-1, -1, -1});
        host.settle();
        assertNull(host.top());
    }

    @Test
    public void guidePagesLeadToLoginAndRegisterAndTheOlderGuideStillWorks() {
        toGuide();
        ViewPager pager = host.view(R.id.loadding_viewpager);
        ViewGroup dots = host.view(R.id.activity_fault_detail_points);
        // The current guide has six pages; moving to the last selects its dot and unselects the
        // first.
        assertEquals(6, pager.getAdapter().getCount());
        pager.setCurrentItem(5);
        assertEquals(R.drawable.loadding_point_select, shadowOf(dots.getChildAt(5).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.loadding_point_unselect, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        host.click(R.id.btn_to_login);
        host.top(LoginActivity2.class);
        host.back();
        host.click(R.id.btn_to_join);
        // Register opens at step 0 when reached from the guide.
        assertEquals(0, host.top(RegisterActivity.class).getIntent().getIntExtra("key_step", -1));

        // The older guide has eight pages with the login button on the last; once it has been
        // passed, starting it again lands on LoginActivity2.
        host.start(LoaddingActivity.class);
        pager = host.view(R.id.loadding_viewpager);
        assertEquals(8, pager.getAdapter().getCount());
        pager.setCurrentItem(7);
        host.settle();
        host.click(R.id.guide_login_app);
        host.top(LoginActivity2.class);
        host.start(LoaddingActivity.class);
        host.top(LoginActivity2.class);
    }

    @Test
    public void logInChecksTheFieldsAndPasswordThenKeepsTheSession() {
        toGuide();
        host.click(R.id.btn_to_login);
        // An empty password is rejected locally: the toast appears and the account's token is
        // still empty, so no login reached the server.
        logIn("");
        assertEquals(app.getString(R.string.login_error_tag), Host.lastToast());
        Store.Account account = server.store.find(PHONE);
        assertEquals("", account.token);
        logIn("abc99999");
        // A wrong password shows the server's message and the user stays on the login screen.
        host.waitFor(() -> "密码错误".equals(Host.lastToast()));
        host.top(LoginActivity2.class);
        logIn(PASSWORD);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        LoginResponse r = UserModule.getInstance().loginResponse;
        assertEquals(account.token, r.token);
        assertEquals(account.user.get("userId").getAsString(), r.user.userId);
        assertEquals(account.user.get("expireStatus").getAsString(), r.user.expireStatus);
        assertEquals(account.car.get("plateNum").getAsString(), r.car.plateNum);
        assertEquals(account.indexMessage.get("drivingRatings").getAsString(), r.indexMessage.drivingRatings);
        // A successful login keys the cache by user id and saves the user id and password in
        // preferences.
        assertEquals(r.user.userId, CacheUtil.cacheKey);
        assertEquals(r.user.userId, BasicApplication.mPref.getString("key_user_id", null));
        assertEquals(PASSWORD, BasicApplication.mPref.getString("key_password", null));

        // The older LoginActivity also reaches home and receives the account's newest token.
        host.start(LoginActivity.class);
        logIn(PASSWORD);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        assertEquals(server.store.find(PHONE).token, UserModule.getInstance().loginResponse.token);
    }

    @Test
    public void laterStartLogsInByItselfUnlessTheServerRefuses() {
        loginToHome();
        String first = UserModule.getInstance().loginResponse.token;
        nextStart();
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        // The automatic start performs a fresh login: its token differs from the first one and
        // matches the account's latest.
        assertNotEquals(first, UserModule.getInstance().loginResponse.token);
        assertEquals(server.store.find(PHONE).token, UserModule.getInstance().loginResponse.token);

        // Changing the account password makes the saved one wrong, so the next start ends on
        // LoginActivity2 with the server's message.
        server.store.find(PHONE).password = "xyz54321";
        nextStart();
        host.waitFor(() -> host.top() instanceof LoginActivity2);
        assertEquals("密码错误", Host.lastToast());
    }

    @Test
    public void logOutFromTheLeftMenuOrSettingsEndsAutoLogin() {
        loginToHome();
        menuBottomItem(R.id.menu_frame);
        // Confirming the left menu's logout returns to the guide, and a later start shows the
        // guide instead of logging in.
        press(DialogInterface.BUTTON_POSITIVE);
        host.top(LoaddingActivity2.class);
        nextStart();
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);

        host.click(R.id.btn_to_login);
        logIn(PASSWORD);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        menuBottomItem(R.id.menu_frame_two);
        host.top(SettingActivity.class);
        host.click(R.id.setting_logout);
        press(DialogInterface.BUTTON_POSITIVE);
        host.top(LoginActivity2.class);
        // Logout from settings leaves only the login screen on the stack.
        assertEquals(1, BasicApplication.activityStack.size());
        nextStart();
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
    }

    @Test
    public void aLoginElsewhereClosesTheOlderSession() {
        // new API ("10002"): the home page polls the activation state while the device activates
        server.store.find(PHONE).user.addProperty("bindStatus", "1");
        loginToHome();
        // A second login on the account issues a new token, so the first session is refused on its
        // next request.
        server.store.login(PHONE, PASSWORD);
        host.later(10);
        host.waitFor(() -> host.top() instanceof LoginActivity2);
        assertEquals("您的账号已在别处登录", Host.lastToast());
        assertEquals(1, BasicApplication.activityStack.size());

        // legacy ("010"): with no bind status known, home asks for the user's data on each return
        server.store.find(PHONE).user.addProperty("bindStatus", "");
        // Clicks login without typing, relying on the values the login screen still shows.
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        menuBottomItem(R.id.menu_frame_two);
        server.store.login(PHONE, PASSWORD);
        // Clearing earlier toasts makes sure the message checked below comes from this second
        // eviction.
        ShadowToast.reset();
        host.back();
        host.waitFor(() -> host.top() instanceof LoginActivity2);
        assertEquals("您的账号已在别处登录", Host.lastToast());
        assertEquals(1, BasicApplication.activityStack.size());
    }

    @Test
    public void versionCheckOffersAnOptionalOrForcedUpdateOrSaysItIsNewest() {
        loginToHome();
        // After login a dialog is built but not shown while the installed version is current.
        host.waitFor(() -> dialog() != null);
        assertFalse(dialog().isShowing());
        menuBottomItem(R.id.menu_frame_two);
        host.click(R.id.lin_setting_about);
        host.click(R.id.update_version);
        // The manual check in the about screen reports the installed version as the newest.
        host.waitFor(() -> "当前版本号为:1.0.0,已是最新版本".equals(Host.lastToast()));

        installedVersion("0.9.5");
        host.back();
        host.back();
        // Going back to home runs the check again; with 0.9.5 installed the offer is optional and
        // the dialog can be cancelled.
        host.waitFor(() -> dialog().isShowing());
        assertEquals("有新版本可更新", shadowOf(dialog()).getTitle().toString());
        assertTrue(shadowOf(dialog()).isCancelable());
        // Accepting sends an intent with the download address and sets the help-view flag to -1.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://www.vehicle-portal.example/download/zhilianbao-1.0.0.apk",
                host.external.get(host.external.size() - 1).getDataString());
        assertEquals(-1, CacheUtil.getInteger("app_help_view"));

        // With 0.9.0 installed the update is forced: the title differs and the dialog cannot be
        // cancelled.
        installedVersion("0.9.0");
        menuBottomItem(R.id.menu_frame_two);
        host.back();
        host.waitFor(() -> dialog().isShowing());
        assertEquals("发现新版本1.0.0", shadowOf(dialog()).getTitle().toString());
        assertFalse(shadowOf(dialog()).isCancelable());
    }

    @Test
    public void completeInfoReminderGoesHomeOrToTheFirstMissingStep() {
        // Blanking the driver number leaves a missing step for the reminder to point at, step 11
        // in the check below.
        server.store.find(PHONE).user.addProperty("driverNum", "");
        loginToHome();
        host.start(LoginWarnActivity.class);
        host.click(R.id.btn_next_time);
        host.top(HomeActivity2.class);
        host.start(LoginWarnActivity.class);
        host.click(R.id.btn_to_complete_info);
        assertEquals(11, host.top(RegisterActivity.class).getIntent().getIntExtra("key_step", -1));
        // The reminder finishes itself when it moves on to the register step.
        assertFalse(BasicApplication.activityStack.stream().anyMatch(a -> a instanceof LoginWarnActivity));
    }
}
