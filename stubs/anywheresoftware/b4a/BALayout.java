// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a;

import android.content.Context;

/** The activity's root view: places each child at the x, y, width and height of its layout params. */
@SuppressWarnings("deprecation")
public class BALayout extends android.widget.AbsoluteLayout {
	public static float scale = 1;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float deviceScale) {
		scale = deviceScale;
	}
}
