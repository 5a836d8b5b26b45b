package LORLEVIO.Util;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class GetMachingValue {
	public static boolean machCheckAlpha(CCNode node, CGPoint point) {
		return false;
	}
}
