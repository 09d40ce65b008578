/*
 * Starts main under Robolectric on a phone-sized screen, the way the launcher does. If both lat
 * and lon system properties are given, it sends that GPS fix. It then walks the window's visible
 * views depth first, printing each text view's text and each spinner's selection under the view's
 * tag, plus the first menu item's title. Last, it draws the window into an ARGB bitmap and saves
 * it as target/screen.png.
 */
package velvilia.SolarCompass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android starts its launcher activity, on a phone-sized screen:
 * mvn -q test -Dtest=Launch [-Dlat=52.5163 -Dlon=13.3777]. With lat and lon the GPS reports that
 * fix. Prints the text each view shows and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		main m = SolarCompassTest.startMain().get();
		// Both properties are needed; if only one is given, no fix is sent and the labels keep
		// their values from before any fix.
		if (System.getProperty("lat") != null && System.getProperty("lon") != null)
			SolarCompassTest.fix(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
		View screen = m.getWindow().getDecorView();
		print(screen);
		System.out.println("menu: " + org.robolectric.Shadows.shadowOf(m).getOptionsMenu().getItem(0).getTitle());
		// Native graphics mode lets the draw call produce real pixels, so the PNG shows what the
		// screen draws.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	/**
	 * An invisible view is skipped along with all its children. Buttons and edit texts are
	 * TextViews too, so they print their text. A TextView with no tag prints as "title".
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println((view.getTag() == null ? "title" : view.getTag()) + ": " + ((TextView) view).getText());
		else if (view instanceof Spinner)
			System.out.println(view.getTag() + ": " + ((Spinner) view).getSelectedItem());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
