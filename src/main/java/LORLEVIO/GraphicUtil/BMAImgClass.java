/*
 * Small factories that load images into cocos2d sprites and menu items and place them. Each helper
 * uses its own anchor convention, so the same (x, y) means a different corner depending on the
 * helper.
 */
package LORLEVIO.GraphicUtil;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;

public class BMAImgClass {

	/** A sprite whose bottom-left corner is at (x, y). */
	public static CCSprite ImgLoad_Anchor_Start(String path, float x, float y) {
		CCSprite sprite = CCSprite.sprite(path);
		// Anchor (0, 0) makes the position the bottom-left corner instead of the centre.
		sprite.setAnchorPoint(0, 0);
		sprite.setPosition(x, y);
		return sprite;
	}

	/** A sprite centred at (x, y); an empty path gives an empty sprite. */
	public static CCSprite ImgLoad(String path, float x, float y) {
		// An empty path cannot be loaded, so a textureless sprite is used instead; Narration
		// relies on this for its placeholder.
		CCSprite sprite = path.length() == 0 ? new CCSprite() : CCSprite.sprite(path);
		sprite.setPosition(x, y);
		return sprite;
	}

	public static CCSprite spriteLoad(String path) {
		return CCSprite.sprite(path);
	}

	/** A menu item whose top-left corner is at (x, y). */
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y, Object target, String selector) {
		// part_info_class passes a null selector for its bars and marks.
		CCMenuItemImage item = CCMenuItemImage.item(normal, selected, target, selector);
		item.setAnchorPoint(0, 1);
		item.setPosition(x, y);
		return item;
	}

	public static CCMenuItemImage itemLoad(String image, float x, float y, Object target, String selector) {
		// The same image serves both states, so a tap shows no visual change.
		return itemLoad(image, image, x, y, target, selector);
	}
}
