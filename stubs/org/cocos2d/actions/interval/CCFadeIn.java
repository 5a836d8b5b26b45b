// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeIn extends CCFiniteTimeAction {
	public static CCFadeIn action(float d) {
		return new CCFadeIn();
	}

	@Override
	public void start(CCNode target) {
		((CCSprite) target).setOpacity(255);
	}
}
