/*
 * Plays an interaction bundle. onCreate parses the file given by the extra and closes on a parse
 * failure; otherwise it attaches the shared cocos2d director to its own GL surface and asks the
 * manager for window 1. ShowPage swaps in page n: it stops the previous page's narration, sound
 * and video, rebuilds an effect layer from the page's effects and replaces the director's scene.
 * Page_Layer relays the scene entry and the touches to the shared PageLayer, while a flick tracker
 * watches the same touches.
 */
package bluepin_app.cont.bukacheckone_eng;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.FilickingLayer;
import LORLEVIO.Parser.BMA_Parser;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.ReadPageInfo;
import LORLEVIO.Util.SoundManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

/** The interaction player: shows the pages of the bundle named by the extra "bundlename". */
public class bma extends Activity {
	BMA_data data;
	FrameLayout frame;
	CCGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String bundle = getIntent().getStringExtra("bundlename");
		try {
			data = BMA_Parser.parse(bundle);
		} catch (Exception e) {
			finish();
			return;
		}
		frame = new FrameLayout(this);
		setContentView(frame);
		mGLSurfaceView = new CCGLSurfaceView(this);
		frame.addView(mGLSurfaceView);
		// Effect files are looked up under the bundle's folder, so this must be set before any
		// page is built; e.g. /x/b/b.bundle gives /x/b/.
		BmaPageOption.Bundle_Folder = new File(bundle).getParent() + "/";
		BmaPageOption.getinstance().shareActivity = this;
		BmaPageOption.getinstance().shareFrame = frame;
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		BmaManager.getInstance().SetCurWnd(1, false);
	}

	/** Shows page n through the store's PageLayer; before the first page or past the last one, closes. */
	public void ShowPage(int n) {
		// Pages are numbered from 1; n = 0 or n = size + 1 closes the activity rather than
		// wrapping around.
		if (n < 1 || n > data.pages.size()) {
			finish();
			return;
		}
		PageLayer pl = BmaManager.getInstance().pagelayer;
		ReadPageInfo.getInstanse().pageStop();
		SoundManager.getinstance().releaseMediaPlayer();
		// The previous page's video is stopped and taken out of the frame, so it does not stay
		// over the new page.
		if (pl.videoview_ != null) {
			pl.videoview_.stopPlayback();
			frame.removeView(pl.videoview_);
			pl.videoview_ = null;
		}
		// Cleared so the earlier page's line drawing does not carry over.
		pl.linedraw = null;
		pl.page = data.pages.get(n - 1);
		pl.effectLayer = new CCLayer_();
		for (int i = 0; i < pl.page.getEffect_Count(); i++) {
			// Effects that give no node are skipped, so positions in the effect layer need not
			// match effect indices.
			CCNode node = PageLayer.EffectTypeSelect(pl.page.effects, i);
			if (node != null)
				pl.effectLayer.addChild(node);
		}
		Page_Layer layer = new Page_Layer(pl);
		layer.addChild(pl.effectLayer);
		CCScene scene = CCScene.node();
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
	}

	/** Hands the page's touches and its start to the PageLayer; flicks turn the page. */
	static class Page_Layer extends CCLayer {
		PageLayer pl;
		FilickingLayer filicking = new FilickingLayer();

		Page_Layer(PageLayer pl) {
			this.pl = pl;
			setIsTouchEnabled(true);
		}

		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			// Forwarded only after the transition ends, so the page layer starts the page once the
			// new scene is on screen.
			pl.onEnterTransitionDidFinish();
		}

		@Override
		public boolean ccTouchesBegan(MotionEvent event) {
			// Both the flick tracker and the page layer see the start of every touch.
			filicking.TouchesBegan(event);
			return pl.ccTouchesBegan(event);
		}

		@Override
		public boolean ccTouchesMoved(MotionEvent event) {
			return pl.ccTouchesMoved(event);
		}

		@Override
		public boolean ccTouchesEnded(MotionEvent event) {
			pl.ccTouchesEnded(event);
			// The page layer handles the end before the flick tracker, which may then turn the
			// page.
			filicking.TouchesEnded(event);
			return true;
		}
	}
}
