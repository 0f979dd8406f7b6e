package com.github.zenlavik;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Robolectric keeps a class's statics from one test to the next, while each test gets a new
 * application: Gloable starts every test as in a new process.
 */
final class TestSupport {

    static void resetGloable() throws Exception {
        Gloable.serviceTitle = "进程标题";
        Gloable.serviceContent = "守护一生";
        Gloable.mJobs.clear();
        Gloable.timeSpan = 1000;
        Gloable.needStop = true;
        Gloable.isNeedAutoStarServce = false;
        Gloable.isAudioWakeUpScreen = false;
        setField(Gloable.class, null, "jobScheduler", null);
        setField(Gloable.class, null, "jobID", -1);
    }

    static List<JobInfo> pendingJobs(Context context) {
        return ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    /**
     * Waits for RemoteKillService's loop thread, which clears mThread as its last step.
     */
    static void awaitLoop(RemoteKillService remote) throws Exception {
        Thread loop = (Thread) field(remote, "mThread");
        if (loop != null) loop.join(10000);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
