package io.dcloud.weex;

import android.app.Application;

/**
 * Stand-in for the uni-app host's application hook: the host creates the class that a plug-in's
 * descriptor names as hooksClass and calls onCreate when the app starts.
 */
public interface AppHookProxy {
    void onCreate(Application application);
}
