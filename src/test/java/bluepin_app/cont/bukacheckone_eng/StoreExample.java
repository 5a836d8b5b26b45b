/*
 * Starts the content store server on the folder named by the store system property, by default
 * store, routes HTTP to it through the proxy properties, opens the container activity and prints
 * the main page's node tree. Each node gets its own line with its tag, class, texture name and a
 * hidden mark, indented two more spaces per level of depth.
 */
package bluepin_app.cont.bukacheckone_eng;

import static org.robolectric.Shadows.shadowOf;

import LORLEVIO.Manager.BmaManager;

import android.os.Looper;

import contentstore.ContentStoreServer;

import java.io.File;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The store app's start: the content store stand-in on the folder -Dstore names, the launcher activity, its main page. */
@RunWith(RobolectricTestRunner.class)
public class StoreExample {
	@Test
	public void start() throws Exception {
		int port = ContentStoreServer.start(new File(System.getProperty("store", "store")));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		// Every media source reports a 1000 ms duration so that players can prepare.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(ContainerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		print(BmaManager.getInstance().pagelayer, "");
	}

	static void print(CCNode node, String indent) {
		for (CCNode c : node.getChildren()) {
			String image = "";
			// Menu items show the texture of their normal image; plain sprites show their own, and
			// nothing when they have none.
			if (c instanceof CCMenuItemImage)
				image = ((CCSprite) ((CCMenuItemImage) c).getNormalImage()).getTexture().name;
			else if (c instanceof CCSprite && ((CCSprite) c).getTexture() != null)
				image = ((CCSprite) c).getTexture().name;
			System.out.println(indent + "tag " + c.getTag() + " " + c.getClass().getSimpleName() + " " + image
					+ (c.getVisible() ? "" : " (hidden)"));
			// Recursion stops at nodes that have no child list.
			if (c.getChildren() != null)
				print(c, indent + "  ");
		}
	}
}
