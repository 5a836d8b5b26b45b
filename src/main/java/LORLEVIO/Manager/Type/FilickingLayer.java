/*
 * Tracks one touch from down to up and turns the page when the movement is long enough and mostly
 * sideways.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

/** A sideways flick turns the page: right to left the next one, left to right the previous one. */
public class FilickingLayer {
	/**
	 * Minimum horizontal travel, in GL points.
	 */
	public static final float FLICK = 150;
	CGPoint start = null;

	public void TouchesBegan(MotionEvent event) {
		// convertToGL flips Android's top-left origin to cocos2d's bottom-left.
		start = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	}

	public void TouchesMoved(MotionEvent event) {
	}

	public void TouchesEnded(MotionEvent event) {
		if (start == null)
			return;
		CGPoint end = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		float dx = end.x - start.x, dy = end.y - start.y;
		// Cleared so that an end with no new begin is ignored.
		start = null;
		// For example, dx -200 with dy 50 turns forward, while dx 120, or dx 200 with dy 250, does
		// nothing.
		if (Math.abs(dx) < FLICK || Math.abs(dx) < Math.abs(dy))
			return;
		if (dx < 0)
			BmaManager.getInstance().SetCurWnd(BmaPageOption.PageNumber + 1, true);
		else
			BmaManager.getInstance().GoPrevWnd();
	}
}
