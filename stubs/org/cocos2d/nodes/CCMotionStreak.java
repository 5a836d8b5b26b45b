// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class CCMotionStreak extends CCNode {
	public CCRibbon ribbon_ = new CCRibbon();
	public final CCTexture2D texture;

	public CCMotionStreak(float fade, float seg, String path, float width, float length, ccColor4B color) {
		texture = CCTextureCache.sharedTextureCache().addImage(path);
		addChild(ribbon_);
	}

	/**
	 * Adds a ribbon point on every move, where cocos2d samples the position each frame.
	 */
	@Override
	public void setPosition(CGPoint p) {
		super.setPosition(p);
		ribbon_.addPointAt(p);
	}
}
