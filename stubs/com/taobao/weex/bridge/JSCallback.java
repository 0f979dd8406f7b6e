package com.taobao.weex.bridge;

/**
 * Stand-in for the uni-app host's handle on a JS function passed to a module method.
 */
public interface JSCallback {
    /**
     * Calls the JS function with data and keeps it callable again.
     */
    void invokeAndKeepAlive(Object data);
}
