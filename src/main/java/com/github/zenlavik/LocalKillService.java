package com.github.zenlavik;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Foreground service that serves the Gloable settings to RemoteKillService through
 * KillServiceConnection.
 */
public class LocalKillService extends Service {

    private LocalBindler bindler;
    private UserUnlockScreenBroadcast screenBroadcast;


    @Override
    public void onCreate() {
        super.onCreate();
        // Loads persisted title, content and timeSpan before any binder call reads them.
        Gloable.restoreConstant(this);
        if (bindler == null)
            bindler = new LocalBindler();
        // Screen off is delivered only to receivers registered at run time.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenBroadcast = new UserUnlockScreenBroadcast(), filter);
        Log.e("kill_service", "本地服务onCreate");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If the class cannot be loaded, the exception is only logged and startForeground is
            // not called.
            startForeground(1, showMessage(this, new Intent(this, Class.forName("io.dcloud.PandoraEntry")), null, null, 1));
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("kill_service", "本地服务onStartCommand id=>" + startId);
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent.
        return Service.START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenBroadcast);
        Log.e("kill_service", "本地服务停止了");
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("kill_service", "本地服务 onBinder");
        return bindler;
    }


    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    /**
     * Answers from the Gloable statics of this service's process.
     */
    class LocalBindler extends KillServiceConnection.Stub{

        @Override
        public String getServiceName() throws RemoteException {
            return Gloable.serviceTitle;
        }

        @Override
        public String getContent() throws RemoteException {
            return Gloable.serviceContent;
        }

        @Override
        public int getTime() throws RemoteException {
            return Gloable.timeSpan;
        }

        @Override
        public void doJob() throws RemoteException {
            List<WeakReference<JsJob>> jsJobs = Gloable.mJobs;
            // Null slots and cleared references are skipped. On a remote call, jobs run on a
            // binder thread, not the main thread.
            for (int i = 0; i< jsJobs.size();i++){
                WeakReference<JsJob> jsJobWeakReference = jsJobs.get(i);
                if ( jsJobWeakReference != null){
                    JsJob jsJob = jsJobWeakReference.get();
                    if (jsJob != null){
                        jsJob.doJob();
                        Log.e("kill_service","run js job");
                    }
                }
            }
        }

        @Override
        public boolean needToStop() throws RemoteException {
            return Gloable.needStop;
        }

        @Override
        public boolean needAutoWakeUp() throws RemoteException {
            return Gloable.isAudioWakeUpScreen;
        }
    }



    /**
     * bigText, info and smallIcon are ignored. Icons are looked up by resource name instead.
     */
    public Notification showMessage(Context context, Intent intent, String bigText,
                                    String info, int smallIcon) throws RemoteException {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        String packageName = context.getPackageName();
        String serviceName = bindler.getServiceName();
        String title = bindler.getServiceName();
        String content = bindler.getContent();

        Notification notification;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // getIdentifier returns 0 when no drawable named "icon" or "push" exists.
        int smail = this.getResources().getIdentifier("icon", "drawable", this.getApplication().getPackageName());//图标文件icon
        int big = this.getResources().getIdentifier("push", "drawable", this.getApplication().getPackageName());
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel id is the package name, shared with RemoteKillService. Re-creating an
            // existing channel does not change its importance.
            NotificationChannel channel = new NotificationChannel(packageName, serviceName,
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            notification = new Notification.Builder(context).setChannelId(packageName).setContentTitle(title).setContentText(content)
                    .setSmallIcon(smail)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), big))
                    .setContentIntent(pendingIntent).setAutoCancel(false)
                    .setOngoing(true).setDefaults(Notification.DEFAULT_ALL).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content).setSmallIcon(smail)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), big))
                    .setContentIntent(pendingIntent).setAutoCancel(false)
                    .setOngoing(true).setPriority(Notification.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC).setOngoing(true)
                    .build();
        }
        // Makes the notification ongoing and not clearable by the user.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }
}
