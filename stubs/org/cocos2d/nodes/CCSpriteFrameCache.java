// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

/** No sprite frames are cached here: the app loads whole images. */
public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return instance;
	}

	/**
	 * Empty here; cocos2d drops cached frames.
	 */
	public void removeAllSpriteFrames() {
	}
}
