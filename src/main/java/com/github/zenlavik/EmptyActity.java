package com.github.zenlavik;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * One-pixel Activity that keeps the app in front while the screen is off.
 */
public class EmptyActity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is on again: the app no longer needs this window.
        if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive()) {
            finish();
        }
    }
}
