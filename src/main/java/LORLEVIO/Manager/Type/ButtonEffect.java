/*
 * Builds a one-item menu for a button effect. The effect is kept on a helper object that receives
 * the tap through the "Callback" selector.
 */
package LORLEVIO.Manager.Type;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Parser.BMA_data;
import LORLEVIO.Util.ReadPageInfo;

import android.media.MediaPlayer;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;

/** A button: its tap plays its sound and turns to its page, if it has one. */
public class ButtonEffect {
	/**
	 * One player is shared by all buttons, so a new tap releases the previous button's sound.
	 */
	public static MediaPlayer player = null;
	BMA_data.effect_class effect;

	public static CCNode add(BMA_data.effect_class effect) {
		ButtonEffect button = new ButtonEffect();
		button.effect = effect;
		String image = effect.path(effect.image);
		CCMenuItemImage item = CCMenuItemImage.item(image, image, button, "Callback");
		item.setPosition(effect.x, effect.y);
		return CCMenu.menu(item);
	}

	public void Callback(Object sender) {
		if (player != null)
			player.release();
		// An empty sound leaves no player; ReadPageInfo.play also returns null when the file can't
		// be played.
		player = effect.getSound().length() == 0 ? null : ReadPageInfo.play(effect.path(effect.getSound()));
		// auto_page 0, the parser's default, means the page doesn't turn.
		if (effect.getAuto_Page() > 0)
			BmaManager.getInstance().SetCurWnd(effect.getAuto_Page(), true);
	}
}
