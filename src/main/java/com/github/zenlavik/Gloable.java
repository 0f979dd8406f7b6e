package com.github.zenlavik;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Static settings and helpers shared by the services and the receiver. Only title, content and
 * timeSpan survive a new process, through saveTitleAndContent and restoreConstant.
 */
public class Gloable {

    public static String serviceContent = "守护一生";
    public static String serviceTitle = "进程标题";
    /**
     * Weak references let registered jobs be collected. LocalKillService skips cleared entries.
     */
    public static List<WeakReference<JsJob>> mJobs = new ArrayList<>();
    public static int timeSpan = 1000;
    private static JobInfo.Builder builder;
    private static JobScheduler jobScheduler;
    /**
     * -1 means no job has been scheduled here. schedule sets it to 1 and cancelAllJobScheduled
     * resets it.
     */
    private static int jobID = -1;
    public static boolean needStop = true;
    public static boolean isNeedAutoStarServce = false;
    public static boolean isAudioWakeUpScreen = false;


    public static void saveTitleAndContent(Context context) {
        SharedPreferences killSP = context.getSharedPreferences("kill_sp", Context.MODE_PRIVATE);
        // commit() writes synchronously, so a restoreConstant right after sees these values.
        killSP.edit().putString("title_kill", serviceTitle)
                .putString("content_kill", serviceContent)
                .putInt("timeSpan", timeSpan)
                .commit();
    }

    /**
     * Missing keys give an empty title and content and 3000 ms, not the field initialisers (1000
     * ms).
     */
    public static void restoreConstant(Context context) {
        SharedPreferences killSP = context.getSharedPreferences("kill_sp", Context.MODE_PRIVATE);
        serviceTitle = killSP.getString("title_kill", "");
        serviceContent = killSP.getString("content_kill", "");
        timeSpan = killSP.getInt("timeSpan", 3000);
    }

    /**
     * Returns true only when the job is already pending or JobScheduler.schedule returns 1
     * (RESULT_SUCCESS). Below API 21, or after an exception, it returns false.
     */
    public static boolean schedule(Context context) {
        int retult = 0;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (Gloable.jobScheduler == null) {
                    Gloable.jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                }
                // While jobID is still -1 no pending job can match, so this only short-circuits
                // after a schedule in this process.
                if (findIsJobScheduled(context)) return true;
                jobID = 1;
                Gloable.builder = new JobInfo.Builder(jobID, new ComponentName(context, RemoteKillService.class));
                Gloable.builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
                // The job must run within 3000 ms, even if the network constraint is not met.
                Gloable.builder.setOverrideDeadline(3000);
                // A persisted job needs the RECEIVE_BOOT_COMPLETED permission, otherwise schedule
                // throws. That exception is caught below.
                Gloable.builder.setPersisted(true);
                // setImportantWhileForeground exists only from API 28.
                if (Build.VERSION.SDK_INT >= 28)
                    Gloable.builder.setImportantWhileForeground(true);
                retult = Gloable.jobScheduler.schedule(Gloable.builder.build());
                Log.e("kill_service", "jobScheduler  appended");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean status = false;
        if (retult == 1) {
            status = true;
        }
        return status;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean findIsJobScheduled(Context context) {
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        List<JobInfo> mAllPendingJobs = jobScheduler.getAllPendingJobs();
        if (mAllPendingJobs != null) {
            for (JobInfo jobInfo : mAllPendingJobs) {
                if (jobInfo.getId() == jobID) {
                    return true;
                }
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void cancelAllJobScheduled(Context context) {
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        }
        if (jobScheduler != null) {
            // cancelAll removes every job of this app, not just jobID.
            jobScheduler.cancelAll();
        }
        Log.e("kill_service", "cancel job =>" + jobID);
        jobID = -1;
    }


    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(100);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public static void startService(Context context) {
        // From API 26 a background start must use startForegroundService. The service must then
        // call startForeground promptly, which LocalKillService does in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!Gloable.isServiceWork(context, "com.github.zenlavik.LocalKillService")) {
                context.startForegroundService(new Intent(context, LocalKillService.class));
            }
        } else {
            if (!Gloable.isServiceWork(context, "com.github.zenlavik.LocalKillService")) {
                Intent intentLocalKillService = new Intent(context, LocalKillService.class);
                context.startService(intentLocalKillService);
            }
        }
        // Runs even if the service was already running. schedule returns early when the job is
        // pending.
        schedule(context);
    }
}
