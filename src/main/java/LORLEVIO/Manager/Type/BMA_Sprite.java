package LORLEVIO.Manager.Type;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class BMA_Sprite {
	public static CCNode add(BMA_data.effect_class effect) {
		return null;
	}
}
