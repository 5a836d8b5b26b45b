/*
 * A layer that adds a copy of its image, centred, at each touch-down point.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Stamps its image where the page is touched. */
public class StampEffect extends CCLayer {
	String image;

	public static CCNode add(BMA_data.effect_class effect) {
		StampEffect layer = new StampEffect();
		// The path is resolved once, using the page number current at creation.
		layer.image = effect.path(effect.image);
		layer.setIsTouchEnabled(true);
		return layer;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		// Every touch adds a new child; this layer never removes stamps.
		addChild(BMAImgClass.ImgLoad(image, p.x, p.y));
		return true;
	}
}
