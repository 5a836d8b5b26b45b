// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Stays running on its node until stopped. */
public class CCRepeatForever extends CCAction {
	public final CCFiniteTimeAction other;

	private CCRepeatForever(CCFiniteTimeAction action) {
		other = action;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	/**
	 * The inner action never runs here, unlike cocos2d, which starts it and repeats it.
	 */
	@Override
	public void start(CCNode target) {
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
