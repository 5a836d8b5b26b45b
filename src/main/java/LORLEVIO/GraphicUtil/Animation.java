/*
 * Builds an animation layer from a parsed effect: a CCSprite_ whose frames are the effect's image
 * followed by its listed frames, placed at the effect's position.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

/** A layer whose first child is a CCSprite_ with the effect's frames; PageLayer plays it on touch. */
public class Animation extends CCLayer_ {
	public static CCNode add(BMA_data.effect_class effect) {
		CCSprite_ sprite = new CCSprite_(effect.path(effect.image));
		// Frame names are relative; path() prefixes the current page folder and the effect's
		// folder.
		for (String frame : effect.frames)
			sprite.frames.add(effect.path(frame));
		sprite.setPosition(effect.x, effect.y);
		Animation layer = new Animation();
		layer.addChild(sprite);
		return layer;
	}
}
