package com.github.zenlavik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * JobService that binds LocalKillService and runs a polling loop on its own thread while the
 * binding lasts.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RemoteKillService extends JobService {
    private RemoteSeviceConnection remoteSeviceConnection;
    private KillServiceConnection killServiceConnection;
    private JobParameters parameters;

    private boolean isJobRuning = false;
    private Thread mThread;

    @Override
    public void onCreate() {
        super.onCreate();
        remoteSeviceConnection = new RemoteSeviceConnection();
    }

    @Override
    public boolean stopService(Intent name) {

        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("kill_service", "远程服务onStartCommand id=>" + startId);
        try {
            // showMessage reads title and content over the binder held in killServiceConnection.
            startForeground(1, showMessage(this, new Intent(this, Class.forName("io.dcloud.PandoraEntry")), null, null, 1));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }


    /**
     * At most one loop thread exists. TaskRunnable sets mThread back to null when it exits.
     */
    private void startTask() {
        if (mThread == null) {
            mThread = new Thread(new TaskRunnable());
            mThread.start();
            Log.e("kill_service", "create new job Thread");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        Log.e("kill_service", "远程服务停止了");
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Intent localIntent = new Intent(this, LocalKillService.class);
        // BIND_AUTO_CREATE creates LocalKillService if needed. killServiceConnection is set only
        // later, when onServiceConnected arrives on the main thread.
        bindService(localIntent, remoteSeviceConnection, Context.BIND_AUTO_CREATE);
        this.isJobRuning = true;
        this.parameters = params;
        startTask();
        Log.e("kill_service", "onStartJob");
        // True keeps the job active after return, until jobFinished or onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        this.isJobRuning = false;
        unbindService(remoteSeviceConnection);
        Log.e("kill_service", "onJobStoped");
        // True asks JobScheduler to reschedule the job.
        return true;
    }

    class TaskRunnable implements Runnable {

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
            Log.e("kill_service", "start job thread");
            // Gives the binding a second to connect. If it still has not, the first check below
            // ends the loop.
            SystemClock.sleep(1000);
            int time = 0;
            while (true) {

                try {
                    // The loop ends once the binding is gone or LocalKillService reports
                    // needToStop.
                    if ((RemoteKillService.this.killServiceConnection == null) || (RemoteKillService.this.killServiceConnection.needToStop() == true)) {
                        break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    // Sleeps for timeSpan and adds it to the running total in time.
                    SystemClock.sleep(RemoteKillService.this.killServiceConnection.getTime());
                    time += RemoteKillService.this.killServiceConnection.getTime();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                if (RemoteKillService.this.killServiceConnection != null) {
                    try {
                        RemoteKillService.this.killServiceConnection.doJob();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // 60*3*500 = 90000 ms. With timeSpan 1000 this fires every 90 iterations, and with
                // 3000 every 30. With 7000 it fires only at multiples of 630000, the common
                // multiple.
                if (time % (60 * 3 * 500) == 0) {
                    try {
                        if (RemoteKillService.this.killServiceConnection.needAutoWakeUp()) {
                            // The wake lock is taken on the main looper, not on the loop thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    @SuppressWarnings("deprecation")
                                    PowerManager pm = (PowerManager) RemoteKillService.this.getSystemService(Context.POWER_SERVICE);
                                    @SuppressWarnings("deprecation")
                                    PowerManager.WakeLock wl = pm.newWakeLock(
                                            PowerManager.SCREEN_DIM_WAKE_LOCK |
                                                    PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                            ":bright");
                                    wl.acquire();
                                    wl.release();
                                    Log.e("kill_service", "点亮screen");
                                }
                            });
                        } else {
                            Log.e("kill_service", "设置不用点亮");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clearing mThread lets the next onStartJob start a fresh loop thread.
            RemoteKillService.this.isJobRuning = false;
            RemoteKillService.this.mThread = null;
            Log.e("kill_service", "job thread exited");
        }
    }

    public class RemoteSeviceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName javName, IBinder binder) {
            Log.e("kill_service", "本地服务连接成功");
            // Returns a Proxy for a binder from another process, or the Stub itself in the same
            // process.
            RemoteKillService.this.killServiceConnection = KillServiceConnection.Stub.asInterface(binder);

        }

        @Override
        public void onServiceDisconnected(ComponentName javName) {
            Log.e("kill_service", "本地服务连接断开 ");
            try {
                // Restarts LocalKillService unless it has asked to stop.
                if (RemoteKillService.this.killServiceConnection.needToStop() == false) {
                    Intent localIntent = new Intent(RemoteKillService.this, LocalKillService.class);
                    RemoteKillService.this.startService(localIntent);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // With the field null, TaskRunnable exits at its next check.
            RemoteKillService.this.killServiceConnection = null;

        }
    }

    public Notification showMessage(Context context, Intent intent, String bigText,
                                    String info, int smallIcon) throws RemoteException {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String packageName = context.getPackageName();
        String serviceName = killServiceConnection.getServiceName();
        String title = killServiceConnection.getServiceName();
        String content = killServiceConnection.getContent();

        Notification notification;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        int smail = this.getResources().getIdentifier("icon", "drawable", this.getApplication().getPackageName());//图标文件icon
        int big = this.getResources().getIdentifier("push", "drawable", this.getApplication().getPackageName());

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(packageName, serviceName,
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context).setChannelId(packageName).setContentTitle(title).setContentText(content)
                    .setSmallIcon(smail)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), big))
                    .setContentIntent(pendingIntent).setAutoCancel(false)
                    .setOngoing(true).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(smail)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), big))
                    .setContentIntent(pendingIntent).setAutoCancel(false)
                    .setOngoing(true).setPriority(Notification.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC).setOngoing(true)
                    .build();
        }
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }


}
