package com.github.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.weex.AppHookProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The plug-in's start, not a test: does the uni-app host's part, as the descriptor says, and
 * Android's part under Robolectric. Run by mvn -B -q test -Dtest=UniHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject android = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")),
                StandardCharsets.UTF_8)).getJSONObject("_dp_nativeplugin").getJSONObject("android");
        ((AppHookProxy) Class.forName(android.getString("hooksClass")).getDeclaredConstructor().newInstance())
                .onCreate(app);
        KillServiceModule module = (KillServiceModule) Class.forName(android.getJSONArray("plugins")
                .getJSONObject(0).getString("class")).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = new WXSDKInstance(app);

        // A page's JS: start with its settings and a callback that stops on its third call.
        JSONObject options = new JSONObject();
        options.put("serviceTitle", "Shop is open");
        options.put("serviceContent", "Watching for new orders");
        options.put("timeSpan", 2000);
        int[] calls = {0};
        module.startService(options, data -> {
            System.out.println("JS callback call " + ++calls[0] + " after " + calls[0] * Gloable.timeSpan + " ms");
            if (calls[0] == 3) module.stopService();
        });

        // Android's part.
        Intent started = shadowOf(app).getNextStartedService();
        LocalKillService local = Robolectric.buildService(LocalKillService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(local).getLastForegroundNotification();
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        for (JobInfo job : TestSupport.pendingJobs(app))
            System.out.println("Job " + job.getId() + " scheduled for " + job.getService().getShortClassName());

        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocalKillService.class),
                local.onBind(started));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        RemoteKillService remote = Robolectric.buildService(RemoteKillService.class).create().get();
        remote.onStartJob(null);
        TestSupport.awaitLoop(remote);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Loop ended: " + (TestSupport.field(remote, "mThread") == null)
                + "; pending jobs: " + TestSupport.pendingJobs(app).size());
    }
}
