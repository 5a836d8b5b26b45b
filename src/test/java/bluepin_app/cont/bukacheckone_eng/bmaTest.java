/*
 * Robolectric tests of the interaction player. open() starts the store activity, writes a two-page
 * bundle with its image, sound and movie files under the cache folder, and launches bma on it;
 * page 1 carries one effect of each type in TYPES, set 80 units apart. touch() turns 1280 by 800
 * design coordinates with y up into view pixels with y down, and uses that size when the view has
 * not been laid out. The tests check which nodes the effects build, how touches and flicks drive
 * them and turn pages, and the parser and hit-test rules.
 */
package bluepin_app.cont.bukacheckone_eng;

import static org.junit.Assert.*;

import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Manager.Type.ButtonEffect;
import LORLEVIO.Manager.Type.Narration;
import LORLEVIO.Parser.BMA_Parser;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetMachingValue;
import LORLEVIO.Util.SoundManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class bmaTest {
	/**
	 * Effect types put on page 1, in order; 4 is not among them.
	 */
	static final int[] TYPES = { 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	bma act;
	PageLayer pl;

	/** The store, then bma on a bundle: page 1 has effect TYPES[i] at (80 i + 60, 400), page 2 a button. */
	void open() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ContainerActivity c = Robolectric.buildActivity(ContainerActivity.class).setup().get();
		System.gc(); // the pages that this start replaced: their finalize() stops the narration
		System.runFinalization();
		File dir = new File(c.getCacheDir(), "b");
		new File(dir, "page2/f").mkdirs();
		String e = "";
		// Each effect sits at x = 80 i + 60, so from 60 up to 1180 for i = 14, all at y 400, and
		// each one names the same files and auto_page 2.
		for (int i = 0; i < TYPES.length; i++)
			e += ",{\"type\":" + TYPES[i] + ",\"x\":" + (80 * i + 60) + ",\"y\":400,\"folder\":\"f\",\"image\":\"i.png\","
					+ "\"frames\":[\"j.png\"],\"sound\":\"s.mp3\",\"movie\":\"m.mp4\",\"streak\":\"i.png\",\"auto_page\":2}";
		// Page 1 plays f/s.mp3 in the background, and page 2 has a single type 15 effect.
		write(new File(dir, "b.bundle"), "{\"pages\":[{\"background_sound\":\"f/s.mp3\",\"effects\":[" + e.substring(1)
				+ "]},{\"effects\":[{\"type\":15,\"folder\":\"f\",\"image\":\"i.png\"}]}]}");
		// Each page folder gets two 40 by 40 PNGs and empty sound and movie files, enough for the
		// player to load them.
		for (String p : new String[] { "page1/f/", "page2/f/" }) {
			new File(dir, p).mkdirs();
			for (String n : new String[] { "i.png", "j.png" })
				try (FileOutputStream o = new FileOutputStream(new File(dir, p + n))) {
					Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
				}
			write(new File(dir, p + "s.mp3"), "");
			write(new File(dir, p + "m.mp4"), "");
		}
		Intent i = new Intent(c.getApplicationContext(), bma.class).putExtra("bundlename", dir + "/b.bundle");
		act = Robolectric.buildActivity(bma.class, i).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		pl = BmaManager.getInstance().pagelayer;
	}

	static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes());
	}

	void touch(int action, float x, float y) {
		View v = act.mGLSurfaceView;
		// An unlaid-out view reports 0 by 0, so 1280 by 800 is used and only y is flipped: y 400
		// stays 400 and y 100 becomes 700.
		float w = v.getWidth() == 0 ? 1280 : v.getWidth(), h = v.getHeight() == 0 ? 800 : v.getHeight();
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * w / 1280, (800 - y) * h / 800, 0));
	}

	/**
	 * A flick is a down and an up with no move between them.
	 */
	void flick(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	CCNode effect(int i) {
		return pl.effectLayer.getChildren().get(i);
	}

	@Test
	public void opensBundle() throws Exception {
		open();
		String names = "";
		for (CCNode n : pl.effectLayer.getChildren())
			names += n.getClass().getSimpleName() + " ";
		assertEquals("CCMenu CCSprite StampEffect Animation HiddenCharacter CCSprite CCSprite CCSprite CCSprite CCSprite "
				+ "PhysicsEffect CCMotionStreak LineDraw_RT RandomBezier CCSprite CCSprite ", names);
		assertEquals(1, BmaPageOption.PageNumber);
		assertTrue(Narration.player.isPlaying());
		assertTrue(SoundManager.getinstance().background_player.isPlaying());
		assertSame(act.frame, pl.videoview_.getParent());
	}

	@Test
	public void pageEffects() throws Exception {
		open();
		CCNode hidden = effect(4).getChildren().get(0), stamps = effect(2);
		CCSprite anim = (CCSprite) effect(3).getChildren().get(0);
		// A short drag from (100, 100) to (120, 100) draws one line, and removeLine clears it.
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		touch(MotionEvent.ACTION_MOVE, 120, 100);
		touch(MotionEvent.ACTION_UP, 120, 100);
		assertEquals(1, pl.linedraw.target.lines.size());
		pl.removeLine();
		assertEquals(0, pl.linedraw.target.lines.size());
		assertFalse(hidden.getVisible());
		assertTrue(anim.getTexture().name.endsWith("i.png"));
		// The flick starts at x 380, the hidden character's x (80 * 4 + 60). It shows the
		// character, moves the animation to its second frame and adds a stamp at about x 380.
		flick(380, 400, 300, 410);
		assertTrue(hidden.getVisible());
		assertTrue(anim.getTexture().name.endsWith("j.png"));
		assertEquals(380, stamps.getChildren().get(1).getPosition().x, 1);
		assertEquals(2, stamps.getChildren().size());
		((CCMenuItem) effect(0).getChildren().get(0)).activate();
		assertTrue(ButtonEffect.player.isPlaying());
		assertEquals(2, BmaPageOption.PageNumber);
		assertSame(act.data.pages.get(1), pl.page);
		assertNull(Narration.player);
	}

	@Test
	public void pageTurns() throws Exception {
		open();
		// A right-to-left flick of 800 units turns to page 2, which has no video, so only the GL
		// surface is left in the frame.
		flick(1000, 400, 200, 400);
		assertEquals(2, BmaPageOption.PageNumber);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertNull(pl.videoview_);
		assertEquals(1, act.frame.getChildCount());
		List<CCNode> page2 = pl.effectLayer.getChildren();
		// A short 100-unit flick and a mostly vertical one leave page 2 in place.
		flick(500, 400, 400, 400);
		flick(500, 100, 700, 700);
		assertSame(page2, pl.effectLayer.getChildren());
		// Left to right goes back to page 1, and leaving the first page through GoPrevWnd closes
		// the activity.
		flick(200, 400, 1000, 400);
		assertEquals(1, BmaPageOption.PageNumber);
		assertFalse(act.isFinishing());
		BmaManager.getInstance().GoPrevWnd();
		assertTrue(act.isFinishing());
	}

	@Test
	public void rules() throws Exception {
		// Parser rules on a file by itself: a page with no effects counts 0, a missing auto_page
		// reads 0 and a missing background sound reads as empty.
		File f = File.createTempFile("bma", ".bundle");
		write(f, "{\"pages\":[{\"effects\":[{\"type\":3,\"folder\":\"a\",\"frames\":[\"x\",\"y\"]}]},{}]}");
		BMA_data d = BMA_Parser.parse(f.getPath());
		assertEquals(0, d.pages.get(1).getEffect_Count());
		BMA_data.effect_class e = d.pages.get(0).effects.getEffect(0);
		assertEquals(0, e.getAuto_Page());
		assertEquals("y", e.frames[1]);
		assertEquals("", d.pages.get(0).getBackground_Sound());
		BmaPageOption.Bundle_Folder = "/b/";
		BmaPageOption.PageNumber = 2;
		// An effect path joins the bundle folder, page followed by the current page number, the
		// effect folder and the name: /b/ + page2/ + a/ + s.
		assertEquals("/b/page2/a/s", e.path("s"));
		// Worked hit test: the 40 by 20 child scaled by 2 is 80 by 40, centred at (50, 50) inside
		// a parent at (100, 0), so it spans x 110 to 190 and y 30 to 70. (111, 31) and (189, 69)
		// fall inside, (105, 50) lies to its left and (150, 75) above it.
		CCNode parent = new CCNode(), child = new CCNode();
		parent.setPosition(100, 0);
		parent.addChild(child);
		child.setContentSize(40, 20);
		child.setAnchorPoint(0.5f, 0.5f);
		child.setPosition(50, 50);
		child.setScale(2);
		assertTrue(GetMachingValue.machCheckAlpha(child, CGPoint.ccp(111, 31)));
		assertTrue(GetMachingValue.machCheckAlpha(child, CGPoint.ccp(189, 69)));
		assertFalse(GetMachingValue.machCheckAlpha(child, CGPoint.ccp(105, 50)));
		assertFalse(GetMachingValue.machCheckAlpha(child, CGPoint.ccp(150, 75)));
	}
}
