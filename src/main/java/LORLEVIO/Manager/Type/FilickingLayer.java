package LORLEVIO.Manager.Type;

import android.view.MotionEvent;

public class FilickingLayer {
	public void TouchesBegan(MotionEvent event) {
	}

	public void TouchesMoved(MotionEvent event) {
	}

	public void TouchesEnded(MotionEvent event) {
	}
}
