/*
 * Plain data model for a parsed bundle: pages, each with an effect list and a background sound
 * name, and effects with their type, position and file names. File names are stored relative. The
 * path helpers prefix them with the folder of the page currently shown, taken from BmaPageOption.
 */
package LORLEVIO.Parser;

import LORLEVIO.Util.BmaPageOption;

import java.util.ArrayList;

public class BMA_data {
	public ArrayList<page_class> pages = new ArrayList<page_class>();

	public static class page_class {
		public effects_class effects = new effects_class();
		public String background_Sound = "";

		public int getEffect_Count() {
			return effects.list.size();
		}

		/** The full path of the page's background sound, or "". */
		public String getBackground_Sound() {
			// Resolved against the current PageNumber, not this page's index in pages.
			return background_Sound.length() == 0 ? "" : BmaPageOption.getPage(BmaPageOption.PageNumber) + background_Sound;
		}
	}

	public static class effects_class {
		public ArrayList<effect_class> list = new ArrayList<effect_class>();

		public effect_class getEffect(int index) {
			// Throws for an index outside the list.
			return list.get(index);
		}
	}

	public static class effect_class {
		public int type, auto_page;
		public boolean loop;
		public String folder_Name = "", sound = "", streak_Img = "", image = "", movie = "";
		/**
		 * Empty, never null, in line with the parser.
		 */
		public String[] frames = new String[0];
		/** The centre of the image, in page coordinates (1280 x 800, origin bottom-left). */
		public float x, y;

		public int getType() { return type; }
		public int getAuto_Page() { return auto_page; }
		public boolean getLoop() { return loop; }
		public String getFolder_Name() { return folder_Name; }
		public String getSound() { return sound; }
		public String getStreak_Img() { return streak_Img; }

		/** The full path of one of the effect's files. */
		public String path(String file) {
			// For example, folder "fx/" and file "a.png" on page 2 give Bundle_Folder +
			// "page2/fx/a.png".
			return BmaPageOption.getPage(BmaPageOption.PageNumber) + folder_Name + file;
		}
	}
}
