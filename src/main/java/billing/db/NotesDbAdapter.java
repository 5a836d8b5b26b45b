package billing.db;

import android.content.Context;
import android.database.Cursor;

public class NotesDbAdapter {
	public NotesDbAdapter(Context ctx) {
	}

	public NotesDbAdapter open() { return this; }
	public void close() { }
	public Cursor fetchAllNotes() { return null; }
	public long createNote(String type, int state, int page, String url, String marketkey) { return 0; }
	public void update_State_Note(int id, int state) { }
	public int GetBundle_id(int page, int index) { return 0; }
	public int GetBundle_State(int page, int index) { return 0; }
	public int GetState_Count(int page, int state) { return 0; }
	public Cursor GetPage(int page) { return null; }
	public boolean GetPackage_state(int page) { return false; }
	public int Getbuy_pack_count() { return 0; }
	public void update_Package(int page) { }
	public void update_AllPackage() { }
	public Cursor GetCursor_Marketkey() { return null; }
	public int Get_Page_marketkey(String key) { return 0; }
}
