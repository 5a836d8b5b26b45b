/*
 * Builds one catalogue part from the page database. Each row becomes a Movie_info that tracks its
 * purchase and download state and shows its button, progress bar, cancel button and marks on
 * pagelayer.Main_menu. start_download runs a worker thread that fetches the movie's zip into the
 * cache folder and unpacks it. The worker then posts Finish to the UI thread, which stores the
 * result in the database and asks the page for the next download. A cancel only clears the
 * download field, and the worker and its posted tasks check that field to find out they are stale.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;

import android.database.Cursor;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/** A part of the catalogue: its movies, their buttons on the page's Main_menu and their downloads. */
public class part_info_class {
	public enum MOVIE_STATE {
		NOT_PURCHASED, PURCHASED, DOWNLOADING, WAITING_FOR_DOWNLOAD, DOWNLOADED
	}

	static final String IMG = "Kambu_image/Movie/";
	/**
	 * One tag shared by the downloadable and delete marks, which sit at the same spot.
	 */
	static final int TAG_MARK = 2000;

	/**
	 * A movie's position in this list equals its row position in the page cursor.
	 */
	public ArrayList<Movie_info> Mi = new ArrayList<Movie_info>();
	/**
	 * Stays "movie" when the page has no rows; otherwise the last row's column 1 wins.
	 */
	public String part_type = "movie";
	/**
	 * Stays null when no market-key row matches this page.
	 */
	public String part_KEY;
	public CCNode Background;
	/**
	 * Every movie's cancel button, in construction order.
	 */
	public ArrayList<CCMenuItemImage> btn_download_cancle_list = new ArrayList<CCMenuItemImage>();

	private final PageLayer pagelayer;
	private final int Page;

	public part_info_class(PageLayer pagelayer, int index) {
		this.pagelayer = pagelayer;
		Page = index;
		Background = BMAImgClass.ImgLoad_Anchor_Start(IMG + "part_bg.png", 140, 70);

		// Columns read: 1 is the part type, 2 the stored button state and 4 the download URL.
		Cursor cur = pagelayer.DBA.GetPage(index);
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			part_type = cur.getString(1);
			Mi.add(new Movie_info(i, cur.getInt(2), cur.getString(4)));
		}
		cur.close();

		// The key is column 5 of the row whose column 3 equals this page index; if several rows
		// match, the last one wins.
		cur = pagelayer.DBA.GetCursor_Marketkey();
		for (int i = 0; i < cur.getCount(); i++) {
			cur.moveToPosition(i);
			if (cur.getInt(3) == index)
				part_KEY = cur.getString(5);
		}
		cur.close();
	}

	/**
	 * Download-thread changes to cocos2d nodes are posted to the activity's UI thread through
	 * this.
	 */
	static void ui(Runnable r) {
		CCDirector.sharedDirector().getActivity().runOnUiThread(r);
	}

	/**
	 * One movie of the part: its state, its button and decorations, and at most one running
	 * download.
	 */
	public class Movie_info {
		public MOVIE_STATE state;
		public boolean selected;
		public CCMenuItemImage btn_movie, btn_cancel_download, _ProgressBar, _ProgressBar_gauge, _Downloadable;
		public String Cache_folder, bundle_Name;

		private final CCMenuItemImage _Delete_check;
		private final int index;
		private final String url;
		// The button's top-left corner: 6 columns x 2 rows on the board
		private final float x, y;
		// The running fetch; null once cancelled or done
		private volatile Thread download;
		/**
		 * Set by the worker before it reads, so cancel_Download can disconnect a blocked read.
		 */
		private volatile HttpURLConnection conn;

		Movie_info(int index, int db_state, String url) {
			this.index = index;
			this.url = url;
			// Stored states map as follows: BUTTON_STATE_PLAY becomes DOWNLOADED,
			// BUTTON_STATE_DOWNLOAD becomes PURCHASED, and anything else becomes NOT_PURCHASED.
			// The two in-progress states never come from the database.
			state = db_state == PageLayer.BUTTON_STATE_PLAY ? MOVIE_STATE.DOWNLOADED
					: db_state == PageLayer.BUTTON_STATE_DOWNLOAD ? MOVIE_STATE.PURCHASED : MOVIE_STATE.NOT_PURCHASED;
			Cache_folder = pagelayer.Cache_folder;
			// The last path segment without a trailing ".zip"; for example "a/b/story1.zip" gives
			// "story1", and a URL with no slash uses the whole string.
			bundle_Name = url.substring(url.lastIndexOf('/') + 1).replaceAll("\\.zip$", "");
			// For index 7 the column is 7 % 6 = 1 and the row is 7 / 6 = 1, so x = 150 + 166 = 316
			// and y = 360 - 160 = 200.
			x = 150 + index % 6 * 166;
			y = 360 - index / 6 * 160;
			// Bar and gauge share one spot 80 below the button's top. Because the gauge is
			// anchored on its left edge, it grows rightwards over the bar as its X scale rises.
			_ProgressBar = BMAImgClass.itemLoad(IMG + "bar.png", x + 5, y - 80, pagelayer, null);
			_ProgressBar_gauge = BMAImgClass.itemLoad(IMG + "gauge.png", x + 5, y - 80, pagelayer, null);
			// The cancel button and both marks share the spot 110 to the right of the button.
			btn_cancel_download = BMAImgClass.itemLoad(IMG + "cancel.png", x + 110, y, pagelayer, "button_Callback");
			_Downloadable = BMAImgClass.itemLoad(IMG + "downloadable.png", x + 110, y, pagelayer, null);
			_Delete_check = BMAImgClass.itemLoad(IMG + "delete_check.png", x + 110, y, pagelayer, null);
			btn_download_cancle_list.add(btn_cancel_download);
		}

		public void Set_Movie_Btn_img(int page, int index) {
			// Lock image when not purchased, play image when downloaded, and the download image
			// for every other state, including the two download states.
			btn_movie = BMAImgClass.itemLoad(IMG + (state == MOVIE_STATE.NOT_PURCHASED ? "movie_lock.png"
					: state == MOVIE_STATE.DOWNLOADED ? "movie_play.png" : "movie_down.png"),
					x, y, pagelayer, "button_Callback");
			// btn_movie is set by now, so switch_downloadable also resets its image.
			if (state == MOVIE_STATE.PURCHASED)
				switch_downloadable(true);
		}

		private void Btn_img(String img) {
			// Separate sprites for the two states, since a cocos2d node can have only one parent.
			btn_movie.setNormalImage(BMAImgClass.spriteLoad(IMG + img));
			btn_movie.setSelectedImage(BMAImgClass.spriteLoad(IMG + img));
		}

		// Puts node on (or takes it off) the page's Main_menu
		private void Show(CCMenuItemImage node, boolean on, int z, int tag) {
			// Adding is skipped when the node already has a parent, so repeated calls never add it
			// twice; z and tag matter only when adding.
			if (!on)
				pagelayer.Main_menu.removeChild(node, true);
			else if (node.getParent() == null)
				pagelayer.Main_menu.addChild(node, z, tag);
		}

		/** An empty bar: now, the running download (with its cancel button when single); else queued. */
		public void add_DownloadProgressBar(boolean now, boolean single) {
			state = now ? MOVIE_STATE.DOWNLOADING : MOVIE_STATE.WAITING_FOR_DOWNLOAD;
			// The gauge is reset to zero width so a restart doesn't show the previous run's
			// progress.
			_ProgressBar_gauge.setScaleX(0);
			Show(_ProgressBar, true, 1, -1);
			Show(_ProgressBar_gauge, true, 2, -1);
			// The cancel button appears only for a running download that is not part of an
			// all-download; queued movies never show it.
			Show(btn_cancel_download, now && single, 2, -1);
		}

		public void remove_DownloadProgressBar() {
			// Takes off the bar, gauge and cancel button whatever the state; the marks are left
			// alone.
			Show(_ProgressBar, false, 1, -1);
			Show(_ProgressBar_gauge, false, 2, -1);
			Show(btn_cancel_download, false, 2, -1);
		}

		/** The download mark; on, the button is the downloadable one again. */
		public void switch_downloadable(boolean on) {
			Show(_Downloadable, on, 1, TAG_MARK);
			// Before Set_Movie_Btn_img runs, btn_movie is null, so only the mark changes.
			if (on && btn_movie != null)
				Btn_img("movie_down.png");
		}

		public void switch_deleteOn(boolean on) {
			Show(_Delete_check, on, 1, TAG_MARK);
		}

		public void start_download() {
			// single is true only when the page is not downloading everything.
			add_DownloadProgressBar(true, !pagelayer.is_all_downloading);
			switch_downloadable(false);
			// A new Thread object per start serves as this download's identity, which Fetch and
			// Finish compare against download.
			download = new Thread(new Runnable() {
				public void run() {
					Fetch();
				}
			});
			download.start();
		}

		public void cancel_Download() {
			// A finished movie has nothing to cancel and keeps its state.
			if (state == MOVIE_STATE.DOWNLOADED)
				return;
			// Clearing download makes the worker's loop and its pending UI posts see they are
			// stale; disconnect unblocks a read in progress.
			download = null;
			if (conn != null)
				conn.disconnect();
			remove_DownloadProgressBar();
			state = MOVIE_STATE.PURCHASED;
			switch_downloadable(true);
			// Removes the partial zip and any unpacked folder now; the worker cleans again when it
			// sees the cancel, since it may have written more by then.
			Clean();
		}

		private void Clean() {
			// Cache_folder is joined directly to the name, so it must end with a separator.
			new File(Cache_folder + bundle_Name + ".zip").delete();
			if (new File(Cache_folder + bundle_Name).exists())
				pagelayer.DeleteDir(Cache_folder + bundle_Name);
		}

		// On the download thread: the zip into the cache folder, then unpacked
		private void Fetch() {
			// Any change of download, to null on cancel or to a new thread on restart, makes this
			// run stale.
			final Thread me = Thread.currentThread();
			File zip = new File(Cache_folder + bundle_Name + ".zip");
			boolean ok = false;
			try {
				// A failure to create the folder shows up as an IOException when the zip is
				// opened.
				new File(Cache_folder).mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				// A 15-second limit on connecting and on each read, so a stalled server ends in an
				// IOException instead of hanging.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
					// getContentLength is -1 when the server gives none. It is held as a float so
					// the ratio below keeps its fraction.
					float length = conn.getContentLength();
					byte[] buffer = new byte[8192];
					long read = 0;
					int shown = 0;
					// The stale check comes before each read, so a cancel stops the copy within
					// one buffer.
					for (int n; download == me && (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						read += n;
						// For example, 3,000,000 of 12,000,000 bytes gives 25.
						final int percent = (int) (read / length * 100);
						// Only a change of whole percent is posted, and never when the length is
						// unknown, so there are at most about 100 posts per download.
						if (length > 0 && percent != shown) {
							shown = percent;
							ui(new Runnable() {
								public void run() {
									// Checked again on the UI thread, because a cancel may arrive
									// between posting and running.
									if (download == me)
										_ProgressBar_gauge.setScaleX(percent / 100f);
								}
							});
						}
					}
				}
				// A cancelled download is not unpacked.
				if (download == me)
					Unzip(zip);
				// Success means the zip produced the bundle_Name folder. An IOException skips this
				// line and leaves ok false.
				ok = new File(Cache_folder + bundle_Name).isDirectory();
			} catch (IOException e) {
			}
			// The zip is always removed, whether it was unpacked, failed or cancelled.
			zip.delete();
			// On a stale run, cancel_Download has already reset the UI, so no Finish is posted.
			if (download != me) {
				// Cancelled: unless the movie is downloading again, take off what was written since
				if (download == null)
					Clean();
				return;
			}
			// A failed fetch leaves no partial folder behind.
			if (!ok)
				Clean();
			// ok is assigned more than once, so the inner class needs a final copy.
			final boolean done = ok;
			ui(new Runnable() {
				public void run() {
					Finish(me, done);
				}
			});
		}

		// The zip holds the folder bundle_Name/ with bundle_Name.mp4 (or .bundle) in it
		private void Unzip(File zip) throws IOException {
			// Entries are streamed out one by one; Files.copy reads only to the end of the current
			// entry, and REPLACE_EXISTING overwrites files left by an earlier run.
			try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
				for (ZipEntry e; (e = in.getNextEntry()) != null;) {
					File file = new File(Cache_folder + e.getName());
					if (e.isDirectory()) {
						file.mkdirs();
					} else {
						// Parent folders are made even when the zip has no directory entries for
						// them.
						file.getParentFile().mkdirs();
						Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}

		// On the UI thread: the download's end, then the next one
		private void Finish(Thread me, boolean ok) {
			// A run that was cancelled after posting, or replaced by a newer one, is ignored.
			if (download != me)
				return;
			download = null;
			remove_DownloadProgressBar();
			if (ok) {
				// Stores BUTTON_STATE_PLAY for this page and index, so the next construction maps
				// the movie to DOWNLOADED.
				pagelayer.DBA.update_State_Note(pagelayer.DBA.GetBundle_id(Page, index), PageLayer.BUTTON_STATE_PLAY);
				state = MOVIE_STATE.DOWNLOADED;
				Btn_img("movie_play.png");
			} else {
				Toast.makeText(CCDirector.sharedDirector().getActivity(), "Download failed",
						Toast.LENGTH_SHORT).show();
				// On failure the movie returns to purchased with its mark and can be started
				// again.
				state = MOVIE_STATE.PURCHASED;
				switch_downloadable(true);
			}
			// The page picks the next movie after success or failure alike, given this index.
			if (pagelayer.is_all_downloading)
				pagelayer.Next_All_Download(index);
			else
				pagelayer.Next_Download(index);
		}
	}
}
