package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the uni-app host's module base class: the host sets the page instance of each
 * module it creates.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
