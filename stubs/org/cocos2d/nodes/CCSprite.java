// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;

public class CCSprite extends CCNode {
	protected CCTexture2D texture_ = null;
	protected int opacity_ = 255;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(String path) {
		this();
		setTexture(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(String path) {
		return new CCSprite(path);
	}

	public void setTexture(CCTexture2D tex) {
		texture_ = tex;
		setContentSize(tex.width, tex.height);
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void setOpacity(int o) {
		opacity_ = o;
	}
}
