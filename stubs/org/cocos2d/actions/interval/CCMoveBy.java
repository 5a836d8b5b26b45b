// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCFiniteTimeAction {
	final CGPoint delta;

	CCMoveBy(CGPoint delta) {
		this.delta = delta;
	}

	public static CCMoveBy action(float d, CGPoint delta) {
		return new CCMoveBy(delta);
	}

	@Override
	public void start(CCNode target) {
		target.setPosition(target.getPosition().x + delta.x, target.getPosition().y + delta.y);
	}
}
