/*
 * Robolectric tests of the store's movie downloads against a local HTTP content store. setUp
 * writes fourteen zip files, starts the server on them and points the JVM's HTTP proxy at it, then
 * opens the container activity on tab 0; tearDown stops the server and restores the proxy
 * properties. Helpers run the main looper, poll with a timeout while background downloads run, and
 * press the positive button of the latest dialog. The tests walk a movie through download, cancel,
 * delete, queueing and all-download, and check files, database states and button images.
 */
package LORLEVIO.Layer;

import static LORLEVIO.Layer.part_info_class.MOVIE_STATE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Layer.part_info_class.Movie_info;
import LORLEVIO.Manager.BmaManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import bluepin_app.cont.bukacheckone_eng.ContainerActivity;
import contentstore.ContentStoreServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	static final String[] PROXY = { "http.proxyHost", "http.proxyPort", "http.nonProxyHosts" };
	String[] saved = new String[3];
	@Rule
	public TemporaryFolder store = new TemporaryFolder();
	Activity activity;
	PageLayer p;

	@Before
	public void setUp() throws Exception {
		// The store's zips of the event tab and part 1: each holds name/name.mp4
		File dir = store.newFolder("store", "kemywithpukachika1");
		// One zip for each index from 1 to 14, each filled with 50000 bytes.
		for (int i = 1; i <= 14; i++) {
			String name = "KemyPukaChika1_" + i + "_eng";
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")))) {
				zip.putNextEntry(new ZipEntry(name + "/" + name + ".mp4"));
				zip.write(new byte[50000]);
			}
		}
		// The three proxy properties are saved so that tearDown can put back what was there and
		// clear those that were unset.
		for (int i = 0; i < 3; i++)
			saved[i] = System.getProperty(PROXY[i]);
		proxy(ContentStoreServer.start(store.getRoot()));
		// With no exempt hosts, every HTTP request, whatever its host, goes through the proxy to
		// the local server.
		System.clearProperty(PROXY[2]);
		// Every media source reports a 1000 ms duration with no preparation delay, so players can
		// prepare without real media.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The static tab index is reset so each test starts on tab 0, whatever an earlier test
		// left.
		PageLayer.Current_Index = 0;
		activity = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		idle();
		p = BmaManager.getInstance().pagelayer;
	}

	@After
	public void tearDown() {
		ContentStoreServer.stop();
		for (int i = 0; i < 3; i++)
			if (saved[i] == null)
				System.clearProperty(PROXY[i]);
			else
				System.setProperty(PROXY[i], saved[i]);
	}

	static void proxy(int port) {
		System.setProperty(PROXY[0], "127.0.0.1");
		System.setProperty(PROXY[1], "" + port);
	}

	/**
	 * Runs every task queued on the paused main looper, so posted UI work happens before the next
	 * assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Movie_info m(int i) {
		return p.part_list.Mi.get(i);
	}

	static String img(CCMenuItemImage b) {
		// Strips the folder from the texture name, e.g. Kambu_image/Movie/movie_play.png becomes
		// movie_play.png.
		return ((CCSprite) b.getNormalImage()).getTexture().name.replace("Kambu_image/Movie/", "");
	}

	/**
	 * Polls up to 1000 times at 10 ms, about ten seconds, and idles the looper each time so
	 * background results get applied; it fails if the condition still holds at the end.
	 */
	static void waitWhile(BooleanSupplier busy) throws Exception {
		for (int t = 0; t < 1000 && busy.getAsBoolean(); t++) {
			Thread.sleep(10);
			idle();
		}
		assertFalse(busy.getAsBoolean());
	}

	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void downloadOneThenDeleteIt() throws Exception {
		// With nothing downloaded, delete mode only shows a toast.
		p.btn_Delete.activate();
		assertEquals("No files to delet", toast());

		Movie_info m = m(0);
		m.btn_movie.activate();
		assertTrue(p.Main_menu.getChildren().contains(m._ProgressBar_gauge));
		// The second press, made while the download runs, asks whether to cancel, and the question
		// is left open until the download ends.
		m.btn_movie.activate();
		waitWhile(() -> m.state != DOWNLOADED);
		// "Cancel the download?" answered after the download ended
		yes();
		String dir = m.Cache_folder + m.bundle_Name;
		assertTrue(new File(dir + "/" + m.bundle_Name + ".mp4").isFile());
		assertFalse(new File(dir + ".zip").exists());
		// State 3 in the first bundle row of page 0 marks the movie as downloaded, and the zip is
		// gone once it has been extracted.
		assertEquals(3, p.DBA.GetBundle_State(0, 0));
		assertEquals("movie_play.png", img(m.btn_movie));
		assertFalse(p.Main_menu.getChildren().contains(m._ProgressBar_gauge) || p.is_downloading);

		// Delete mode on, the movie picked, delete pressed again and confirmed: the folder goes
		// and the row drops back to state 2.
		p.btn_Delete.activate();
		m.btn_movie.activate();
		p.btn_Delete.activate();
		yes();
		assertFalse(new File(dir).exists());
		assertEquals(2, p.DBA.GetBundle_State(0, 0));
		assertEquals(PURCHASED, m.state);
		assertEquals("movie_down.png", img(m.btn_movie));
		assertTrue(p.Main_menu.getChildren().contains(m._Downloadable));
	}

	@Test
	public void removedFolderIsNotFoundAndNoNetworkNoDownload() throws Exception {
		m(0).btn_movie.activate();
		waitWhile(() -> m(0).state != DOWNLOADED);
		// Removing the folder outside the app makes the next press report it missing and put the
		// row back to state 2.
		p.DeleteDir(m(0).Cache_folder + m(0).bundle_Name);
		m(0).btn_movie.activate();
		assertEquals("Contents not found. Download it again", toast());
		assertEquals(2, p.DBA.GetBundle_State(0, 0));

		// With no active network, the tabs are switched away and back, and after that a press only
		// shows a toast and starts nothing.
		shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		p.tab_btn_list.get(1).activate();
		p.tab_btn_list.get(0).activate();
		m(0).btn_movie.activate();
		idle();
		assertEquals("Check the network connection", toast());
		assertEquals(PURCHASED, m(0).state);
		assertFalse(p.is_downloading);
	}

	@Test
	public void lockedPartThenQueueAndCancel() throws Exception {
		// Tab 1 starts locked; Purchased(1) unlocks it without going through billing.
		p.tab_btn_list.get(1).activate();
		for (Movie_info m : p.part_list.Mi)
			assertEquals("movie_lock.png", img(m.btn_movie));
		p.Purchased(1);
		// A store that doesn't answer keeps the first download running
		try (ServerSocket stall = new ServerSocket(0)) {
			proxy(stall.getLocalPort());
			m(0).btn_movie.activate();
			// While one download runs, a second press queues the movie; pressing the queued movie
			// again takes it out of the queue.
			m(1).btn_movie.activate();
			assertEquals(DOWNLOADING, m(0).state);
			assertEquals(WAITING_FOR_DOWNLOAD, m(1).state);
			m(1).btn_movie.activate();
			assertEquals(PURCHASED, m(1).state);
			assertFalse(p.Main_menu.getChildren().contains(m(1)._ProgressBar));

			// Pressing the running movie asks whether to cancel, and confirming returns it to
			// purchased with nothing left downloading.
			m(0).btn_movie.activate();
			yes();
			assertEquals(PURCHASED, m(0).state);
			assertTrue(p.Main_menu.getChildren().contains(m(0)._Downloadable));
			assertFalse(p.Main_menu.getChildren().contains(m(0)._ProgressBar) || p.is_downloading);

			// A new download is cancelled by its own button; then the second all-download press
			// asks to cancel them all.
			m(1).btn_movie.activate();
			m(1).btn_cancel_download.activate();
			assertEquals(PURCHASED, m(1).state);
			assertFalse(p.is_downloading);
			p.btn_All_download.activate();
			p.btn_All_download.activate();
			assertEquals("Cancel all downloads?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			yes();
			assertFalse(p.is_all_downloading || m(0).state == DOWNLOADING);
		}
		// After the stalled socket closes, pending work gets time to settle; the cancelled
		// download must leave no state 3 rows and no partial zip.
		Thread.sleep(200);
		idle();
		assertEquals(PURCHASED, m(0).state);
		assertEquals(0, p.DBA.GetState_Count(1, 3));
		assertFalse(new File(m(0).Cache_folder + m(0).bundle_Name + ".zip").exists());
	}

	@Test
	public void allDownloadFetchesInTurnAndGoesOnAfterAFailure() throws Exception {
		p.tab_btn_list.get(1).activate();
		p.Purchased(1);
		// With one zip removed, exactly one movie of the part fails: m(2) stays purchased and the
		// other eleven reach state 3.
		new File(store.getRoot(), "store/kemywithpukachika1/KemyPukaChika1_5_eng.zip").delete();
		p.btn_All_download.activate();
		assertEquals(DOWNLOADING, m(0).state);
		assertEquals(WAITING_FOR_DOWNLOAD, m(11).state);
		// At every poll at most one movie is downloading, so the batch fetches them one at a time.
		waitWhile(() -> {
			assertTrue(p.part_list.Mi.stream().filter(m -> m.state == DOWNLOADING).count() <= 1);
			return p.is_all_downloading;
		});
		assertEquals("Download failed", toast());
		assertEquals(PURCHASED, m(2).state);
		assertEquals(11, p.DBA.GetState_Count(1, 3));
		assertEquals(DOWNLOADED, m(11).state);
	}
}
