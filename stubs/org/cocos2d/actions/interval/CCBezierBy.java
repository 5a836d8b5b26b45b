// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.interval;

import org.cocos2d.types.CCBezierConfig;

/** Ends where its curve ends: a move by the curve's end point. */
public class CCBezierBy extends CCMoveBy {
	CCBezierBy(CCBezierConfig c) {
		super(c.endPosition);
	}

	public static CCBezierBy action(float d, CCBezierConfig c) {
		return new CCBezierBy(c);
	}
}
