// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
	/**
	 * The size stays 0 x 0, unlike cocos2d's scene, which takes the window size.
	 */
	public static CCScene node() {
		return new CCScene();
	}
}
