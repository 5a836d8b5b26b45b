/*
 * Keeps the page's narration as static state. add() records the sound path and returns an
 * invisible placeholder, start() plays it once, and stop() releases it and forgets the path.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.ReadPageInfo;

import android.media.MediaPlayer;

import org.cocos2d.nodes.CCNode;

/** The page's narration: start() plays it once the page is in. */
public class Narration {
	public static String path = "";
	public static MediaPlayer player = null;

	public static CCNode add(BMA_data.effect_class effect) {
		path = effect.path(effect.getSound());
		// The empty path gives a textureless sprite, parked off-screen.
		return BMAImgClass.ImgLoad("", -400, -400);
	}

	public static void start() {
		// Calling start() again while a player exists does nothing.
		if (player == null && path.length() > 0)
			player = ReadPageInfo.play(path);
	}

	public static void stop() {
		if (player != null)
			player.release();
		player = null;
		// With the path cleared, start() does nothing until the next add().
		path = "";
	}
}
