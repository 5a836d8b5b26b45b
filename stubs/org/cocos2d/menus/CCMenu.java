// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** A tap on an item is the engine calling its activate(). */
public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		// The menu stays at 0, 0, where cocos2d centres a new menu on the window.
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}
}
