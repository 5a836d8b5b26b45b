/*
 * Makes a node whose image travels along a random Bezier curve and back again, repeating forever.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Parser.BMA_data;

import java.util.Random;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCBezierBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CCBezierConfig;
import org.cocos2d.types.CGPoint;

/** The image moving along a random curve, out and back, for ever. */
public class RandomBezier extends CCNode {
	static Random random = new Random();

	public RandomBezier(BMA_data.effect_class effect) {
		CCNode sprite = BMAImgClass.ImgLoad(effect.path(effect.image), effect.x, effect.y);
		addChild(sprite);
		// One random end offset is fixed for the node's life. The return leg uses its negation, so
		// each cycle ends where it started.
		CGPoint end = point();
		// Each leg takes 2 seconds. Control points are drawn once here, so every repeat follows
		// the same path.
		sprite.runAction(CCRepeatForever.action(CCSequence.actions(CCBezierBy.action(2, curve(end)),
				CCBezierBy.action(2, curve(CGPoint.ccp(-end.x, -end.y))))));
	}

	static CCBezierConfig curve(CGPoint end) {
		CCBezierConfig c = new CCBezierConfig();
		c.controlPoint_1 = point();
		c.controlPoint_2 = point();
		c.endPosition = end;
		return c;
	}

	static CGPoint point() {
		// nextInt(401) gives 0 to 400, so each coordinate is an offset from -200 to 200;
		// CCBezierBy moves by these offsets, not to them.
		return CGPoint.ccp(random.nextInt(401) - 200, random.nextInt(401) - 200);
	}
}
