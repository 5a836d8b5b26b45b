/*
 * An Activity that also gives the current local time as a "yyyy-MM-dd HH:mm:ss" string.
 */
package Bluepin.lib;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NDKActivity extends Activity {

    public static String getLocalTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
