/*
 * Hosts the store: one FrameLayout stacks the cocos2d GL surface, a splash view and, when one is
 * needed, a movie view. onCreate builds these, creates the billing helper and the manager, then
 * shows the main page, and onResume shows it again whenever the shared director is attached to
 * another activity. The main-looper handler plays or stops movies when the page layer asks it to.
 * The back key first closes a popup and finishes the activity only on the main page.
 */
package bluepin_app.cont.bukacheckone_eng;

import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.example.com.billing.IabHelper;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class ContainerActivity extends Activity {
	public IabHelper mHelper = null;
	/** One movie file, or several separated by commas. */
	public String MoviePath = "";

	FrameLayout frame;
	CCGLSurfaceView mGLSurfaceView;
	VideoView_ movieView = null;

	/** MOVEPAGE shows the movie page playing MoviePath; MOVIESTOP stops and hides it. */
	public Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Splitting on commas: "a.mp4,b.mp4" plays a.mp4 and then b.mp4, and a path with no
			// commas becomes a one-element array.
			if (msg.what == PageLayer.MOVEPAGE)
				PlayMovie(MoviePath.split(","), 0);
			else if (msg.what == PageLayer.MOVIESTOP && movieView != null) {
				movieView.stopPlayback();
				frame.removeView(movieView);
				movieView = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frame = new FrameLayout(this);
		setContentView(frame);
		mGLSurfaceView = new CCGLSurfaceView(this);
		frame.addView(mGLSurfaceView);
		BmaPageOption.getinstance().shareSplash = new BmaPageOption.Splash(this);
		frame.addView(BmaPageOption.getinstance().shareSplash);
		mHelper = new IabHelper(this);
		new BmaManager();
		ShowMain();
	}

	/** Back from another activity (bma): the main page again. */
	@Override
	protected void onResume() {
		super.onResume();
		// The director is shared, so once bma has attached it to its own surface, coming back here
		// attaches it again and points the shared options at this activity.
		if (CCDirector.sharedDirector().getActivity() != this)
			ShowMain();
	}

	void ShowMain() {
		// These are set before the director is attached and the main page is built.
		BmaPageOption.getinstance().shareActivity = this;
		BmaPageOption.getinstance().shareFrame = frame;
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		BmaManager.getInstance().SetCurWnd(PageLayer.MAINPAGE, false);
	}

	void PlayMovie(final String[] paths, final int i) {
		// One view is reused across the whole chain and is created only when none exists.
		if (movieView == null) {
			movieView = new VideoView_(this);
			frame.addView(movieView);
		}
		// Each entry installs a listener that plays entry i + 1 when it completes; the last
		// entry's listener does nothing, so the view stays until MOVIESTOP.
		movieView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (i + 1 < paths.length)
					PlayMovie(paths, i + 1);
			}
		});
		movieView.setVideoPath(paths[i]);
		movieView.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BmaManager manager = BmaManager.getInstance();
			// The activity finishes only when onCloasePopup returns false and the main page is
			// showing; back is consumed in every case.
			if (!manager.pagelayer_.onCloasePopup() && manager.pagelayer.is_MainPage())
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
