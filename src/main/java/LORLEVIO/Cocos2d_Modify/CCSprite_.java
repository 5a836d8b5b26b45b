/*
 * A cocos2d sprite with an ordered list of image paths that it can step through in one call.
 */
package LORLEVIO.Cocos2d_Modify;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;

public class CCSprite_ extends CCSprite {
	/** The sprite's own animation: its frames, in order. */
	public ArrayList<String> frames = new ArrayList<String>();

	public CCSprite_(String path) {
		super(path);
		// The starting image is always the first frame, so the list is never empty.
		frames.add(path);
	}

	/** Plays the frames; the sprite stays on the last one. */
	public void runAction() {
		// Each texture is set in turn inside this one call, with no delay between frames.
		for (String frame : frames)
			setTexture(CCTextureCache.sharedTextureCache().addImage(frame));
	}
}
