// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;

public class CCDirector {
	private static final CCDirector instance = new CCDirector();
	private Activity activity;
	private View view;
	private CCScene runningScene;

	public static CCDirector sharedDirector() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	/** Takes the view's touches for the running scene. */
	public void attachInView(View v) {
		view = v;
		activity = (Activity) v.getContext();
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (runningScene != null)
					dispatch(runningScene, event);
				return true;
			}
		});
	}

	/**
	 * Walks the whole scene tree and ignores the handlers' return values, where cocos2d delivers
	 * touches through its touch dispatcher; ACTION_CANCEL is dropped, where cocos2d calls
	 * ccTouchesCancelled.
	 */
	private void dispatch(CCNode node, MotionEvent event) {
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
			CCLayer layer = (CCLayer) node;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				layer.ccTouchesEnded(event);
				break;
			}
		}
		if (node.getChildren() != null)
			for (CCNode c : new ArrayList<CCNode>(node.getChildren()))
				dispatch(c, event);
	}

	/** View coordinates (origin top-left) to GL coordinates (origin bottom-left, 1280 x 800). */
	public CGPoint convertToGL(CGPoint p) {
		float w = view == null || view.getWidth() == 0 ? 1280 : view.getWidth();
		float h = view == null || view.getHeight() == 0 ? 800 : view.getHeight();
		return CGPoint.ccp(p.x * 1280 / w, 800 - p.y * 800 / h);
	}

	/**
	 * Swaps the scenes at once, where cocos2d defers the swap to the next drawn frame.
	 */
	public void replaceScene(CCScene scene) {
		if (runningScene != null)
			runningScene.onExit();
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}
}
