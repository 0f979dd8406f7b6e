package com.dalnoto.abspsshop.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * The WeChat SDK finds this class by its exact package and name; all handling is inherited.
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
