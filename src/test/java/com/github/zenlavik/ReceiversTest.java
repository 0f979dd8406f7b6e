package com.github.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.dalnoto.abspsshop.Manifest;
import com.dalnoto.abspsshop.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Application app;

    @Before
    public void newProcess() throws Exception {
        TestSupport.resetGloable();
        app = RuntimeEnvironment.getApplication();
        // LocalKillService registers the screen receiver while it runs.
        Robolectric.buildService(LocalKillService.class).create();
    }

    /**
     * Sends the broadcast and tells whether it started LocalKillService and scheduled the job.
     */
    private boolean restarts(String action) {
        Gloable.cancelAllJobScheduled(app);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        boolean scheduled = !TestSupport.pendingJobs(app).isEmpty();
        assertEquals(started != null, scheduled);
        return started != null && started.getComponent().getClassName().equals(LocalKillService.class.getName());
    }

    @Test
    public void receiversRestartTheServiceOnlyWhenAutoStartIsSet() {
        assertFalse(restarts(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(restarts(Intent.ACTION_USER_PRESENT));
        Gloable.isNeedAutoStarServce = true;
        assertTrue(restarts(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(restarts(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void screenOffStartsEmptyActityWhichFinishesOnceTheScreenIsOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EmptyActity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsInteractive(false);
        ActivityController<EmptyActity> controller = Robolectric.buildActivity(EmptyActity.class).setup();
        assertFalse(controller.get().isFinishing());
        assertEquals(1, controller.get().getWindow().getAttributes().width);
        shadowOf(power).setIsInteractive(true);
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void wxPayEntryResolvesByItsExactNameAndFinishesUnpaid() {
        Intent intent = new Intent().setClassName(app.getPackageName(), "com.dalnoto.abspsshop.wxapi.WXPayEntryActivity");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachManifestPermissionIsDeclaredWithSignatureProtection() throws Exception {
        List<String> used = Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (Field field : Manifest.permission.class.getFields()) {
            PermissionInfo info = app.getPackageManager().getPermissionInfo((String) field.get(null), 0);
            assertEquals(app.getPackageName(), info.packageName);
            assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
            assertTrue(used.contains(info.name));
        }
    }
}
