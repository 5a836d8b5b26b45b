// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	protected CCNode normalImage_, selectedImage_;

	protected CCMenuItemImage(CCNode normal, CCNode selected, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
		setSelectedImage(selected);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), target, selector);
	}

	public void setNormalImage(CCNode image) {
		// Not added as a child here, unlike the engine, which adds the image.
		normalImage_ = image;
		setContentSize(image.getContentSize().width, image.getContentSize().height);
	}

	public CCNode getNormalImage() {
		return normalImage_;
	}

	public void setSelectedImage(CCNode image) {
		selectedImage_ = image;
	}
}
