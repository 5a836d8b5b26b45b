// Stand-in for the cocos2d-android engine (no renderer, no clock): only what this app calls.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

/** Loads images from the app's assets, or from a file for an absolute path. */
public class CCTextureCache {
	private static final CCTextureCache instance = new CCTextureCache();
	private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return instance;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex != null)
			return tex;
		try (InputStream in = path.startsWith("/") ? new FileInputStream(path)
				: CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// Only reads the size; cocos2d decodes the pixels and uploads them as a GL texture.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			tex = new CCTexture2D(path, o.outWidth, o.outHeight);
		} catch (IOException e) {
			throw new RuntimeException("Can't load image " + path, e);
		}
		textures.put(path, tex);
		return tex;
	}

	public void removeTexture(String path) {
		textures.remove(path);
	}
}
