package LORLEVIO.Manager.Type;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class SpriteEffect {
	public static CCNode RockingImage(BMA_data.effect_class effect) {
		return null;
	}
}
