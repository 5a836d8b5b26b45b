/*
 * Shared app-wide state: a singleton holding the activity, its root frame and the splash. Static
 * fields hold the current page number and the bundle folder, from which every page path is built.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BmaPageOption {
	private static BmaPageOption instance = new BmaPageOption();

	public Activity shareActivity = null;
	public FrameLayout shareFrame = null;
	public Splash shareSplash = null;

	/**
	 * Set by BmaManager.SetCurWnd; effect paths read it when they are built.
	 */
	public static int PageNumber = 0;
	/** The folder of the open bundle, ending in "/". */
	public static String Bundle_Folder = "";

	public static BmaPageOption getinstance() {
		return instance;
	}

	/** The folder of page n's files. */
	public static String getPage(int n) {
		// For example, Bundle_Folder "/x/b/" and n = 3 give "/x/b/page3/".
		return Bundle_Folder + "page" + n + "/";
	}

	/** The start-up splash, over the page until the page is in. */
	public static class Splash extends View {
		public Splash(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(255, 220, 90));
		}

		public void removeSplash() {
			// Detaches only while still attached, and always drops the shared reference, so
			// calling it twice is allowed.
			if (getParent() != null)
				((ViewGroup) getParent()).removeView(this);
			getinstance().shareSplash = null;
		}
	}
}
