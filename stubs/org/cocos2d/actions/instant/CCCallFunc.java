// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.actions.instant;

import android.util.Log;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCFiniteTimeAction {
	final Object target;
	final String selector;

	private CCCallFunc(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	@Override
	public void start(CCNode node) {
		try {
			// Looked up at each start; the engine resolves the method once, at creation.
			target.getClass().getMethod(selector).invoke(target);
		} catch (NoSuchMethodException e) {
			Log.e("CCCallFunc", "no method " + selector + " in " + target.getClass().getName());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
