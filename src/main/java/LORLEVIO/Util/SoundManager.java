/*
 * Owns the app's two long-lived players, the background music and the page's looping background
 * sound, and opens every MediaPlayer used elsewhere. open() picks the source from the path:
 * absolute paths are files, and any other path is an asset name.
 */
package LORLEVIO.Util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class SoundManager {
	private static SoundManager instance = new SoundManager();

	public MediaPlayer bgm_player = null;
	public MediaPlayer background_player = null;

	public static SoundManager getinstance() {
		return instance;
	}

	/** Background music from the assets, or from a file for an absolute path; bgm_start() plays it. */
	public void bgm(int page, boolean loop, String path) {
		// Releases both players, so changing the music also silences the page's background sound.
		releaseMediaPlayer();
		// A failed open leaves bgm_player null, which bgm_start tolerates.
		bgm_player = open(path, loop);
	}

	public void bgm_start() {
		if (bgm_player != null)
			bgm_player.start();
	}

	/** The page's background sound, a file, played in a loop. */
	public void setBackground_Sound(String path) {
		if (background_player != null)
			background_player.release();
		background_player = null;
		if (path != null && path.length() > 0) {
			background_player = open(path, true);
			if (background_player != null)
				background_player.start();
		}
	}

	MediaPlayer open(String path, boolean loop) {
		MediaPlayer player = new MediaPlayer();
		try {
			// A leading slash marks a file-system path such as a file in the bundle folder;
			// anything else is looked up in the app's assets.
			if (path.startsWith("/")) {
				player.setDataSource(path);
			} else {
				AssetFileDescriptor afd = BmaPageOption.getinstance().shareActivity.getAssets().openFd(path);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor is closed once the data source is set.
				afd.close();
			}
			player.setLooping(loop);
			// prepare() is synchronous, so this call blocks until the source is ready.
			player.prepare();
			return player;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure releases the half-built player and returns null, so every caller checks
			// for null.
			player.release();
			return null;
		}
	}

	public void releaseMediaPlayer() {
		if (bgm_player != null)
			bgm_player.release();
		if (background_player != null)
			background_player.release();
		// Cleared so that released players are never started again through these fields.
		bgm_player = null;
		background_player = null;
	}
}
