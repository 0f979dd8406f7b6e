package com.github.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UserUnlockScreenBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("kill_service", "系统广播监听来了=>" + intent.getAction());
        // isNeedAutoStarServce is not persisted, so in a fresh process it is false until set.
        if (Gloable.isNeedAutoStarServce) {
            Gloable.startService(context);
        } else {
            Log.e("kill_service", "设置不自动启动服务");
        }
        // Screen off additionally starts EmptyActity.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Intent i = new Intent(context, EmptyActity.class);
            // A receiver's context is no Activity: the start needs a task of its own.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
