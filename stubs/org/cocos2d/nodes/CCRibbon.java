// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

/** The streak's points, a list per segment. */
public class CCRibbon extends CCNode {
	public final ArrayList<ArrayList<CGPoint>> segments = new ArrayList<ArrayList<CGPoint>>();

	public void addNewseg() {
		segments.add(new ArrayList<CGPoint>());
	}

	public void addPointAt(CGPoint p) {
		if (segments.isEmpty())
			addNewseg();
		segments.get(segments.size() - 1).add(p);
	}
}
