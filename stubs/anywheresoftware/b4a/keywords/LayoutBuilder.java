// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.keywords;

/** Designer script settings. */
public class LayoutBuilder {
	/** How much the designer's auto-scale follows the screen size; the scripts here place views by fractions only. */
	public static double scaleRate;

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}
}
