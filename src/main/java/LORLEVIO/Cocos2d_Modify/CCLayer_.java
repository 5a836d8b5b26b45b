/*
 * A cocos2d layer type that also declares a listener for popup closing and page teardown.
 */
package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.layers.CCLayer;

public class CCLayer_ extends CCLayer {

	public interface onPageFinalizeListener {
		boolean onCloasePopup();

		void onPageFinalize();
	}
}
