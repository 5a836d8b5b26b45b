package LORLEVIO.GraphicUtil;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class Animation extends CCLayer_ {
	public static CCNode add(BMA_data.effect_class effect) {
		return null;
	}
}
