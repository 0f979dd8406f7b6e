package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the uni-app host's page instance: it gives its modules the page's Context.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
