package com.milaria.obd.zhilianbao;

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

    @Before
    public void upHost() {
        server = BackendServer.start();
        host = new Host();
    }
}
