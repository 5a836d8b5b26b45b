/*
 * A node whose image drops straight down from its position to rest on the page's bottom edge.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** The image falls to the bottom of the page. */
public class PhysicsEffect extends CCNode {
	public PhysicsEffect(BMA_data.effect_class effect) {
		CCNode sprite = BMAImgClass.ImgLoad(effect.path(effect.image), effect.x, effect.y);
		addChild(sprite);
		// Half the height, because the sprite is centred on its position.
		float bottom = sprite.getContentSize().height / 2;
		// Time grows with the square root of the drop, as in a fall; a 400-point drop takes
		// sqrt(0.4), about 0.63 s.
		sprite.runAction(CCMoveTo.action((float) Math.sqrt(Math.abs(effect.y - bottom) / 1000), CGPoint.ccp(effect.x, bottom)));
	}
}
