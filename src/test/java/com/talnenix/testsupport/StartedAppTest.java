package com.talnenix.testsupport;

import com.talnenix.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowProcess;

/**
 * Base of the tests that let Robolectric start the app from the manifest (TalnenixApplication),
 * with the backend stand-in up before the app starts and the SDK's state forgotten after each
 * test, so that every test's app starts as a new process does.
 */
public abstract class StartedAppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        SdkTestSupport.resetSdkState();
        backend = SdkTestSupport.startBackend(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void forgetSdkState() throws Exception {
        ShadowProcess.clearKilledProcesses();
        SdkTestSupport.resetSdkState();
    }
}
