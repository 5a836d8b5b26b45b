package bluepin_app.cont.bukacheckone_eng;

import android.app.Activity;

public class bma extends Activity {
	public void ShowPage(int n) {
	}
}
