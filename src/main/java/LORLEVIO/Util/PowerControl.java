/*
 * Turns the keep-screen-on window flag on and off for the shared activity. Each change is posted
 * to the activity's UI thread, so callers may be on any thread.
 */
package LORLEVIO.Util;

import android.view.WindowManager;

/** Keeps the screen on while downloading. */
public class PowerControl {
	public static void disableSleep(boolean on) {
		BmaPageOption.getinstance().shareActivity.runOnUiThread(new Runnable() {
			public void run() {
				BmaPageOption.getinstance().shareActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}

	public static void enableSleep() {
		BmaPageOption.getinstance().shareActivity.runOnUiThread(new Runnable() {
			public void run() {
				BmaPageOption.getinstance().shareActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});
	}
}
