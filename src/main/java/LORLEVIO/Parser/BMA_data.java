package LORLEVIO.Parser;

import java.util.ArrayList;

public class BMA_data {
	public ArrayList<page_class> pages = new ArrayList<page_class>();

	public static class page_class {
		public effects_class effects = new effects_class();
		public String background_Sound = "";

		public int getEffect_Count() {
			return effects.list.size();
		}

		public String getBackground_Sound() {
			return background_Sound;
		}
	}

	public static class effects_class {
		public ArrayList<effect_class> list = new ArrayList<effect_class>();

		public effect_class getEffect(int index) {
			return list.get(index);
		}
	}

	public static class effect_class {
		public int type, auto_page;
		public boolean loop;
		public String folder_Name = "", sound = "", streak_Img = "", image = "";
		public float x, y;

		public int getType() { return type; }
		public int getAuto_Page() { return auto_page; }
		public boolean getLoop() { return loop; }
		public String getFolder_Name() { return folder_Name; }
		public String getSound() { return sound; }
		public String getStreak_Img() { return streak_Img; }
	}
}
