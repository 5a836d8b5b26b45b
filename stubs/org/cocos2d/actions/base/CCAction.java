// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Without a clock a finite action takes its end state when it starts. */
public abstract class CCAction {
	public abstract void start(CCNode target);

	public boolean isDone() {
		return true;
	}
}
