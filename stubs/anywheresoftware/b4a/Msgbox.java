// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a;

/** Message box state; this project shows no message boxes, so there is never one to dismiss. */
public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean force) {
	}
}
