/*
 * A layer that draws the finger's path onto a render texture, joining each move point to the one
 * before.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Parser.BMA_data;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGPoint;

/** Draws the finger's line on target. */
public class LineDraw_RT extends CCLayer {
	public CCRenderTexture target;
	CGPoint last = null;

	public LineDraw_RT(BMA_data.effect_class effect) {
		// A fixed 1280 x 800, the page size; no field of the effect is read.
		target = CCRenderTexture.renderTexture(1280, 800);
		addChild(target);
		setIsTouchEnabled(true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// A touch-down only records the start point, so each touch begins a new stroke.
		last = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		// last is null only while no touch has begun.
		if (last != null)
			target.drawLine(last, p);
		last = p;
		return true;
	}
}
