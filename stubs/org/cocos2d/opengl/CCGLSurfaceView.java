// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

/** A plain View: nothing is drawn here. */
public class CCGLSurfaceView extends View {
	/**
	 * Cocos2d's extends GLSurfaceView; this doesn't.
	 */
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}
