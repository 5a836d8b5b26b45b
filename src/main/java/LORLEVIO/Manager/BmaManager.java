/*
 * Coordinates page changes: a singleton that holds the current PageLayer, switches pages by
 * number, shows and hides a help web page, and starts an effect's movie over the shared frame.
 * When the shared activity is a bma, every page change goes to that activity. Otherwise MAINPAGE
 * rebuilds the cocos2d scene, MOVEPAGE goes to the ContainerActivity handler and 1000 adds the
 * help view. View work is done on the main looper.
 */
package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Util.BmaPageOption;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import bluepin_app.cont.bukacheckone_eng.ContainerActivity;
import bluepin_app.cont.bukacheckone_eng.bma;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class BmaManager {
	/**
	 * Set by every constructor call, so getInstance returns the most recently created manager, or
	 * null before any exists.
	 */
	private static BmaManager instance = null;

	public CCLayer_.onPageFinalizeListener pagelayer_ = null;
	public PageLayer pagelayer = null;
	WebView helpView = null;

	/** MAINPAGE hides the help page. */
	public Handler webviewHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only MAINPAGE is handled, and only while the help view is shown.
			if (msg.what == PageLayer.MAINPAGE && helpView != null) {
				BmaPageOption.getinstance().shareFrame.removeView(helpView);
				helpView = null;
			}
		}
	};

	public BmaManager() {
		instance = this;
	}

	public static BmaManager getInstance() {
		return instance;
	}

	public void SetCurWnd(int n, boolean effect) {
		// Recorded before dispatch, so GoPrevWnd and effect paths built afterwards see the new
		// page.
		BmaPageOption.PageNumber = n;
		// A bma activity handles every page number itself, and none of the cases below run.
		if (BmaPageOption.getinstance().shareActivity instanceof bma) {
			((bma) BmaPageOption.getinstance().shareActivity).ShowPage(n);
			return;
		}
		switch (n) {
		case PageLayer.MAINPAGE:
			// The old page is finalized before its scene is replaced.
			if (pagelayer_ != null)
				pagelayer_.onPageFinalize();
			CCScene scene = CCScene.node();
			scene.addChild(new PageLayer(0));
			CCDirector.sharedDirector().replaceScene(scene);
			break;
		case PageLayer.MOVEPAGE:
			((ContainerActivity) BmaPageOption.getinstance().shareActivity).mainHandler
					.sendEmptyMessage(PageLayer.MOVEPAGE);
			break;
		// Shows the bundled help page over the frame until a MAINPAGE message removes it; any
		// other number only updates PageNumber.
		case 1000:
			helpView = new WebView(BmaPageOption.getinstance().shareActivity);
			helpView.loadUrl("file:///android_asset/help.html");
			BmaPageOption.getinstance().shareFrame.addView(helpView);
			break;
		}
	}

	public void GoPrevWnd() {
		// From page 0 this asks for page -1, which only a bma activity would act on.
		SetCurWnd(BmaPageOption.PageNumber - 1, true);
	}

	/** Plays the movie of the page's effect index on a VideoView_ in the frame. */
	public void sendmovieHandlerMsg(int index) {
		// Page, layer and path are captured now on the calling thread; the post runs later on the
		// main thread.
		final PageLayer pl = pagelayer;
		final CCLayer_ layer = pl.effectLayer;
		final String path = pl.page.effects.getEffect(index).path(pl.page.effects.getEffect(index).movie);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// If the page's effect layer has changed since, the movie's page is gone and
				// nothing is shown.
				if (pl.effectLayer != layer)
					return;
				pl.videoview_ = new LORLEVIO.GraphicUtil.VideoView_(BmaPageOption.getinstance().shareActivity);
				pl.videoview_.setVideoPath(path);
				BmaPageOption.getinstance().shareFrame.addView(pl.videoview_);
				pl.videoview_.start();
			}
		});
	}
}
