// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
	public static final int Black = Color.BLACK;
	public static final int Yellow = Color.YELLOW;
	public static final int Green = Color.GREEN;
}
