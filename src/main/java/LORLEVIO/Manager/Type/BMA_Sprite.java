/*
 * Turns an effect into a plain centred sprite at its position, with no behaviour of its own.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class BMA_Sprite {
	/** The image as a plain sprite. */
	public static CCNode add(BMA_data.effect_class effect) {
		return BMAImgClass.ImgLoad(effect.path(effect.image), effect.x, effect.y);
	}
}
