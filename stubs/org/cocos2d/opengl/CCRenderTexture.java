// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.opengl;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Keeps the lines drawn on it instead of pixels. */
public class CCRenderTexture extends CCNode {
	public final ArrayList<CGPoint[]> lines = new ArrayList<CGPoint[]>();

	public static CCRenderTexture renderTexture(int w, int h) {
		CCRenderTexture rt = new CCRenderTexture();
		rt.setContentSize(w, h);
		return rt;
	}

	public void drawLine(CGPoint from, CGPoint to) {
		lines.add(new CGPoint[] { from, to });
	}

	/**
	 * Ignores the colour; cocos2d fills the texture with it.
	 */
	public void clear(float r, float g, float b, float a) {
		lines.clear();
	}
}
