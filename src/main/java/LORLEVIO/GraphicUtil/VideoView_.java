/*
 * A plain VideoView subclass that BmaManager uses to play an effect's movie.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.widget.VideoView;

public class VideoView_ extends VideoView {
	public VideoView_(Context context) {
		super(context);
	}
}
