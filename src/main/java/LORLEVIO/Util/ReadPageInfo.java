package LORLEVIO.Util;

public class ReadPageInfo {
	private static ReadPageInfo instance = new ReadPageInfo();

	public static ReadPageInfo getInstanse() {
		return instance;
	}

	public void pageStop() {
	}
}
