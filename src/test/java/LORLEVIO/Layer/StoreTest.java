/*
 * Robolectric tests of the store's main page, driven through its buttons: first-run contents, tab
 * locking, billing, restore, the offer for the event movie, help, the back key and chained movie
 * playback. setUp resets static state that other tests may have changed before it starts the
 * activity: the billing helper's paid and owned sets, the tab index and the play-all flag. child()
 * finds a view of a given class in the shared frame, and back() sends the back key to the activity
 * the way the system does.
 */
package LORLEVIO.Layer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.part_info_class.MOVIE_STATE;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import bluepin_app.cont.bukacheckone_eng.ContainerActivity;

import com.example.com.billing.IabHelper;

import java.io.File;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	ActivityController<ContainerActivity> controller;
	ContainerActivity activity;

	@Before
	public void setUp() {
		// Media sources report a 1000 ms duration so that video views can prepare.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PageLayer.Current_Index = 0;
		PageLayer.is_all_play = false;
		// These static product sets are filled by the tests to make a purchase or a restore
		// succeed, and emptied here so nothing carries over between tests.
		IabHelper.paid.clear();
		IabHelper.owned.clear();
		start();
	}

	void start() {
		// setup() runs create, start and resume, and idle then runs the work they posted.
		controller = Robolectric.buildActivity(ContainerActivity.class).setup();
		activity = controller.get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PageLayer page() {
		return BmaManager.getInstance().pagelayer;
	}

	/**
	 * Returns the first child of that class in the shared frame, or null; the frame is the one the
	 * last shown page registered.
	 */
	static <T> T child(Class<T> type) {
		for (int i = 0; i < BmaPageOption.getinstance().shareFrame.getChildCount(); i++)
			if (type.isInstance(BmaPageOption.getinstance().shareFrame.getChildAt(i)))
				return type.cast(BmaPageOption.getinstance().shareFrame.getChildAt(i));
		return null;
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void startShowsMainPageWithBannerOnFirstRunAndMusic() {
		PageLayer p = page();
		// On a first run there are 56 catalogue rows, 5 tabs and 2 movies on tab 0, and the
		// tag-1900 node is present; a second start no longer shows it.
		assertEquals(56, p.DBA.fetchAllNotes().getCount());
		assertEquals(5, p.tab_Menu.getChildren().size());
		// Tab 0's button is hidden while tab 0 is shown.
		assertFalse(p.tab_btn_list.get(0).getVisible());
		assertTrue(p.Main_menu.getChildren().contains(p.Help) && p.Main_menu.getChildren().contains(p.btn_buy_pack));
		assertEquals(2, p.part_list.Mi.size());
		assertNotNull(p.getChildByTag(1900));
		assertTrue(SoundManager.getinstance().bgm_player.isPlaying());
		// The splash is gone by the time the main page is idle.
		assertNull(BmaPageOption.getinstance().shareSplash);

		start();
		assertNull(page().getChildByTag(1900));
	}

	@Test
	public void tabShowsItsPartLockedUntilBought() {
		// Tab 2 holds 12 locked movies and shows the buy button.
		page().tab_btn_list.get(2).activate();
		assertEquals(2, PageLayer.Current_Index);
		assertEquals(12, page().part_list.Mi.size());
		assertEquals(MOVIE_STATE.NOT_PURCHASED, page().part_list.Mi.get(0).state);
		assertTrue(page().btn_buy_pack.getVisible());
	}

	/**
	 * Opens the part's tab, presses buy and then the billing button in the popup that opens.
	 */
	void buy(int part) {
		page().tab_btn_list.get(part).activate();
		page().btn_buy_pack.activate();
		page()._billing.activate();
		idle();
	}

	@Test
	public void buyUnlocksThePartOnlyOncePaid() {
		buy(2);
		// With no paid product the purchase changes nothing and the popup stays open.
		assertEquals(MOVIE_STATE.NOT_PURCHASED, page().part_list.Mi.get(0).state);
		assertNotNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));

		// Once the product ending in part2 is paid, retrying unlocks every movie of part 2 and
		// closes the popup.
		IabHelper.paid.add("bukacheka_one_eng.video.part2");
		page()._billing.activate();
		idle();
		for (part_info_class.Movie_info m : page().part_list.Mi)
			assertEquals(MOVIE_STATE.PURCHASED, m.state);
		assertFalse(page().btn_buy_pack.getVisible());
		assertNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));

		// An owned product also counts: buying part 4 puts its 12 bundles at state 2.
		IabHelper.owned.add("bukacheka_one_eng.video.part4");
		buy(4);
		assertEquals(12, page().DBA.GetState_Count(4, 2));

		// Buying the part0 product unlocks the second movie on tab 0 and leaves no part-4 bundle
		// at state 1.
		IabHelper.paid.add("bukacheka_one_eng.video.part0");
		buy(0);
		assertEquals(0, page().DBA.GetState_Count(4, 1));
		assertEquals(MOVIE_STATE.PURCHASED, page().part_list.Mi.get(1).state);
	}

	@Test
	public void restoreUnlocksOwnedPacks() {
		// Restoring with part 3 owned puts part 3's 12 bundles at state 2 and leaves part 1's at
		// state 1.
		IabHelper.owned.add("bukacheka_one_eng.video.part3");
		page().Restore.activate();
		page()._Restore.activate();
		idle();
		assertEquals("Restore complete", ShadowToast.getTextOfLatestToast());
		assertEquals(12, page().DBA.GetState_Count(3, 2));
		assertEquals(12, page().DBA.GetState_Count(1, 1));
	}

	@Test
	public void reviewUnlocksTheEventMovie() {
		// Pressing the locked event movie and accepting the offer opens this app's market page,
		// unlocks the movie and closes the popup.
		page().part_list.Mi.get(1).btn_movie.activate();
		page()._Review.activate();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=bluepin_app.cont.bukacheckone_eng", market.getDataString());
		assertEquals(MOVIE_STATE.PURCHASED, page().part_list.Mi.get(1).state);
		assertNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));
	}

	@Test
	public void helpMoreAppsKidsWorldAndBack() {
		// Help opens a web view; back removes it and leaves the page number at 0.
		page().help_btn_Callback(null);
		assertNotNull(child(WebView.class));
		back();
		assertNull(child(WebView.class));
		assertEquals(0, BmaPageOption.PageNumber);

		// More-apps and the first kids entry open the same market search.
		page().moreApps_btn_Callback(null);
		assertEquals("market://search?q=examplestudio", shadowOf(activity).getNextStartedActivity().getDataString());
		((CCMenuItemImage) page().kids.getChildren().get(0)).activate();
		assertEquals("market://search?q=examplestudio", shadowOf(activity).getNextStartedActivity().getDataString());

		// The first back only closes the restore popup; the second, on the main page, finishes the
		// activity.
		page().Restore.activate();
		back();
		assertNull(page().getChildByTag(PageLayer.COCOS2D_POPUP));
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playsDownloadedMoviesInTurnAndBackStops() {
		// Both tab-0 movies are made to look downloaded: their folders exist and their rows are at
		// state 3.
		PageLayer p = page();
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			part_info_class.Movie_info m = p.part_list.Mi.get(i);
			new File(m.Cache_folder + m.bundle_Name).mkdirs();
			paths[i] = m.Cache_folder + m.bundle_Name + "/" + m.bundle_Name + ".mp4";
			// GetBundle_id(0, i) finds the i-th bundle row of page 0 in _id order.
			p.DBA.update_State_Note(p.DBA.GetBundle_id(0, i), 3);
		}
		// Applied to tab 0 after the states change, then continuous play is switched on.
		p.Movie_btn_setting(0);
		p.continuousPlay_btn_Callback(null);
		p.part_list.Mi.get(0).btn_movie.activate();
		idle();
		VideoView_ video = child(VideoView_.class);
		assertEquals(paths[0], shadowOf(video).getVideoPath());
		// Completing the first movie makes the same view load the second path and keep playing.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(paths[1], shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());

		// Back stops playback, removes the video and brings up a new main page object.
		back();
		assertNull(child(VideoView_.class));
		assertNotSame(p, page());

		// With play-all off, the second movie is played on its own.
		PageLayer.is_all_play = false;
		page().part_list.Mi.get(1).btn_movie.activate();
		idle();
		assertEquals(paths[1], shadowOf(child(VideoView_.class)).getVideoPath());
	}
}
