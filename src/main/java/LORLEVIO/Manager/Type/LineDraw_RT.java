package LORLEVIO.Manager.Type;

import LORLEVIO.Parser.BMA_data;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCRenderTexture;

public class LineDraw_RT extends CCLayer {
	public CCRenderTexture target;

	public LineDraw_RT(BMA_data.effect_class effect) {
	}
}
