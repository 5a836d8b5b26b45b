/*
 * A one-item menu whose image button forwards taps to the owning page's more-apps handler.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;

import org.cocos2d.menus.CCMenu;

/** The Kids World button: a tap does what More apps does. */
public class Kids_World_Button extends CCMenu {
	PageLayer page;

	public Kids_World_Button(PageLayer page) {
		this.page = page;
		// itemLoad anchors top-left, so (20, 780) places the icon near the top-left of the
		// 800-high page.
		addChild(BMAImgClass.itemLoad("Kids_button_img/kw_qicon_001.png", 20, 780, this, "kids_Callback"));
		setIsTouchEnabled(true);
	}

	public void kids_Callback(Object obj) {
		page.moreApps_btn_Callback(obj);
	}
}
