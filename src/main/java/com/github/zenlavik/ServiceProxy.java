package com.github.zenlavik;

import android.app.Application;
import android.util.Log;

import io.dcloud.weex.AppHookProxy;

public class ServiceProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        Log.e("kill_service", "双进程开启");
        Gloable.restoreConstant(application);
    }
}
