/*
 * Walks a view tree depth-first and clears click and touch listeners and backgrounds, and also the
 * image drawable of image views, so the tree no longer holds those objects.
 */
package LORLEVIO.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Drops the listeners and drawables of a view and its children. */
public class ViewUnbindHelper {
	public static void unbindReferences(View view) {
		view.setOnClickListener(null);
		view.setOnTouchListener(null);
		view.setBackground(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindReferences(((ViewGroup) view).getChildAt(i));
	}
}
