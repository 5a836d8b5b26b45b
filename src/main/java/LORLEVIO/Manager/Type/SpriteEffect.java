/*
 * Effect factory that makes a sprite rock about its centre.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;

public class SpriteEffect {
	/** The image, rocking to and fro for ever. */
	public static CCNode RockingImage(BMA_data.effect_class effect) {
		CCNode sprite = BMAImgClass.ImgLoad(effect.path(effect.image), effect.x, effect.y);
		// Plus 10, minus 20 and plus 10 degrees return to the start angle in each 2-second cycle,
		// so the repeats never drift.
		sprite.runAction(CCRepeatForever.action(CCSequence.actions(CCRotateBy.action(0.5f, 10),
				CCRotateBy.action(1, -20), CCRotateBy.action(0.5f, 10))));
		return sprite;
	}
}
