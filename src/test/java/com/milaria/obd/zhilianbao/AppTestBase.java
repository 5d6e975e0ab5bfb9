/*
 * Before every test, starts a fresh BackendServer and Host. loginToHome walks a new install
 * through the agreement, the guide and the login form with the seeded account until the home
 * screen is on top.
 */
package com.milaria.obd.zhilianbao;

import com.milaria.obd.zhilianbao.ui.account.LoaddingActivity2;
import com.milaria.obd.zhilianbao.ui.mainpage.HomeActivity2;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;

/** Each test: the backend stand-in up (state reset from its seed) and a fresh host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The seed's registered account. */
    protected static final String PHONE = "13800138000", PASSWORD = "abc12345";

    protected BackendServer server;
    protected Host host;

    /** From the launcher on a fresh install: agreement, guide, log in with the seed account → home. */
    protected HomeActivity2 loginToHome() {
        // Each wait holds until the named screen is on top, so the clicks that follow act on it.
        host.launch();
        host.click(R.id.is_checked);
        host.click(R.id.view_diagnose_confirm_dialog_yes);
        host.waitFor(() -> host.top() instanceof LoaddingActivity2);
        host.click(R.id.btn_to_login);
        host.type(R.id.et_login_username, PHONE);
        host.type(R.id.et_login_password, PASSWORD);
        host.click(R.id.btn_loginto);
        host.waitFor(() -> host.top() instanceof HomeActivity2);
        return host.top(HomeActivity2.class);
    }

    @Before
    public void upHost() {
        // Runs before every test, so no server or host state carries from one test to the next.
        server = BackendServer.start();
        host = new Host();
    }
}
