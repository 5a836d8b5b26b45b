/*
 * A layer holding one sprite that stays invisible until a touch lands inside the sprite's box.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.GetMachingValue;

import android.view.MotionEvent;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** An image hidden until it is touched. */
public class HiddenCharacter extends CCLayer {
	CCNode sprite;

	public static CCNode add(BMA_data.effect_class effect) {
		HiddenCharacter layer = new HiddenCharacter();
		layer.sprite = BMAImgClass.ImgLoad(effect.path(effect.image), effect.x, effect.y);
		layer.sprite.setVisible(false);
		layer.addChild(layer.sprite);
		layer.setIsTouchEnabled(true);
		return layer;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Once shown, the sprite stays shown; later touches change nothing.
		if (GetMachingValue.machCheckAlpha(sprite, CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()))))
			sprite.setVisible(true);
		// Returns true even for a touch that misses.
		return true;
	}
}
