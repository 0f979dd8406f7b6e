package io.dcloud;

import android.app.Activity;

/**
 * Stand-in for the uni-app host's entry Activity, which the notifications open: an empty screen.
 */
public class PandoraEntry extends Activity {
}
