/*
 * Keeps one int under the key "wifi" in preferences; an unset or zero value means the banner still
 * shows, and Save writes synchronously through commit().
 */
package LORLEVIO.Util;

import android.content.Context;

/** Whether the Wi-Fi banner is still to be shown: until Save(1, ...) is stored. */
public class Wifi_Control {
	public static boolean WIFI_IMG_ON(Context context) {
		return context.getSharedPreferences("Wifi_Control", 0).getInt("wifi", 0) == 0;
	}

	public static void Save(int value, Context context) {
		context.getSharedPreferences("Wifi_Control", 0).edit().putInt("wifi", value).commit();
	}
}
