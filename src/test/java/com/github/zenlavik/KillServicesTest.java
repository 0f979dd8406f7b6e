package com.github.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class KillServicesTest {

    private Application app;

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetGloable();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startServiceStartsLocalServiceAndSchedulesTheJobOnce() {
        Gloable.startService(app);
        assertEquals(LocalKillService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, TestSupport.pendingJobs(app).size());
        assertEquals(1, TestSupport.pendingJobs(app).get(0).getId());
        assertEquals(RemoteKillService.class.getName(), TestSupport.pendingJobs(app).get(0).getService().getClassName());

        assertTrue(Gloable.schedule(app));
        assertEquals(1, TestSupport.pendingJobs(app).size());
        Gloable.cancelAllJobScheduled(app);
        assertTrue(TestSupport.pendingJobs(app).isEmpty());
    }

    @Test
    public void localServiceGoesForegroundWithGloablesNotification() {
        Gloable.serviceTitle = "Shop";
        Gloable.serviceContent = "Running";
        Gloable.saveTitleAndContent(app);
        LocalKillService service = Robolectric.buildService(LocalKillService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Shop", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Running", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getPackageName(), notification.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(app.getPackageName()));
        int icon = app.getResources().getIdentifier("icon", "drawable", app.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
    }

    @Test
    public void proxyAnswersWhatTheStubAnswersAcrossProcesses() throws Exception {
        LocalKillService service = Robolectric.buildService(LocalKillService.class).create().get();
        Gloable.serviceTitle = "Shop";
        Gloable.serviceContent = "Running";
        Gloable.timeSpan = 2500;
        Gloable.isAudioWakeUpScreen = true;
        KillServiceConnection.Stub remote = service.new LocalBindler() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }
        };
        KillServiceConnection proxy = KillServiceConnection.Stub.asInterface(remote);
        assertNotSame(remote, proxy);
        assertEquals("Shop", proxy.getServiceName());
        assertEquals("Running", proxy.getContent());
        assertEquals(2500, proxy.getTime());
        assertTrue(proxy.needToStop());
        assertTrue(proxy.needAutoWakeUp());
        Gloable.needStop = false;
        assertFalse(proxy.needToStop());

        AtomicInteger runs = new AtomicInteger();
        JsJob job = runs::incrementAndGet;
        Gloable.mJobs.add(null);
        Gloable.mJobs.add(new WeakReference<>(null));
        Gloable.mJobs.add(new WeakReference<>(job));
        proxy.doJob();
        assertEquals(1, runs.get());
    }

    /**
     * Runs RemoteKillService's loop until the third doJob asks it to stop, and returns the
     * service.
     */
    private RemoteKillService runLoop(boolean wakeUp, AtomicInteger runs) throws Exception {
        IBinder binder = Robolectric.buildService(LocalKillService.class).create().get().onBind(null);
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, LocalKillService.class), binder);
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        Gloable.timeSpan = 45000;
        Gloable.isAudioWakeUpScreen = wakeUp;
        Gloable.needStop = false;
        JsJob job = () -> {
            if (runs.incrementAndGet() == 3) Gloable.needStop = true;
        };
        Gloable.mJobs.add(new WeakReference<>(job));
        RemoteKillService remote = Robolectric.buildService(RemoteKillService.class).create().get();
        assertTrue(remote.onStartJob(null));
        TestSupport.awaitLoop(remote);
        shadowOf(Looper.getMainLooper()).idle();
        Gloable.mJobs.clear();
        return remote;
    }

    @Test
    public void remoteLoopRunsJobsUntilStopAndWakesTheScreenOnlyWhenAsked() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        runLoop(false, runs);
        assertEquals(3, runs.get());
        assertNull(ShadowPowerManager.getLatestWakeLock());

        runs.set(0);
        runLoop(true, runs);
        assertEquals(3, runs.get());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void disconnectRestartsLocalServiceUnlessItAskedToStop() throws Exception {
        runLoop(false, new AtomicInteger());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        shadowOf(app).clearStartedServices();
        connection.onServiceDisconnected(null);
        assertNull(shadowOf(app).getNextStartedService());

        connection.onServiceConnected(null, Robolectric.buildService(LocalKillService.class).create().get().onBind(null));
        Gloable.needStop = false;
        connection.onServiceDisconnected(null);
        assertEquals(LocalKillService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
