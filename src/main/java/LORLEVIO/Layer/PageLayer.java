/*
 * Drives a cocos2d menu page: a background with bobbing characters, five part tabs, a grid of
 * content buttons for the selected tab (built by part_info_class), and buttons for help, restore,
 * buying a pack, continuous play, download-all and delete. The constructor seeds a NotesDbAdapter
 * table on first run, then InitPage and Menu_Setting build the scene in that order. Three flags
 * (is_downloading, is_all_downloading, is_delete) and the queue down_List_NO gate every button
 * callback; a blocked action only shows a toast. In-app purchases and restores go through
 * containerActivity.mHelper, and both listeners end in Purchased, which updates the database and
 * rebuilds the buttons. The class also maps page effects to nodes and forwards touches to them.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Cocos2d_Modify.CCSprite_;
import LORLEVIO.GraphicUtil.Animation;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.GraphicUtil.RandomBezier;
import LORLEVIO.GraphicUtil.VideoView_;
import LORLEVIO.Layer.part_info_class.MOVIE_STATE;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.BMA_Sprite;
import LORLEVIO.Manager.Type.ButtonEffect;
import LORLEVIO.Manager.Type.FilickingLayer;
import LORLEVIO.Manager.Type.HiddenCharacter;
import LORLEVIO.Manager.Type.LineDraw_RT;
import LORLEVIO.Manager.Type.Narration;
import LORLEVIO.Manager.Type.PhysicsEffect;
import LORLEVIO.Manager.Type.SpriteEffect;
import LORLEVIO.Manager.Type.StampEffect;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetAccuracy;
import LORLEVIO.Util.GetMachingValue;
import LORLEVIO.Util.PowerControl;
import LORLEVIO.Util.ReadPageInfo;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.ViewUnbindHelper;
import LORLEVIO.Util.Wifi_Control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import billing.db.NotesDbAdapter;

import bluepin_app.cont.bukacheckone_eng.ContainerActivity;
import bluepin_app.cont.bukacheckone_eng.bma;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;
import com.example.com.billing.Purchase;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCMotionStreak;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

/**
 * Implements onPageFinalizeListener so the owner can trigger the same cleanup as finalize through
 * onPageFinalize.
 */
public class PageLayer extends CCLayer_ implements CCLayer_.onPageFinalizeListener {

	/**
	 * Read by onEnterTransitionDidFinish for the effect count and the background sound.
	 */
	public BMA_data.page_class page = null;
	/**
	 * Its child count is compared with page.getEffect_Count() on entry, and its Animation children
	 * are hit-tested on touch end.
	 */
	public CCLayer_ effectLayer = null;
	/**
	 * Assigned by EffectTypeSelect type 12 on the manager's pagelayer; the touch handlers start a
	 * new segment on touch down and move it to follow the finger.
	 */
	private CCMotionStreak streak = null;
	public LineDraw_RT linedraw = null;
	private FilickingLayer filickinglayer = null;
	public VideoView_ videoview_ = null;
	public GetAccuracy getaccuracy = null;
	public boolean isvideoPrepared = false;
	/**
	 * Holds one of the TOUCH_* values, updated by the three touch handlers.
	 */
	public int touchCheck = TOUCH_NOTHING;
	/**
	 * Static, so the continuous-play choice outlives a PageLayer; Menu_Setting picks the on or off
	 * image from it and button_Callback reads it to build a playlist.
	 */
	static boolean is_all_play;
	/**
	 * Passed to webviewHandler and SetCurWnd as the main-page index, and compared with
	 * Current_Index and PageNum for the event tab.
	 */
	public static final int MAINPAGE = 0;
	/**
	 * Message sent to containerActivity.mainHandler when leaving a non-main page.
	 */
	public static final int MOVIESTOP = 1;
	/**
	 * Window index given to SetCurWnd after a movie path has been stored in
	 * containerActivity.MoviePath.
	 */
	public static final int MOVEPAGE = 5;

	// Touch states
	public static final int TOUCH_NOTHING = 1000;
	/**
	 * Set while a finger moves; TOUCH_SELECTING is set on touch down and TOUCH_NOTHING on release.
	 */
	public static final int TOUCH_MOVING = 1001;
	public static final int TOUCH_SELECTING = 1002;

	/**
	 * Node tags, also passed as z-order by addChild. Popup layers (2001), popup buttons (3001) and
	 * the delete overlay (4001) therefore draw above the tab menu (1050), the part background
	 * (1100) and the buttons (1501).
	 */
	public static final int COCOS2D_TAG_BACKGROUND = 1000;
	public static final int COCOS2D_TAG_BACKGROUND_TAP_BUTTON = 1050;
	public static final int COCOS2D_POPUP = 2001;
	public static final int COCOS2D_TAG_BACKGROUND_POPUP = 1100;
	public static final int COCOS2D_POPUP_BUTTON = 3001;
	public static final int COCOS2D_POPUP_DELETE = 4001;
	/**
	 * Used as tag and z-order for both the kids button and Main_menu.
	 */
	public static final int COCOS2D_TAG_BUTTON = 1501;
	public static final int COCOS2D_TAG_MOVEBUTTON = 1601;

	protected final int NOTHING_SELECT = -999;
	private static int DIALOG_CANNOT_CONNECT_ID = 1;
	private static int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	public final int INAPP_NOT_Purchased = -1;
	public final int INAPP_Purchased = 0;
	public final int INAPP_NOT_INSTALL = 1;
	public final int INAPP_INSTALLED = 2;

	/**
	 * Per-row states kept in the database. BUY rows are not purchased; Purchased and the review
	 * reward turn them into DOWNLOAD; downloaded content counts as PLAY; Delete_Contents and a
	 * missing folder turn PLAY rows back into DOWNLOAD.
	 */
	public static final int BUTTON_STATE_BUY = 1;
	public static final int BUTTON_STATE_DOWNLOAD = 2;
	public static final int BUTTON_STATE_PLAY = 3;
	/**
	 * Number of tabs. It must match the five entries in tab_btn_list and pack_point, because
	 * Current_Index indexes both.
	 */
	public static final int PARTCOUNT = 5;

	CCLayer Background_Layer;
	CCMenu tab_Menu;
	CCMenu popup_menu;
	/**
	 * Created when the field is initialised, so it exists before Menu_Setting adds items and
	 * before Movie_btn_setting removes them.
	 */
	CCMenu Main_menu = CCMenu.menu();

	CCMenuItemImage _ProgressBar_gauge;
	CCMenuItemImage _ProgressBar;

	CCMenuItemImage _billing;
	CCMenuItemImage Help;
	CCMenuItemImage MoreApp;
	CCMenuItemImage Restore;

	CCMenuItemImage _Restore;
	CCMenuItemImage _Review;

	CCMenuItemImage btn_All_play;
	CCMenuItemImage btn_All_download;
	CCMenuItemImage btn_Delete;
	CCMenuItemImage btn_buy_pack;
	CCMenuItemImage _close_popup;

	/**
	 * Static, so the selected tab survives recreation of the layer; Movie_btn_setting always
	 * builds from this value.
	 */
	public static int Current_Index = 0;
	private ContainerActivity containerActivity = null;

	/**
	 * Kept parallel to part_list.Mi: position i holds Mi.get(i).btn_movie, so button_Callback
	 * turns a tapped item into a content index with indexOf.
	 */
	ArrayList<CCMenuItemImage> Movie_Btn_List;
	ArrayList<CCMenuItemImage> tab_btn_list;

	public NotesDbAdapter DBA;
	part_info_class part_list;

	/**
	 * Queue of Mi indices for single downloads. The head is the item currently downloading, later
	 * entries wait, and Next_Download pops the finished index and starts the new head.
	 */
	ArrayList<Integer> down_List_NO;
	/**
	 * Per-tab positions of the buy-pack button. The y value is measured from the top and converted
	 * with 800 - y, so tab 0 draws at (610, 463).
	 */
	ArrayList<Point> pack_point;
	// Sibling of the external cache directory
	String Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath()
			.substring(0, BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))
			+ "/.filedata/";

	/**
	 * Page index given to the constructor; Create_Popup derives a book offset from it.
	 */
	public int PageNum;
	/**
	 * Set by Create_Popup to the popup index plus a per-page offset.
	 */
	int Select_BOOK = 0;
	Kids_World_Button kids;

	/**
	 * Gates for the UI. While either download flag is set, tabs, popups and most buttons only
	 * toast; while is_delete is set, movie taps toggle selection instead of playing.
	 */
	boolean is_downloading = false;
	public boolean is_all_downloading;
	boolean is_delete;

	/**
	 * Set once the enter transition has finished and touches are enabled.
	 */
	public boolean isonEnterTransitionDidFinish = false;

	public PageLayer(int pageNum) {
		super();
		// The adapter is opened here and closed only in finalize; every database call below needs
		// it open.
		DBA = new NotesDbAdapter(
						BmaPageOption.getinstance().shareActivity
										.getApplicationContext());
		DBA.open();

		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;

		// An empty table means first run, so default rows are created once and kept afterwards.
		Cursor mCursor = DBA.fetchAllNotes();

		if (mCursor.getCount() == 0) {
			int value = 0;
			// The loop body runs once, so value becomes 1 and the first main-page movie starts in
			// the DOWNLOAD state. The next row (value 2) is the second main-page movie and starts
			// in BUY.
			for( int i = 0; i < 1; i++ ) {
				value++;
				DBA.createNote("movie", BUTTON_STATE_DOWNLOAD, 0,
						"http://cdn.contentstore.example/store/kemywithpukachika1/KemyPukaChika1_" + value + "_eng.zip", null);

			}
			value++;
			DBA.createNote("movie", BUTTON_STATE_BUY, 0,
					"http://cdn.contentstore.example/store/kemywithpukachika1/KemyPukaChika1_" + value + "_eng.zip", null);
			// Adds 12 BUY rows for each of pages 1 to 4, numbered 3 through 50. That gives 50
			// movie rows: 2 on the main page and 12 on each part.
			for( int i = 1; i <= 4; i++ ) {
				for( int a = 0; a < 12; a++ ) {
					value++;
					DBA.createNote("movie", BUTTON_STATE_BUY, i,
							"http://cdn.contentstore.example/store/kemywithpukachika1/KemyPukaChika1_" + value + "_eng.zip", null);
				}
			}
			// One package row per part, 0 to 4, each with market key text in the last argument.
			// Rows are later looked up through GetCursor_Marketkey and Get_Page_marketkey.
			DBA.createNote("package", 1, 0, null,
					"bukacheka_one_eng.video.part0");
			DBA.createNote("package", 1, 1, null,
					"bukacheka_one_eng.video.part1");
			DBA.createNote("package", 1, 2, null,
					"bukacheka_one_eng.video.part2");
			DBA.createNote("package", 1, 3, null,
					"bukacheka_one_eng.video.part3");
			DBA.createNote("package", 1, 4, null,
					"bukacheka_one_eng.video.part4");

			DBA.createNote("AutoPlay", 1, 0, null, null);
		}

		// The cursor was needed only for its count.
		mCursor.close();

		is_delete = false;
		is_all_downloading = false;
		is_downloading = false;

		Movie_Btn_List = new ArrayList<CCMenuItemImage>();
		down_List_NO = new ArrayList<Integer>();
		PageNum = pageNum;

		pack_point = new ArrayList<Point>();
		pack_point.add(new Point(610, 337));
		pack_point.add(new Point(633, 341));
		pack_point.add(new Point(634, 345));
		pack_point.add(new Point(633, 344));
		pack_point.add(new Point(633, 344));

		// Registers this layer under both manager fields. EffectTypeSelect reads pagelayer to
		// attach the streak and line-draw nodes.
		if(BmaManager.getInstance() != null) {
			BmaManager.getInstance().pagelayer_ = this;
			BmaManager.getInstance().pagelayer=this;
		}

		// InitPage must run before Menu_Setting, because Movie_btn_setting toggles tab_btn_list
		// and InitPage creates that list.
		InitPage(PageNum);
		SoundManager.getinstance().bgm(0, true, "bgm.mp3");
		Menu_Setting();
	}

	/**
	 * Returns true only when the main page is showing and no popup is open. Otherwise it either
	 * switches back to the main window (stopping a movie) or closes the popup, and returns false.
	 * The popup is not closed while a download runs.
	 */
	public boolean is_MainPage() {
		boolean isMain = true;
		if (BmaPageOption.PageNumber != MAINPAGE) {
			BmaManager.getInstance().webviewHandler.sendEmptyMessage(MAINPAGE);
			containerActivity.mainHandler.sendEmptyMessage(MOVIESTOP);
			BmaManager.getInstance().SetCurWnd(MAINPAGE, true);
			isMain = false;
		}

		if (getChildByTag(COCOS2D_POPUP) != null) {
			// Same close rule as the close button in Popup_button_Callback.
			if (is_downloading == false && is_all_downloading == false) {
				removeChildByTag(COCOS2D_POPUP_BUTTON, true);
				removeChildByTag(COCOS2D_POPUP, true);
				Main_menu.setIsTouchEnabled(true);
				tab_Menu.setIsTouchEnabled(true);
			} else {
				// Toast is shown through runOnUiThread so that it is created on the activity's UI
				// thread rather than the cocos2d thread.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Download in progress", Toast.LENGTH_SHORT).show();
					}
				});
			}
			isMain = false;
		}
		return isMain;
	}

	public void InitPage(int PageNum) {
		Background_Layer = CCLayer.node();
		// The background is two halves placed side by side at x -2 and 638.
		Background_Layer
		.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_1.png",
				-2.0f, -2.0f));
		Background_Layer
		.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_2.png",
				638.0f, -2.0f));

		CCSprite img2 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha1_!436@46#.png", 436.0f, 754.0f);
		CCSprite img3 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha2_!499@17#.png", 499.0f, 783.0f);
		CCSprite img4 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha3_!987@-7#.png", 987.0f, 807.0f);
		CCSprite _img1 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha4_!563@3#.png", 563.0f, 797.0f);
		CCSprite _img2 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha5_!821@68#.png", 832.0f, 732.0f);
		CCSprite _img3 = BMAImgClass.ImgLoad_Anchor_Start("Kambu_image/char_img/ka_cha6_!462@70#.png", 462.0f, 730.0f);

		// A top-left anchor makes each position the sprite's top-left corner.
		img2.setAnchorPoint( 0, 1 );
		img3.setAnchorPoint( 0, 1 );
		img4.setAnchorPoint( 0, 1 );
		_img1.setAnchorPoint( 0, 1 );
		_img2.setAnchorPoint( 0, 1 );
		_img3.setAnchorPoint( 0, 1 );

		// Bob loop: up 30 in 0.2 s, pause 0.3 s, down 30 in 0.2 s, pause 0.3 s, a 1.0 s cycle with
		// zero net movement so the sprite never drifts. _img2 and _img3 use 20 px with 0.33 s and
		// 0.31 s pauses (1.06 s and 1.02 s cycles), so the three drift out of phase.
		_img1.runAction(CCRepeatForever.action(CCSequence
				.actions(CCMoveBy.action(0.2f, CGPoint.ccp( 0, 30 )),
						CCDelayTime.action(0.3f), CCSequence.actions(CCMoveBy
								.action(0.2f, CGPoint.ccp( 0, -30 )), CCDelayTime
										.action(0.3f)))));

		_img2.runAction(CCRepeatForever.action(CCSequence
				.actions(CCMoveBy.action(0.2f, CGPoint.ccp( 0, 20 )),
						CCDelayTime.action(0.33f), CCSequence.actions(CCMoveBy
								.action(0.2f, CGPoint.ccp( 0, -20 )), CCDelayTime
										.action(0.33f)))));

		_img3.runAction(CCRepeatForever.action(CCSequence
				.actions(CCMoveBy.action(0.2f, CGPoint.ccp( 0, 20 )),
						CCDelayTime.action(0.31f), CCSequence.actions(CCMoveBy
								.action(0.2f, CGPoint.ccp( 0, -20 )), CCDelayTime
										.action(0.31f)))));

		Background_Layer.addChild(img2);
		Background_Layer.addChild(img3);
		Background_Layer.addChild(img4);
		Background_Layer.addChild(_img1);
		Background_Layer.addChild(_img2);
		Background_Layer.addChild(_img3);

		addChild(Background_Layer);

		// Removing the cached texture makes Kids_World_Button load this image again instead of
		// reusing the cached copy.
		CCTextureCache.sharedTextureCache().removeTexture("Kids_button_img/kw_qicon_001.png");

		kids = new Kids_World_Button(this);
		kids.setAnchorPoint(0, 1);
		kids.setPosition(0, 0);
		addChild(kids, COCOS2D_TAG_BUTTON, COCOS2D_TAG_BUTTON);

		// When WIFI_IMG_ON reports true, Save is called with 1 and a wifi banner is shown. The
		// banner's top edge is anchored at y 800 (the screen top): it jumps 60 up, becomes opaque,
		// slides down 60 in 0.7 s, holds for 7 s, then slides back up out of view.
		if (Wifi_Control.WIFI_IMG_ON(BmaPageOption.getinstance().shareActivity)) {
			Wifi_Control.Save(1,
					BmaPageOption.getinstance().shareActivity);
			CCSprite wifi = BMAImgClass.ImgLoad_Anchor_Start("wifi.png",
					640, 800);
			wifi.setAnchorPoint(0.5f, 1);
			wifi.setOpacity(0);
			wifi.runAction(CCSequence.actions(
					CCMoveBy.action(0, CGPoint.ccp(0, 60)),
					CCFadeIn.action(0), CCMoveBy.action(0.7f,
							CGPoint.ccp(0, -60)), CCDelayTime
							.action(7f), CCMoveBy.action(0.7f,
									CGPoint.ccp(0, 60))));

			// z 1900 keeps the banner above the menus but below popups at 2001.
			addChild(wifi, 1900, 1900);

		}

		// The tab menu sits at z 1050, under the part background (1100) that Movie_btn_setting
		// adds.
		tab_Menu = CCMenu.menu();
		tab_Menu.setAnchorPoint(0, 1);
		tab_Menu.setPosition(0, 0);
		addChild(tab_Menu, COCOS2D_TAG_BACKGROUND_TAP_BUTTON, COCOS2D_TAG_BACKGROUND_TAP_BUTTON);
		tab_btn_list = new ArrayList<CCMenuItemImage>();

		// List order is the tab index: 0 is the event (main) tab and 1 to 4 are the parts.
		// tab_btn_Callback stores that index into Current_Index.
		tab_btn_list.add( BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/_event_!167@281#.png",
				"Kambu_image/Button/tab_button/_event-push_!167@281#.png", 167,
				561, this, "tab_btn_Callback"));
		tab_btn_list.add( BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/_part1_!353@281#.png",
				"Kambu_image/Button/tab_button/_part1-push_!353@281#.png", 353,
				561, this, "tab_btn_Callback"));
		tab_btn_list.add( BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/_part2_!537@281#.png",
				"Kambu_image/Button/tab_button/_part2-push_!537@281#.png", 537,
				561, this, "tab_btn_Callback"));
		tab_btn_list.add( BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/_part3_!722@281#.png",
				"Kambu_image/Button/tab_button/_part3-push_!722@281#.png", 722,
				561, this, "tab_btn_Callback"));
		tab_btn_list.add( BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/_part4_!908@281#.png",
				"Kambu_image/Button/tab_button/_part4-push_!908@281#.png", 908,
				561, this, "tab_btn_Callback"));

		for (int i = 0; i < PARTCOUNT; i++) {
			tab_Menu.addChild(tab_btn_list.get(i));
		}
	}

	/**
	 * Continues a download-all chain after item now_index finishes. It starts only the first
	 * WAITING_FOR_DOWNLOAD item after now_index and returns. For states [done, done, WAITING,
	 * WAITING] and now_index 1, item 2 starts. When nothing is waiting, it ends the chain,
	 * restores the off image and re-enables sleep, balancing Start_AllDownload.
	 */
	public void Next_All_Download(int now_index) {
		if (is_all_downloading == true) {
			for (int i = now_index + 1; i < part_list.Mi.size(); i++) {
				if (part_list.Mi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD) {
					if (Check_Network_info())
						part_list.Mi.get(i).start_download();
					return;
				}
			}
			is_all_downloading = false;

			btn_All_download
			.setNormalImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			btn_All_download
			.setSelectedImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));

			PowerControl.enableSleep();
		}
	}

	/**
	 * Pops now_index from the single-download queue by value, then starts the new head. With queue
	 * [3, 5, 7] and now_index 3, the queue becomes [5, 7] and item 5 starts. now_index must be in
	 * the queue, otherwise indexOf returns -1 and remove throws. An empty queue clears
	 * is_downloading and re-enables sleep.
	 */
	public void Next_Download(int now_index) {
		down_List_NO.remove(down_List_NO.indexOf(now_index));
		if (down_List_NO.size() >= 1) {
			if (Check_Network_info())
				part_list.Mi.get(down_List_NO.get(0)).start_download();
		} else if (down_List_NO.size() == 0) {
			is_downloading = false;
			PowerControl.enableSleep();
		}
	}

	/**
	 * Creates the fixed menu buttons and the content buttons for Current_Index. Main_menu is added
	 * to the layer only after Movie_btn_setting has filled it.
	 */
	public void Menu_Setting() {
		Help = BMAImgClass.itemLoad(
				"Kambu_image/Button/help_!919@14#.png",
				"Kambu_image/Button/help_push_!919@14#.png", 919, 786, this,
				"help_btn_Callback");
		MoreApp = BMAImgClass.itemLoad(
				"Kambu_image/Button/ka_moreapp_!913@14#.png",
				"Kambu_image/Button/ka_moreapp_push_!913@14#.png", 1023, 786, this,
				"moreApps_btn_Callback");
		Restore = BMAImgClass.itemLoad(
				"Kambu_image/Button/ka_restore_!1065@14#.png",
				"Kambu_image/Button/ka_restore_push_!1065@14#.png", 1173, 786,
				this, "restore_btn_Callback");

		// The static is_all_play decides the initial image, so a rebuilt page shows the saved
		// toggle state.
		if (is_all_play) {
			btn_All_play = BMAImgClass
					.itemLoad("Kambu_image/Button/tab_button/all_play_on.png",
							"Kambu_image/Button/tab_button/all_play_on.png", 759, 458,
							this, "continuousPlay_btn_Callback");
		} else {
			btn_All_play = BMAImgClass.itemLoad(
					"Kambu_image/Button/tab_button/all_play_off.png",
					"Kambu_image/Button/tab_button/all_play_off.png", 759, 458, this,
					"continuousPlay_btn_Callback");
		}

		btn_All_download = BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/all_down_off.png",
				"Kambu_image/Button/tab_button/all_down_off.png", 872, 458, this,
				"allDownload_btn_Callback");
		btn_Delete = BMAImgClass.itemLoad(
				"Kambu_image/Button/tab_button/delete_off.png",
				"Kambu_image/Button/tab_button/delete_off.png", 986, 458, this,
				"delete_btn_Callback");

		Main_menu.addChild(Help);
		Main_menu.addChild(MoreApp);
		Main_menu.addChild(Restore);
		Main_menu.addChild(btn_All_play);
		Main_menu.addChild(btn_All_download);
		Main_menu.addChild(btn_Delete);
		Main_menu.setAnchorPoint(0, 1);
		Main_menu.setPosition(0, 0);

		Movie_btn_setting(Current_Index);
		addChild(Main_menu, COCOS2D_TAG_BUTTON, COCOS2D_TAG_BUTTON);
	}

	/**
	 * Rebuilds the content area for Current_Index. It detaches every item of the previous
	 * part_list from Main_menu, creates a fresh part_info_class, adds its background, recreates
	 * the buy-pack button, then adds each item's button plus the progress widgets its state needs.
	 */
	public void Movie_btn_setting(int Prev_Index) {
		if (part_list != null) {
			Movie_Btn_List.clear();
			for (int i = 0; i < part_list.Mi.size(); i++) {
				removeChildByTag(COCOS2D_TAG_BACKGROUND_POPUP, true);
				Main_menu.removeChild(part_list.Mi.get(i).btn_movie, true);
				Main_menu.removeChild(part_list.Mi.get(i)._ProgressBar, true);
				Main_menu.removeChild(part_list.Mi.get(i)._ProgressBar_gauge, true);
				Main_menu.removeChild(part_list.Mi.get(i).btn_cancel_download, true);
				Main_menu.removeChild(part_list.Mi.get(i)._Downloadable, true);
				Main_menu.removeChild(part_list.Mi.get(i).btn_movie, true);
			}

			// Removes one TAG_MARK child per item that had a downloadable mark.
			for (int i = 0; i < part_list.Mi.size(); i++) {
				if (part_list.Mi.get(i)._Downloadable != null) 
					Main_menu.removeChildByTag(part_info_class.TAG_MARK, true);
			}

			part_list = null;
		}

		// part_info_class reads Current_Index, so tab_btn_Callback must update the static before
		// calling this method.
		part_list = new part_info_class(this, Current_Index);
		addChild(part_list.Background, COCOS2D_TAG_BACKGROUND_POPUP,
				COCOS2D_TAG_BACKGROUND_POPUP);
		// Interaction parts open a separate activity instead of a movie list, so continuous play
		// is hidden and disabled.
		if (part_list.part_type.equals("interaction")) {
			btn_All_play.setIsEnabled(false);
			btn_All_play.setVisible(false);
		}
		// The selected tab's button is hidden; the other four stay tappable.
		for (int i = 0; i < PARTCOUNT; i++) {
			if (i == Current_Index)
				tab_btn_list.get(i).setVisible(false);
			else
				tab_btn_list.get(i).setVisible(true);
		}

		if (btn_buy_pack != null) {
			Main_menu.removeChild(btn_buy_pack, true);
			btn_buy_pack = null;
		}

		// Image and position follow Current_Index. Tab 0 loads pack_0.png at (610, 800 - 337 =
		// 463).
		btn_buy_pack = BMAImgClass.itemLoad("Kambu_image/Button/tab_button/pack_"
				+ Current_Index + ".png",
				"Kambu_image/Button/tab_button/pack_" + Current_Index + ".png",
				pack_point.get(Current_Index).x, 800 - pack_point.get(Current_Index).y, this,
						"buy_btn_Callback");
		Main_menu.addChild(btn_buy_pack);
		// Attention loop: wait 6 s, two jumps of height 20 in 0.7 s that end where they started,
		// wait 2 s, repeating every 8.7 s.
		btn_buy_pack.runAction(CCRepeatForever.action( CCSequence.actions(
				CCDelayTime.action( 6 ),
				CCJumpBy.action( 0.7f, CGPoint.ccp( 0, 0 ),
						20, 2), CCDelayTime.action( 2 ))));

		// On the main tab the pack button is hidden once Getbuy_pack_count() reaches 2 or the main
		// package is owned. On the other tabs only that part's package state matters.
		if (Current_Index == MAINPAGE) {
			if (DBA.Getbuy_pack_count() >= 2) {
				btn_buy_pack.setVisible(false);
			} else if (DBA.GetPackage_state(Current_Index) == true) {
				btn_buy_pack.setVisible(false);
			} else {
				btn_buy_pack.setVisible(true);
			}
		} else {
			if (DBA.GetPackage_state(Current_Index) == true) {
				btn_buy_pack.setVisible(false);
			} else {
				btn_buy_pack.setVisible(true);
			}

		}

		// Each item's image is set before its button is added. Downloading items also get the bar,
		// gauge and cancel button; waiting items get only the bar and gauge, since they cannot be
		// cancelled individually.
		for (int i = 0; i < part_list.Mi.size(); i++) {
			part_list.Mi.get(i).Set_Movie_Btn_img(Current_Index, i);
			Main_menu.addChild(part_list.Mi.get(i).btn_movie);

			if( part_list.Mi.get(i).state == MOVIE_STATE.DOWNLOADING ) {
				Main_menu.addChild(part_list.Mi.get(i)._ProgressBar);
				Main_menu.addChild(part_list.Mi.get(i)._ProgressBar_gauge);
				Main_menu.addChild(part_list.Mi.get(i).btn_cancel_download);
			}
			else if( part_list.Mi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD ) {
				Main_menu.addChild(part_list.Mi.get(i)._ProgressBar);
				Main_menu.addChild(part_list.Mi.get(i)._ProgressBar_gauge);
			}

			Movie_Btn_List.add(part_list.Mi.get(i).btn_movie);
		}
	}

	/**
	 * Opens a full-screen popup chosen by i: 9999 is the pack purchase for Current_Index, 99999 is
	 * restore, 99 is the event popup for button. Any other i adds an empty layer. Both menus are
	 * disabled so only popup_menu takes touches until the popup closes.
	 */
	public void Create_Popup(int i, int button) {
		String Path = "Kambu_image/Popup/pack_bg/";
		Main_menu.setIsTouchEnabled(false);
		tab_Menu.setIsTouchEnabled(false);

		int offset = 0;

		// Book offset for parts: (PageNum - 1) * 12 + 8. PageNum 2 gives 20, so i = 3 makes
		// Select_BOOK 23. The main page uses offset 0.
		if( PageNum != MAINPAGE ) {
			offset = (PageNum-1)*12+8;
		}

		Select_BOOK = i + offset;

		CCLayer layer = CCLayer.node();

		if (i == 9999) {
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + Current_Index
					+ ".png", -2.0f, -2.0f));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + Current_Index
					+ "_1.png", 638.0f, -2.0f));
			CreatePopup_Button(9999);
		} else if (i == 99999){
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "restore.png",
					-2.0f, -2.0f));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "restore_1.png",
					638.0f, -2.0f));
			CreatePopup_Button(99999);
		} else if (i == 99) {
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "e" + button + "_1.png",
					-2.0f, -2.0f));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "e" + button + "_2.png",
					638.0f, -2.0f));
			CreatePopup_Button(4);
		}

		// The popup layer sits at z 2001; its buttons, added at 3001 by CreatePopup_Button, draw
		// above it.
		addChild(layer, COCOS2D_POPUP, COCOS2D_POPUP);
	}

	/**
	 * Replaces any previous popup button menu. The close button is always added, and i picks the
	 * action button: 9999 buy, 99999 restore, 4 review.
	 */
	public void CreatePopup_Button(int i) {
		String path = "Kambu_image/Popup/Button/";
		removeChildByTag(COCOS2D_POPUP_BUTTON, true);
		popup_menu = CCMenu.menu();

		_close_popup = BMAImgClass.itemLoad(path + "x_!952@111#_img.png", path
				+ "x_!952@111#_img.png", 954, 665, this,
				"Popup_button_Callback");

		if (i == 9999) {
			_billing = BMAImgClass.itemLoad(path + "pop_Buy_!657@513#.png", path
					+ "pop_Buy_0n_!657@513#.png", 656, 287, this,
					"Popup_button_Callback");
			popup_menu = CCMenu.menu(_billing);
		} else if (i == 99999) {
			_Restore = BMAImgClass.itemLoad(path + "pop_Restore_on_!657@514#.png",
					path + "pop_Restore_!657@514#.png", 522, 286, this,
					"Popup_button_Callback");
			popup_menu = CCMenu.menu(_Restore);
		} else if (i == 2) {
			_ProgressBar_gauge = BMAImgClass
					.itemLoad(path + "bar_553_642_img.png", 553, 158, this,
							null);
			// With scaleX 0 the bar and gauge start with no visible width.
			_ProgressBar_gauge.setScaleX(0);

			_ProgressBar = BMAImgClass.itemLoad(path + "_loding_!545@607#.png", 545,
					193, this, null);
			_ProgressBar.setScaleX(0);
		} else if (i == 4) {
			_Review = BMAImgClass.itemLoad(path + "reply_down_!600@596#.png", path
					+ "reply_up_!600@596#.png", 653, 288, this,
					"Popup_button_Callback");
			popup_menu = CCMenu.menu(_Review);
		}

		popup_menu.addChild(_close_popup);

		popup_menu.setAnchorPoint(0, 1);
		popup_menu.setPosition(0, 0);

		addChild(popup_menu, COCOS2D_POPUP_BUTTON, COCOS2D_POPUP_BUTTON);
	}

	/**
	 * Starts a purchase of the current part's part_KEY with request code 10001, only when a
	 * network is connected. The result arrives in mPurchaseFinishedListener.
	 */
	public void Buy_Book() {
		if(Check_Network_info()) {
			String billing = part_list.part_KEY;
			try {
				containerActivity.mHelper.launchPurchaseFlow(
						BmaPageOption.getinstance().shareActivity,
						billing, 10001, mPurchaseFinishedListener);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dispatches on which popup item was tapped by comparing obj with each stored item. The checks
	 * are separate ifs rather than else-ifs, and the review branch calls this method again with
	 * _close_popup to close the popup.
	 */
	public void Popup_button_Callback(Object obj) {
		if( _Restore != null && _Restore.equals(obj) ) {
			if (Check_Network_info()) {
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The inventory query runs asynchronously. Its result reaches
						// mGotInventoryListener, which applies every owned key through Purchased.
						containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});

				if (getChildByTag(COCOS2D_POPUP_BUTTON) != null){
					removeChildByTag(COCOS2D_POPUP_BUTTON, true);
					tab_Menu.setIsTouchEnabled(true);
					Main_menu.setIsTouchEnabled(true);
				}

				if( getChildByTag(COCOS2D_POPUP) != null )
					removeChildByTag(COCOS2D_POPUP, true);

				// This toast appears right away, before the inventory result arrives.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Restore complete", Toast.LENGTH_SHORT).show();
					}
				});

			}
		}

		if (_Review != null && _Review.equals(obj)) {
			if (Check_Network_info()) {
				String packageName = BmaPageOption.getinstance().shareActivity
						.getPackageName();
				// Opens this app's store listing with an ACTION_VIEW intent.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				BmaPageOption.getinstance().shareActivity.startActivity(intent);
				// The review reward: the second main-page row (GetBundle_id(MAINPAGE, 1)) becomes
				// DOWNLOAD, and the rebuild below shows it as downloadable.
				DBA.update_State_Note(DBA.GetBundle_id(MAINPAGE, 1), BUTTON_STATE_DOWNLOAD);
				Popup_button_Callback(_close_popup);
				Movie_btn_setting(MAINPAGE);
			}
		}

		if (_close_popup != null && _close_popup.equals(obj)) {
			// A popup cannot be closed while any download runs.
			if (is_downloading == false && is_all_downloading == false) {
				removeChildByTag(COCOS2D_POPUP_BUTTON, true);
				removeChildByTag(COCOS2D_POPUP, true);
				Main_menu.setIsTouchEnabled(true);
				tab_Menu.setIsTouchEnabled(true);
			} else {
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Download in progress", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		if( _billing != null ) {
			if (obj.equals(_billing)) {
				Buy_Book();
			}
		}

	}

	/**
	 * Blocked while downloading or in delete mode; otherwise it switches to window 1000 through
	 * SetCurWnd.
	 */
	public void help_btn_Callback(Object obj) {
		if (is_downloading || is_all_downloading || is_delete) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (is_delete)
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Turn off the delete mode", Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Download in progress", Toast.LENGTH_SHORT).show();
				}
			});
		} else
			BmaManager.getInstance().SetCurWnd(1000, true);
	}

	/**
	 * The network check comes first, so with no connection only the network toast appears, even in
	 * delete or download mode.
	 */
	public void moreApps_btn_Callback(Object obj) {
		if(Check_Network_info()){
			if ((is_downloading == false) && (is_all_downloading == false)
					&& (is_delete == false))
				BmaPageOption.getinstance().shareActivity
				.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://search?q=examplestudio")));
			else
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (is_delete)
							Toast.makeText(CCDirector.sharedDirector().getActivity(),
									"Turn off the delete mode", Toast.LENGTH_SHORT)
									.show();
						else
							Toast.makeText(CCDirector.sharedDirector().getActivity(),
									"Download in progress", Toast.LENGTH_SHORT).show();
					}
				});
		}
	}

	/**
	 * Opens the restore popup (99999) unless a download or delete mode is active.
	 */
	public void restore_btn_Callback(Object obj) {
		if (is_downloading || is_all_downloading || is_delete) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (is_delete)
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Turn off the delete mode", Toast.LENGTH_SHORT)
								.show();
					else
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Download in progress", Toast.LENGTH_SHORT).show();
				}
			});
		} else
			Create_Popup(99999, 0);
	}

	/**
	 * Switches tabs by position in tab_btn_list. Current_Index is updated before Movie_btn_setting
	 * because that method builds from the static. This branch runs only when all three flags are
	 * already false.
	 */
	public void tab_btn_Callback(Object obj) {
		if (is_all_downloading == true || is_downloading == true
				|| is_delete == true) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (is_delete)
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Turn off the delete mode", Toast.LENGTH_SHORT)
								.show();
					else
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"Download in progress", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			for (int i = 0; i < PARTCOUNT; i++) {
				if (tab_btn_list.get(i).equals(obj)) {
					int Prev_Index = Current_Index;
					Current_Index = i;
					Movie_btn_setting(Prev_Index);
					is_downloading = false;
					is_all_downloading = false;
					is_delete = false;
					down_List_NO.clear();
				}
			}
		}

	}

	/**
	 * Opens the pack purchase popup. Unlike the other buttons, it is not blocked in delete mode.
	 */
	public void buy_btn_Callback( Object obj )
	{
		if( is_downloading == false && is_all_downloading == false )
			Create_Popup( 9999, 0 );
		else
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CCDirector.sharedDirector().getActivity(),
							"Download in progress", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Toggles continuous play and swaps both images to match. button_Callback reads the flag when
	 * a downloaded movie is tapped.
	 */
	public void continuousPlay_btn_Callback(Object obj) {
		if (is_all_play) {
			is_all_play = false;
			btn_All_play.setNormalImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_play_off.png"));
			btn_All_play.setSelectedImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_play_off.png"));
		} else {
			is_all_play = true;
			btn_All_play.setNormalImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_play_on.png"));
			btn_All_play.setSelectedImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_play_on.png"));
		}
	}

	/**
	 * A tap first leaves delete mode and clears every selection. It then has three outcomes:
	 * during download-all it asks to cancel everything; during single downloads it asks to cancel
	 * them and restart as download-all; otherwise it starts download-all when the tab is the main
	 * page or its package is owned and at least one row is in DOWNLOAD state.
	 */
	public void allDownload_btn_Callback(Object obj) {
		if (is_delete == true) {
			btn_Delete.setNormalImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
			btn_Delete.setSelectedImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
			is_delete = false;
			for (int i = 0; i < part_list.Mi.size(); i++) {
				part_list.Mi.get(i).selected = false;
				part_list.Mi.get(i).switch_deleteOn(false);
			}
		}

		if (is_all_downloading == true) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// AlertDialog is built inside runOnUiThread because dialogs must be created on
					// the activity's UI thread.
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							containerActivity);
					dialog.setMessage("Cancel all downloads?")
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(
										DialogInterface paramDialogInterface) {
									paramDialogInterface.dismiss();
								}
							})
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {
									Cancel_AllDownload();
									btn_All_download
									.setNormalImage(BMAImgClass
											.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
									btn_All_download
									.setSelectedImage(BMAImgClass
											.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
								}
							})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			});
		} else if (is_downloading == true) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							containerActivity);
					dialog.setMessage("Cancel the download\n and start all downloads?")
					.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(
										DialogInterface paramDialogInterface) {
									paramDialogInterface.dismiss();
								}
							})
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {
									// The queue is cleared after cancelling because
									// Start_AllDownload chains through Next_All_Download and does
									// not use down_List_NO.
									if (Check_Network_info()) {
										Cancel_AllDownload();
										down_List_NO.clear();
										Start_AllDownload();
										btn_All_download
										.setNormalImage(BMAImgClass
												.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
										btn_All_download
										.setSelectedImage(BMAImgClass
												.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
									}
								}
							})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			});
		} else {
			if (Check_Network_info()) {

				// A part whose package is not owned has nothing purchasable to download, so only a
				// toast appears.
				if( DBA.GetPackage_state(Current_Index) == false && Current_Index != MAINPAGE ) {
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									CCDirector.sharedDirector().getActivity(),
									"No files to download", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				else if(DBA.GetState_Count(Current_Index, BUTTON_STATE_DOWNLOAD) != 0) {
					Start_AllDownload();
					btn_All_download
					.setNormalImage(BMAImgClass
							.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
					btn_All_download
					.setSelectedImage(BMAImgClass
							.spriteLoad("Kambu_image/Button/tab_button/all_down_on.png"));
				}
				else {
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									CCDirector.sharedDirector().getActivity(),
									"No files to download", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}

			}
		}
	}

	/**
	 * The first tap enters delete mode, but only when at least one row on this tab is in PLAY
	 * state. The second tap either leaves delete mode (nothing selected) or asks to confirm
	 * deleting the selected items through Delete_Contents. All of this is blocked while
	 * downloading.
	 */
	public void delete_btn_Callback( Object obj ) {
		if( is_downloading == false && is_all_downloading == false )
		{
			if( is_delete == true )
			{
				boolean nothing_selected = true;
				for( int i=0; i<part_list.Mi.size(); i++ ) {
					if( part_list.Mi.get(i).selected == true ) {
						nothing_selected = false;
						break;
					}
				}

				if (nothing_selected == true) {
					btn_Delete.setNormalImage(BMAImgClass
							.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
					btn_Delete.setSelectedImage(BMAImgClass
							.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
					is_delete = false;
					return;
				}
				else {
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
							dialog.setMessage("Delete the selected contents?").setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface paramDialogInterface)
								{
								}
							}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramDialogInterface, int paramInt)
								{
									Delete_Contents();
									btn_Delete.setNormalImage(BMAImgClass
											.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
									btn_Delete.setSelectedImage(BMAImgClass
											.spriteLoad("Kambu_image/Button/tab_button/delete_off.png"));
									is_delete = false;
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							dialog.show();
						}
					});
					return;
				}
			}

			// The PLAY count comes from the database, not from the in-memory item states.
			if( DBA.GetState_Count(Current_Index, BUTTON_STATE_PLAY) == 0 )
			{
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								"No files to delet", Toast.LENGTH_SHORT).show();
					}
				});
			}
			else
			{
				is_delete = true;
				btn_Delete.setNormalImage(BMAImgClass
						.spriteLoad("Kambu_image/Button/tab_button/delete_on.png"));
				btn_Delete.setSelectedImage(BMAImgClass
						.spriteLoad("Kambu_image/Button/tab_button/delete_on.png"));

				// Selections start empty each time delete mode is entered.
				for( int i=0; i<part_list.Mi.size(); i++ )
					part_list.Mi.get(i).selected = false;
			}
		}
		else CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CCDirector.sharedDirector().getActivity(),
							"Download in progress", Toast.LENGTH_SHORT).show();
				}
			});

	}

	/**
	 * Handles cancel buttons and content buttons. Both map to Mi through list position:
	 * btn_download_cancle_list and Movie_Btn_List are indexed like part_list.Mi.
	 */
	public void button_Callback(Object obj) {
		if (part_list.btn_download_cancle_list.contains(obj)) {
			int index = part_list.btn_download_cancle_list.indexOf(obj);
			// Cancelling the head passes its index to Next_Download, which requires that index to
			// be in down_List_NO.
			part_list.Mi.get(index).cancel_Download();
			Next_Download(index);
		}

		if (Movie_Btn_List != null && Movie_Btn_List.contains(obj)) {
			int index = Movie_Btn_List.indexOf(obj);

			if (is_all_downloading == false) {
				if (part_list.Mi.get(index).state == MOVIE_STATE.NOT_PURCHASED) {	//구매전

					if (is_downloading == false) {
						// On the main tab only item 1 has a popup (the review event); a tap on any
						// other unpurchased main item does nothing. On other tabs every
						// unpurchased item opens the pack purchase popup.
						if (Current_Index == MAINPAGE) {
							switch (index) {
							case 1:
								Create_Popup( 99, index );
								break;
							}
						} 
						else{
							Create_Popup( 9999, 0 );
						}
					} 
					else {
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										CCDirector.sharedDirector().getActivity(),
										"Download in progress", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				}
				else if (part_list.Mi.get(index).state == MOVIE_STATE.PURCHASED) {
					if (is_delete == false) {
						if (is_downloading == false) {
							if (Check_Network_info()) {
								is_downloading = true;
								down_List_NO.add(index);
								part_list.Mi.get(index).start_download();
								PowerControl.disableSleep(true);
							}

						} else {
							down_List_NO.add(index);
							part_list.Mi.get(index).add_DownloadProgressBar(false,
									true);
							part_list.Mi.get(index).switch_downloadable(false);
						}
					}
				} 
				else if (part_list.Mi.get(index).state == MOVIE_STATE.DOWNLOADING) {
					Cancel_singleDownload(index);

				} else if (part_list.Mi.get(index).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD) {
					down_List_NO.remove(down_List_NO.indexOf(index));
					part_list.Mi.get(index).remove_DownloadProgressBar();
					part_list.Mi.get(index).switch_downloadable(true);
					part_list.Mi.get(index).state = MOVIE_STATE.PURCHASED;
				} else if (is_delete == true) //삭제
				{
					if (part_list.Mi.get(index).selected == true) {
						part_list.Mi.get(index).switch_deleteOn(false);
						part_list.Mi.get(index).selected = false;
					} else {
						part_list.Mi.get(index).switch_deleteOn(true);
						part_list.Mi.get(index).selected = true;
					}
				} else //구매 후 
				{
					// Content lives in Cache_folder/<bundle_Name>/. If that folder is gone the
					// item cannot play, so the else branch resets its row to DOWNLOAD.
					if( new File(part_list.Mi.get(index).Cache_folder+part_list.Mi.get(index).bundle_Name+"/").isDirectory() ) {
						if (is_downloading == true) {
							CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											CCDirector.sharedDirector().getActivity(),
											"Download in progress", Toast.LENGTH_SHORT)
											.show();
								}
							});
						}

						else {
							if (part_list.part_type.equals("interaction")) {
								// The background music player is released before the bundle
								// activity starts.
								SoundManager.getinstance().releaseMediaPlayer();
								Intent i = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(), bma.class);
								
								// The bundle file sits in its own folder: Cache_folder + name +
								// "/" + name + ".bundle".
								String full_path = part_list.Mi.get(index).Cache_folder+ part_list.Mi.get(index).bundle_Name+ "/" + part_list.Mi.get(index).bundle_Name+ ".bundle";
								i.putExtra("bundlename", full_path);
								
								BmaPageOption.getinstance().shareActivity.startActivity(i);
							} else if (part_list.part_type.equals("movie")) {

								if( is_all_play == true ) {
									// Comma-separated list of the downloaded movies from this one on
									String Real_Path = "";
									// Only rows in PLAY state from the tapped index onward are
									// included. With index 2 and items 2 and 4 downloaded,
									// MoviePath becomes the two .mp4 paths, each followed by a
									// comma, including a trailing comma.
									for(int i=index; i<part_list.Mi.size(); i++) {
										if( DBA.GetBundle_State(Current_Index, i) == BUTTON_STATE_PLAY ){
												String full_path = part_list.Mi.get(i).Cache_folder+ part_list.Mi.get(i).bundle_Name+ "/" + part_list.Mi.get(i).bundle_Name+ ".mp4";
												Real_Path += full_path;
												Real_Path += ",";
										}
									}
									containerActivity.MoviePath = Real_Path;
								}
								else {
									String full_path = part_list.Mi.get(index).Cache_folder+ part_list.Mi.get(index).bundle_Name+ "/" + part_list.Mi.get(index).bundle_Name+ ".mp4";
									containerActivity.MoviePath = full_path;
								}

								// The movie window reads containerActivity.MoviePath, so it must
								// be set before this switch.
								BmaManager.getInstance().SetCurWnd(MOVEPAGE, true);
							}
						}
					}
					else {	
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(
										CCDirector.sharedDirector().getActivity(),
										"Contents not found. Download it again", Toast.LENGTH_SHORT)
										.show();
							}
						});
						CreatePopup_Button(2);
						DBA.update_State_Note(DBA.GetBundle_id(Current_Index, index), BUTTON_STATE_DOWNLOAD);
					}
				}
			} else {
				// During download-all, tapping the item that is downloading goes to the
				// download-all button handler, which asks whether to cancel everything.
				if (part_list.Mi.get(index).state == MOVIE_STATE.DOWNLOADING) {
					allDownload_btn_Callback(null);
				}
				else {
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									CCDirector.sharedDirector().getActivity(),
									"Download in progress", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		}
	}

	/**
	 * During download-all this resets the button image and cancels the whole chain. Otherwise it
	 * clears is_downloading and cancels each queued item.
	 */
	public void All_Cancel() {
		if (is_all_downloading == true) {
			btn_All_download.setNormalImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			btn_All_download.setSelectedImage(BMAImgClass
					.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
			Cancel_AllDownload();
		} else {
			is_downloading = false;
			for (int i = 0; i < down_List_NO.size(); i++) {
				part_list.Mi.get(down_List_NO.get(i)).cancel_Download();
			}
		}
	}

	/**
	 * Cancels every downloading or waiting item in the current part, clears both download flags
	 * and re-enables sleep.
	 */
	public void Cancel_AllDownload() {
		is_downloading = false;
		is_all_downloading = false;
		for (int i = 0; i < part_list.Mi.size(); i++) {
			if( part_list.Mi.get(i).state == MOVIE_STATE.DOWNLOADING || part_list.Mi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD ) {
				part_list.Mi.get(i).cancel_Download();
			}
		}

		PowerControl.enableSleep();
	}

	/**
	 * Runs only on the main tab or when the part's package is owned. Every PURCHASED item gets a
	 * progress bar and loses its downloadable mark. The first gets add_DownloadProgressBar(true,
	 * false) and is the only one started here; Next_All_Download starts the rest one by one. With
	 * states [PLAY, PURCHASED, NOT_PURCHASED, PURCHASED], item 1 starts and item 3 waits.
	 */
	public void Start_AllDownload() {
		if( DBA.GetPackage_state(Current_Index) == true || Current_Index == MAINPAGE ) {
			if( DBA.GetState_Count(Current_Index, BUTTON_STATE_DOWNLOAD) != 0 ) {
				int index = -1;
				for( int i=0; i<part_list.Mi.size(); i++ ) {
					if( part_list.Mi.get(i).state == MOVIE_STATE.PURCHASED ) {
						if( index == -1 ) {
							index = i;
							part_list.Mi.get(i).add_DownloadProgressBar(true, false);
						}
						else {
							part_list.Mi.get(i).add_DownloadProgressBar(false, false);
						}

						part_list.Mi.get(i).switch_downloadable(false);
					}
				}

				// Without a connection the bars stay in place and is_all_downloading remains
				// false.
				if( index != -1 ) 
					if( Check_Network_info() ){
						is_all_downloading = true;
						part_list.Mi.get(index).start_download();

						PowerControl.disableSleep(true);
					}

			} else {
				// Both the toast and the image reset run on the UI thread here.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								CCDirector.sharedDirector().getActivity(),
								"No files to download", Toast.LENGTH_SHORT).show();
						btn_All_download
						.setNormalImage(BMAImgClass
								.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
						btn_All_download
						.setSelectedImage(BMAImgClass
								.spriteLoad("Kambu_image/Button/tab_button/all_down_off.png"));
					}
				});
			}
		}
	}

	/**
	 * Every button is re-enabled. Each selected item returns to DOWNLOAD in the database and to
	 * PURCHASED in memory, and its folder is removed. Cache_folder already ends in a slash;
	 * java.io.File collapses the doubled separator.
	 */
	public void Delete_Contents() {
		for (int i = 0; i < part_list.Mi.size(); i++) {
			part_list.Mi.get(i).btn_movie.setIsEnabled(true);
			if (part_list.Mi.get(i).selected == true) {
				part_list.Mi.get(i).switch_deleteOn(false);
				part_list.Mi.get(i).switch_downloadable(true);
				DBA.update_State_Note(DBA.GetBundle_id(Current_Index, i), BUTTON_STATE_DOWNLOAD);
				part_list.Mi.get(i).selected = false;
				part_list.Mi.get(i).state = MOVIE_STATE.PURCHASED;
				DeleteDir(Cache_folder + "/" + part_list.Mi.get(i).bundle_Name);
			}
		}
	}

	/**
	 * Deletes depth-first: files and subfolders first, then the folder itself. listFiles returns
	 * null for a missing path or a plain file; the loop then throws NullPointerException, which is
	 * caught, and nothing is deleted.
	 */
	public void DeleteDir(String path) {
		File file = new File(path);
		File[] childFileList = file.listFiles();
		try {
			for( File childFile : childFileList ) {
				if(childFile.isDirectory()) {
					DeleteDir(childFile.getAbsolutePath());  
				}
				else { 
					childFile.delete(); 
				}
			}
			file.delete(); 
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation on the UI thread before cancelling a single download. Cancelling then
	 * moves the queue on through Next_Download.
	 */
	public void Cancel_singleDownload(final int content_index) {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
				dialog.setMessage("Cancel the download?").setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface paramDialogInterface)
					{
					}
				}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt)
					{
						// The download may have ended while the dialog was open
						if (part_list.Mi.get(content_index).state == MOVIE_STATE.DOWNLOADING) {
							part_list.Mi.get(content_index).cancel_Download();
							Next_Download(content_index);
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Returns the absolute path of the first child whose name contains ".mp4", or an empty string
	 * when there is none or the folder is missing.
	 */
	public String getPath(File file) {
		File[] childFileList = file.listFiles();
		String path = "";
		try {
			for (File childFile : childFileList) {
				if(childFile.getName().contains(".mp4")) {
					path = childFile.getAbsolutePath();
					break;
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return path; 
	}

	/**
	 * Shows a delete overlay at tag 4001, disables popup_menu, and after 0.5 s calls the method
	 * named DownCall on this layer through CCCallFunc. popup_menu must already exist, which only
	 * happens after CreatePopup_Button has run.
	 */
	public void Delete_Page() {
		CCLayer layer = CCLayer.node();
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(
				"Kambu_image/Popup/Button/delete1.png", 0,  0));
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(
				"Kambu_image/Popup/Button/delete2.png", 640,  0));
		addChild(layer, COCOS2D_POPUP_DELETE, COCOS2D_POPUP_DELETE);
		popup_menu.setIsTouchEnabled(false);
		runAction(CCSequence.actions(CCDelayTime.action(0.5f), CCCallFunc.action( this, "DownCall")));
	}

	/**
	 * Same depth-first removal as DeleteDir, including the caught NullPointerException for a
	 * missing folder.
	 */
	public void Deletebundle(String path) {
		File file = new File(path);
		File[] childFileList = file.listFiles();
		try {
			for( File childFile : childFileList )   {
				if(childFile.isDirectory()) {
					Deletebundle(childFile.getAbsolutePath());  
				}
				else {  
					childFile.delete(); 
				}
			}
			file.delete(); 
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		try {
			setIsTouchEnabled(true);
			isonEnterTransitionDidFinish = true;

			if (BmaPageOption.getinstance().shareSplash != null)
				BmaPageOption.getinstance().shareSplash.removeSplash();

			// Narration starts only when the effect layer holds exactly page.getEffect_Count()
			// children. The extra placeholder added here makes the count one higher, so a repeat
			// entry does not start narration again.
			if (effectLayer != null
					&& (effectLayer.getChildren() == null ? 0 : effectLayer
							.getChildren().size()) == page.getEffect_Count()) {
				effectLayer.addChild(BMAImgClass.ImgLoad("", -400, -400));
				Narration.start();
			}

			if (videoview_ != null) {
				videoview_.start();
			}

			// Music is resumed first, then set to the page's background sound.
			SoundManager.getinstance().bgm_start();
			SoundManager.getinstance().setBackground_Sound(page.getBackground_Sound());

			System.gc();
		} catch (Exception e) {
		};
	}

	/**
	 * Builds the node for effect index from its type code. Types 7, 8 and 10 return an invisible
	 * placeholder at (-400, -400) so the caller still gets a node; 7 also sends index to the movie
	 * handler, and 8 starts page music from the page folder path. Types 12 and 13 also store their
	 * node on the manager's pagelayer, where the touch handlers and removeLine use it. Unlisted
	 * types, such as 4, return null.
	 */
	public static CCNode EffectTypeSelect(
			final BMA_data.effects_class effects, final int index) {
		CCNode node = null;

		switch (effects.getEffect(index).getType()) {
		case 0:
			node = ButtonEffect.add(effects.getEffect(index));
			break;
		case 1: 
		case 6:
			node = Narration.add(effects.getEffect(index));
			break;
		case 2:
			node = StampEffect.add(effects.getEffect(index));
			break;
		case 3:
			node = Animation.add(effects.getEffect(index));
			break;
		case 5:
			node = HiddenCharacter.add(effects.getEffect(index));
			break;
		case 7:
			node = BMAImgClass.ImgLoad("null.png", -400, -400);
			BmaManager.getInstance().sendmovieHandlerMsg(index);
			break;
		case 8:
			node = BMAImgClass.ImgLoad("null.png", -400, -400);

			SoundManager.getinstance().bgm(
					effects.getEffect(index).getAuto_Page(),
					effects.getEffect(index).getLoop(),
					BmaPageOption.getPage(BmaPageOption.PageNumber)
					+ effects.getEffect(index).getFolder_Name()
					+ effects.getEffect(index).getSound());
			break;
		case 9:
			node = SpriteEffect.RockingImage(effects.getEffect(index));
			break;
		case 10:
			node = BMAImgClass.ImgLoad("null.png", -400, -400);
			break;
		case 11:
			node = new WeakReference<CCNode>(new PhysicsEffect(effects.getEffect(index))).get();
			break;
		case 12:
			// Uses the manager's registered layer, not a parameter, because this method is static.
			PageLayer pagelayer = BmaManager.getInstance().pagelayer;

			pagelayer.streak = new WeakReference<CCMotionStreak>(new CCMotionStreak(
					4, 5, BmaPageOption.getPage(BmaPageOption.PageNumber)
					+ effects.getEffect(index).getFolder_Name()
					+ effects.getEffect(index).getStreak_Img(), 32, 32,
					ccColor4B.ccc4(0, 255, 0, 255))).get();
			node = pagelayer.streak;
			break;
		case 13:
			pagelayer = BmaManager.getInstance().pagelayer;
			pagelayer.linedraw = new WeakReference<LineDraw_RT>(new LineDraw_RT(effects.getEffect(index))).get();
			node = pagelayer.linedraw;
			break;

		case 14:
			node = new WeakReference<CCNode>(new RandomBezier(effects.getEffect(index))).get();
			break;

		case 15:
			node = BMA_Sprite.add(effects.getEffect(index));

			break;
		}
		return node;
	}

	/**
	 * Releases the database, video view, sprite frames and page reader. It is public and reached
	 * through onPageFinalize. Because it overrides Object.finalize it can also run again at
	 * garbage collection, where the null check on DBA skips a second close.
	 */
	@Override
	public void finalize() {
		if (DBA != null) {
			DBA.close();
			DBA = null;
		}

		if (part_list != null) {
			part_list = null;
		}

		if (videoview_ != null && BmaPageOption.getinstance().shareFrame != null) {
			videoview_.setZOrderOnTop(false);
			
			ViewUnbindHelper.unbindReferences(videoview_); // Unbind
			videoview_ = null;
		}

		if (getaccuracy != null) {
			getaccuracy = null;
		}

		// This clears the shared sprite frame cache for the whole director, not just this page's
		// frames.
		if (CCSpriteFrameCache.sharedSpriteFrameCache() != null) {
			CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		}

		ReadPageInfo.getInstanse().pageStop();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchCheck = TOUCH_SELECTING;
		CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// A new ribbon segment keeps the trail from joining the previous stroke to this one.
		if (streak != null)
			streak.ribbon_.addNewseg();
		if (filickinglayer != null)
			filickinglayer.TouchesBegan(event);

		return super.ccTouchesBegan(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		touchCheck = TOUCH_MOVING;
		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));

		// Touch coordinates are converted to GL space before the streak is moved, so the trail
		// follows the finger.
		if (streak != null)
			streak.setPosition(location);

		if (filickinglayer != null)
			filickinglayer.TouchesMoved(event);

		return super.ccTouchesMoved(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touchCheck = TOUCH_NOTHING;

		CGPoint location = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));


		// A tap replays the first child of each Animation effect whose alpha test hits the touch
		// point. The scan stops at the first hit child that still has running actions. Any
		// exception, such as a null effectLayer, is swallowed so the flicking layer still gets the
		// release.
		try {
			for (int i = 0; i < effectLayer.getChildren().size(); i++) {
				if (effectLayer.getChildren().get(i) instanceof Animation && GetMachingValue.machCheckAlpha(effectLayer.getChildren().get(i).getChildren().get(0), location)) {
					if(effectLayer.getChildren().get(i).getChildren().get(0).numberOfRunningActions() > 0)
						break;
					((CCSprite_) effectLayer.getChildren().get(i).getChildren().get(0)).runAction();
				}
			} 
		} catch (Exception e) {
		}

		if (filickinglayer != null)
			filickinglayer.TouchesEnded(event);

		return super.ccTouchesEnded(event);
	}

	/**
	 * Callback target that hides the sender node and removes it from its parent.
	 */
	public void FreeSender(Object sender) {
		CCNode node = (CCNode) sender;
		node.setVisible(false);
		node.removeSelf();
	}

	public void removeLine() {
		if (linedraw != null) {
			// Clears the line-draw render target to transparent.
			linedraw.target.clear(0, 0, 0, 0);
		}
	}

	public void GoNextWnd() {
		// The page number is incremented before the switch, so page 3 moves to window 4 and the
		// static keeps the new value.
		BmaManager.getInstance().SetCurWnd(
				++BmaPageOption.PageNumber, true);
	}

	public void GoPrevWnd() {
		BmaManager.getInstance().GoPrevWnd();
	}

	/**
	 * Sums running actions over the node and all its descendants. A node with 1 action and
	 * children with 2 and 0 gives 3.
	 */
	public static int getNumberOfRunningActions(CCNode node) {
		int total = 0;
		total += node.numberOfRunningActions();

		if (node.getChildren() != null) {
			for (CCNode node_ : node.getChildren())
				total += getNumberOfRunningActions(node_);
		} else
			return total;

		return total;
	}

	/**
	 * True when the node has a children list, which the check does not require to be non-empty.
	 */
	protected boolean getIschild(CCNode node) {
		boolean hasChild = false;

		if (node != null && node.getChildren() != null)
			hasChild = true;

		return hasChild;
	}

	/**
	 * Applies a purchase for page. Page 0 marks all packages through update_AllPackage. Pages 1 to
	 * 4 mark that package and move its BUY rows to DOWNLOAD, with column 0 as the row id and
	 * column 2 as the state. The buttons are rebuilt and the popup closed only when the main tab
	 * or the bought page is showing; buying page 3 while on tab 1 updates the database alone.
	 */
	public void Purchased(int page) {

		switch (page) {
		case MAINPAGE:
			DBA.update_AllPackage();
			break;

		case 1:
		case 2:
		case 3:
		case 4:
			DBA.update_Package(page);

			Cursor cur = DBA.GetPage(page);
			cur.moveToFirst();

			for(int i=0; i<cur.getCount(); i++ ) {
				cur.moveToPosition(i);

				if( cur.getInt(2) == BUTTON_STATE_BUY ) {
					DBA.update_State_Note(cur.getInt(0), BUTTON_STATE_DOWNLOAD);
				}
			}
			break;

		default:
			break;
		}

		if( Current_Index == MAINPAGE ) {
			Movie_btn_setting(Current_Index);
			removeChildByTag(COCOS2D_POPUP_BUTTON, true);
			removeChildByTag(COCOS2D_POPUP, true);
			Main_menu.setIsTouchEnabled(true);
			tab_Menu.setIsTouchEnabled(true);
		}
		else if (Current_Index == page ) {
			Movie_btn_setting(Current_Index);
			removeChildByTag(COCOS2D_POPUP_BUTTON, true);
			removeChildByTag(COCOS2D_POPUP, true);
			Main_menu.setIsTouchEnabled(true);
			tab_Menu.setIsTouchEnabled(true);
		}

	}

	/**
	 * On success, each market-key row (column 5) whose key is in the inventory is passed to
	 * Purchased with its page, so a restore replays every owned package. On failure nothing
	 * changes.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {

			} else {
				Cursor cursor = DBA.GetCursor_Marketkey();
				for(int i=0; i<cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					if(inventory.hasPurchase(cursor.getString(5)))
						Purchased(DBA.Get_Page_marketkey(cursor.getString(5)));
				}
				cursor.close();
			}
		}
	};

	/**
	 * On failure it only requeries the inventory when the item is already owned, which ends in
	 * Purchased through mGotInventoryListener. It then calls flagEndAsync. On success it calls
	 * Purchased for the page of the purchased SKU.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				switch (result.getResponse()) {
				// Item already owned: refresh the inventory
				case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
					CCDirector.sharedDirector().getActivity().runOnUiThread(
							new Runnable() {
								public void run() {
									containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
								}
							});
					break;

				default:
					break;
				}
				containerActivity.mHelper.flagEndAsync();
				return;
			} else {
				Log.d("!", "in!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				Purchased(DBA.Get_Page_marketkey(purchase.getSku()));
				
				return;
			}
		}
	};

	/**
	 * True only when the active network reports CONNECTED. No active network shows a toast and
	 * returns false; a network in any other state returns false silently.
	 */
	public boolean Check_Network_info() {
		boolean state = false;

		ConnectivityManager connect = (ConnectivityManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connect.getActiveNetworkInfo() == null) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CCDirector.sharedDirector().getActivity(), "Check the network connection",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		else if (connect.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
			state = true;
		}

		return state;
	}

	/**
	 * Closes an open popup through the close button handler and returns true. It returns true even
	 * when a running download keeps the popup open, and false when no popup exists.
	 */
	@Override
	public boolean onCloasePopup() {
		try {
			if (getChildByTag(COCOS2D_POPUP) != null) {
				Popup_button_Callback(_close_popup);
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * Runs the same cleanup as finalize when the page is torn down.
	 */
	@Override
	public void onPageFinalize() {
		finalize();
	}
}
