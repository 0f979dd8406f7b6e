package com.github.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class KillServiceModuleTest {

    private Application app;
    private KillServiceModule module;

    @Before
    public void newPage() throws Exception {
        TestSupport.resetGloable();
        app = RuntimeEnvironment.getApplication();
        module = new KillServiceModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
    }

    @Test
    public void startServiceStoresOptionsStartsTheServiceAndSchedulesTheJob() {
        JSONObject options = new JSONObject();
        options.put("serviceTitle", "Shop");
        options.put("serviceContent", "Running");
        options.put("timeSpan", 2000);
        options.put("isNeedAutoStarServce", true);
        options.put("isAudioWakeUpScreen", true);
        module.startService(options, null);

        assertFalse(Gloable.needStop);
        assertTrue(Gloable.isNeedAutoStarServce);
        assertTrue(Gloable.isAudioWakeUpScreen);
        assertTrue(Gloable.mJobs.isEmpty());
        assertEquals(LocalKillService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, TestSupport.pendingJobs(app).size());
        Gloable.restoreConstant(app);
        assertEquals("Shop", Gloable.serviceTitle);
        assertEquals("Running", Gloable.serviceContent);
        assertEquals(2000, Gloable.timeSpan);
    }

    @Test
    public void optionsWithoutKeysKeepTheCurrentValues() {
        Gloable.serviceTitle = "Shop";
        Gloable.timeSpan = 2000;
        Gloable.isNeedAutoStarServce = true;
        module.startService(new JSONObject(), null);
        assertEquals("Shop", Gloable.serviceTitle);
        assertEquals("守护一生", Gloable.serviceContent);
        assertEquals(2000, Gloable.timeSpan);
        assertTrue(Gloable.isNeedAutoStarServce);
        assertFalse(Gloable.isAudioWakeUpScreen);
    }

    @Test
    public void localServicesDoJobCallsTheLatestCallbackOnce() throws Exception {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        module.startService(null, data -> first.incrementAndGet());
        module.startService(null, data -> second.incrementAndGet());
        assertEquals(1, Gloable.mJobs.size());

        LocalKillService service = Robolectric.buildService(LocalKillService.class).create().get();
        KillServiceConnection.Stub.asInterface(service.onBind(null)).doJob();
        assertEquals(0, first.get());
        assertEquals(1, second.get());
    }

    @Test
    public void stopServiceEndsTheKeepAlive() {
        module.startService(null, null);
        module.stopService();
        assertTrue(Gloable.needStop);
        assertTrue(TestSupport.pendingJobs(app).isEmpty());
        assertEquals(LocalKillService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
