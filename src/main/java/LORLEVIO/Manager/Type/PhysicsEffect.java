package LORLEVIO.Manager.Type;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.nodes.CCNode;

public class PhysicsEffect extends CCNode {
	public PhysicsEffect(BMA_data.effect_class effect) {
	}
}
