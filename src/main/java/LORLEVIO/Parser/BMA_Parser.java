/*
 * Turns the file's text into pages and their effects, filling defaults for missing keys.
 */
package LORLEVIO.Parser;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads a .bundle file (JSON) into a BMA_data. */
public class BMA_Parser {
	public static BMA_data parse(String path) throws Exception {
		BMA_data data = new BMA_data();
		// The whole file is decoded as UTF-8; a missing "pages" array throws.
		JSONArray pages = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")).getJSONArray("pages");
		for (int p = 0; p < pages.length(); p++) {
			BMA_data.page_class page = new BMA_data.page_class();
			// optString gives "" when the key is missing.
			page.background_Sound = pages.getJSONObject(p).optString("background_sound");
			JSONArray effects = pages.getJSONObject(p).optJSONArray("effects");
			// A page with no "effects" key keeps an empty list.
			for (int i = 0; effects != null && i < effects.length(); i++) {
				JSONObject o = effects.getJSONObject(i);
				BMA_data.effect_class e = new BMA_data.effect_class();
				// type is the only required effect key; if it is missing, the whole parse throws.
				e.type = o.getInt("type");
				e.auto_page = o.optInt("auto_page");
				e.loop = o.optBoolean("loop");
				e.folder_Name = o.optString("folder");
				// Adds a trailing slash so path() can append a file name; for example "fx" becomes
				// "fx/".
				if (e.folder_Name.length() > 0 && !e.folder_Name.endsWith("/"))
					e.folder_Name += "/";
				e.image = o.optString("image");
				e.sound = o.optString("sound");
				e.movie = o.optString("movie");
				e.streak_Img = o.optString("streak");
				// Missing coordinates default to 0.
				e.x = (float) o.optDouble("x", 0);
				e.y = (float) o.optDouble("y", 0);
				JSONArray frames = o.optJSONArray("frames");
				// A missing "frames" key gives an empty array, never null.
				e.frames = new String[frames == null ? 0 : frames.length()];
				for (int f = 0; f < e.frames.length; f++)
					e.frames[f] = frames.getString(f);
				page.effects.list.add(e);
			}
			data.pages.add(page);
		}
		return data;
	}
}
