package com.github.zenlavik;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.ref.WeakReference;

/**
 * The module that a uni-app page's JS calls to start and stop the keep-alive.
 */
public class KillServiceModule extends WXModule {

    private JSCallback callback;
    /**
     * Held here, so the WeakReference in Gloable.mJobs lives as long as this module.
     */
    private final JsJob job = new JsJob() {
        @Override
        public void doJob() {
            JSCallback jsCallback = callback;
            if (jsCallback != null) {
                jsCallback.invokeAndKeepAlive(null);
            }
        }
    };
    private boolean jobRegistered = false;

    /**
     * Options are named after the Gloable fields they set. An absent key keeps the current value.
     */
    @JSMethod
    public void startService(JSONObject options, JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        if (options != null) {
            if (options.containsKey("serviceTitle"))
                Gloable.serviceTitle = options.getString("serviceTitle");
            if (options.containsKey("serviceContent"))
                Gloable.serviceContent = options.getString("serviceContent");
            if (options.containsKey("timeSpan"))
                Gloable.timeSpan = options.getIntValue("timeSpan");
            if (options.containsKey("isNeedAutoStarServce"))
                Gloable.isNeedAutoStarServce = options.getBooleanValue("isNeedAutoStarServce");
            if (options.containsKey("isAudioWakeUpScreen"))
                Gloable.isAudioWakeUpScreen = options.getBooleanValue("isAudioWakeUpScreen");
        }
        Gloable.saveTitleAndContent(context);
        Gloable.needStop = false;
        this.callback = callback;
        if (callback != null && !jobRegistered) {
            Gloable.mJobs.add(new WeakReference<>(job));
            jobRegistered = true;
        }
        Gloable.startService(context);
    }

    @JSMethod
    public void stopService() {
        Context context = mWXSDKInstance.getContext();
        Gloable.needStop = true;
        Gloable.cancelAllJobScheduled(context);
        context.stopService(new Intent(context, LocalKillService.class));
    }
}
