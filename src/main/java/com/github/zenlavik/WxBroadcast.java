package com.github.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WxBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("svcwatch", "系统广播监听来了=>" + intent.getAction());

        // Any received broadcast restarts the service, but only while the auto-start flag is set;
        // otherwise it just logs.
        if(Gloable.isNeedAutoStarServce){
            Gloable.startService(context);
        }else{
            Log.e("svcwatch", "设置不自动启动服务");
        }

    }
}
