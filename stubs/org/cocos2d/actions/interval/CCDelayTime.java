// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCDelayTime extends CCFiniteTimeAction {
	public static CCDelayTime action(float d) {
		return new CCDelayTime();
	}

	@Override
	public void start(CCNode target) {
	}
}
