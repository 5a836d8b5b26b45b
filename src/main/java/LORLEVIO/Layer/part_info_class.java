package LORLEVIO.Layer;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;

public class part_info_class {
	public enum MOVIE_STATE {
		NOT_PURCHASED, PURCHASED, DOWNLOADING, WAITING_FOR_DOWNLOAD, DOWNLOADED
	}

	public ArrayList<Movie_info> Mi = new ArrayList<Movie_info>();
	public String part_type = "movie";
	public String part_KEY;
	public CCNode Background;
	public ArrayList<CCMenuItemImage> btn_download_cancle_list = new ArrayList<CCMenuItemImage>();

	public part_info_class(PageLayer pagelayer, int index) {
	}

	public class Movie_info {
		public MOVIE_STATE state;
		public boolean selected;
		public CCMenuItemImage btn_movie, btn_cancel_download, _ProgressBar, _ProgressBar_gauge, _Downloadable;
		public String Cache_folder, bundle_Name;

		public void Set_Movie_Btn_img(int page, int index) { }
		public void add_DownloadProgressBar(boolean now, boolean single) { }
		public void remove_DownloadProgressBar() { }
		public void switch_downloadable(boolean on) { }
		public void switch_deleteOn(boolean on) { }
		public void start_download() { }
		public void cancel_Download() { }
	}
}
