/*
 * A hit-test helper for touch effects.
 */
package LORLEVIO.Util;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class GetMachingValue {
	/** Whether the GL point falls in the node's box. */
	public static boolean machCheckAlpha(CCNode node, CGPoint point) {
		CGPoint o = node.getWorldOrigin();
		float w = node.getContentSize().width * node.getScaleX();
		float h = node.getContentSize().height * node.getScaleY();
		// Uses the scaled content box with its edges included; rotation and pixel alpha are not
		// considered.
		return point.x >= o.x && point.x <= o.x + w && point.y >= o.y && point.y <= o.y + h;
	}
}
