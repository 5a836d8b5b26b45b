// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

/** Ends where a move by the same delta ends. */
public class CCJumpBy extends CCMoveBy {
	CCJumpBy(CGPoint delta) {
		super(delta);
	}

	public static CCJumpBy action(float d, CGPoint delta, float height, int jumps) {
		return new CCJumpBy(delta);
	}
}
