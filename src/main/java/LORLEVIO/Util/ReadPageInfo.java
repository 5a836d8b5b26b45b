/*
 * A singleton gateway for page sound: it stops narration and plays one-shot sounds through
 * SoundManager.
 */
package LORLEVIO.Util;

import LORLEVIO.Manager.Type.Narration;

import android.media.MediaPlayer;

public class ReadPageInfo {
	private static ReadPageInfo instance = new ReadPageInfo();

	public static ReadPageInfo getInstanse() {
		return instance;
	}

	/** Stops the page's narration. */
	public void pageStop() {
		Narration.stop();
	}

	/** Plays a sound file once; null when it can't be played. */
	public static MediaPlayer play(String path) {
		// Opened without looping and prepared; the caller owns the returned player and must
		// release it.
		MediaPlayer player = SoundManager.getinstance().open(path, false);
		if (player != null)
			player.start();
		return player;
	}
}
