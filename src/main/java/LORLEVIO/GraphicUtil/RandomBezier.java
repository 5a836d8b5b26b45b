package LORLEVIO.GraphicUtil;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class RandomBezier extends CCNode {
	public RandomBezier(BMA_data.effect_class effect) {
	}
}
