/*
 * Runs the app's screens under Robolectric and checks what they do. The checks cover what they
 * show before and after a GPS fix, GPS start and stop across pause and resume, the sun and moon
 * choice, and the saved places. They also cover the minute timer, the find-azimuth line, the My
 * Locations screen and main's almanac formulas. The static helpers start main, send GPS fixes, run
 * the main looper and write locations.txt, and the tests combine them. Each test first resets the
 * activities' static flags, so every test starts from a fresh process state.
 */
package velvilia.SolarCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolarCompassTest {
	/** Each test is a new process: the activities' static state starts over. */
	@Before
	public void newProcess() throws Exception {
		// If isFirst stayed false from an earlier test, onCreate would skip building a new
		// processBA and keep the one tied to the previous application.
		main.isFirst = true;
		frmmylocations.isFirst = true;
		// processGlobalsRun is private in main, so it is reset through reflection.
		Field run = main.class.getDeclaredField("processGlobalsRun");
		run.setAccessible(true);
		run.set(null, false);
	}

	static LocationManager gps() {
		// The same location service that the GPS class uses through BA.applicationContext, so the
		// shadow's listeners and simulated fixes reach the app.
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The listeners the GPS reports fixes to. */
	static java.util.List<android.location.LocationListener> gpsListeners() {
		return shadowOf(gps()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
	}

	static void idle() {
		// Runs every task queued on the main looper, such as WaitForLayout's reposts and the
		// events raised by a fix or a provider change.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts main as Android starts the launcher activity, past its first layout. */
	static ActivityController<main> startMain() {
		// Gives every media source a 500 ms duration and no preparation delay, because
		// ShadowMediaPlayer rejects a data source it has no media info for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ActivityController<main> controller = Robolectric.buildActivity(main.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// setup() takes the activity through create and resume. idle then lets WaitForLayout
		// finish, so "activity_create" has run before the test looks at the views.
		idle();
		return controller;
	}

	/** A GPS fix, as the device reports it. */
	static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Delivers the fix to the listeners registered for the GPS provider; idle then runs what
		// the app queued in response.
		shadowOf(gps()).simulateLocation(location);
		idle();
	}

	static Bitmap screen() {
		// The tests read pixels from the bitmap behind main's layout background.
		return ((BitmapDrawable) main.mostCurrent.layout.getBackground()).getBitmap();
	}

	static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void savePlaces(String lines) throws Exception {
		// Replaces the whole file with the given lines, one "name@lat@lon" per line.
		Files.write(Paths.get(RuntimeEnvironment.getApplication().getFilesDir().toString(), "locations.txt"), lines.getBytes());
	}

	@Test
	public void opensSunDialScreen() {
		main m = startMain().get();
		assertTrue(m._lblutc.getText().matches("\\d\\d:\\d\\d"));
		for (TextViewWrapper<?> label : new TextViewWrapper<?>[] {m._lblaz, m._lblalt, m._lbllon, m._lbllat})
			assertEquals("n/a", label.getText());
		Adapter body = m._spinner2.getObject().getAdapter(), place = m._spinner1.getObject().getAdapter();
		assertEquals("Sun", body.getItem(0));
		assertEquals("Moon", body.getItem(1));
		assertEquals("Set by GPS", place.getItem(0));
		assertEquals(1, place.getCount());
		assertEquals("My Locations", shadowOf(m).getOptionsMenu().getItem(0).getTitle().toString());
		// Before any fix, the corner is black and the point 4 px below imageview1, at centerx, is
		// yellow.
		assertEquals(Color.BLACK, screen().getPixel(2, 2));
		assertEquals(Color.YELLOW, screen().getPixel(main._centerx, m._imageview1.getHeight() + 4));
		// Both images are animating while there is no fix.
		assertTrue(m._imageview1.getObject().getAnimation().hasStarted());
		assertTrue(m._imageview2.getObject().getAnimation().hasStarted());
	}

	@Test
	public void gpsUpdatesWhileShownAndSettingsWhenOff() {
		ActivityController<main> controller = startMain();
		assertEquals(1, gpsListeners().size());
		controller.pause();
		assertTrue(gpsListeners().isEmpty());
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		controller.resume();
		idle();
		assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
		assertTrue(gpsListeners().isEmpty());
	}

	@Test
	public void fixShowsSunPositionAndTurnsRose() throws Exception {
		main m = startMain().get();
		fix(52.5163, 13.3777);
		// The fix starts the media player.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main._mp.getObject()).getState());
		assertEquals("52.52", m._lbllat.getText());
		assertEquals("13.38", m._lbllon.getText());
		// The expected values come from main's own formulas at the time main stored at the fix, so
		// this checks the display and not the astronomy.
		main._coordeq sun = main._suneq(main._yr, main._mo, main._da, main._ho, main._mi, main._se);
		main._coordhor expected = main._eq2hor(main._yr, main._mo, main._da, main._ho, main._mi, "" + main._se, 13.3777, 52.5163, sun.ra, sun.dec);
		assertEquals(Math.round(expected.az) + "\u00b0", m._lblaz.getText());
		assertEquals(Math.round(expected.alt) + "\u00b0", m._lblalt.getText());
		// After a fix, imageview2 is hidden and imageview1 has no animation.
		assertEquals(View.GONE, m._imageview2.getObject().getVisibility());
		assertNull(m._imageview1.getObject().getAnimation());
		// the rose's north needle points at -az from the screen's top, about the rose's centre
		double half = main._centerx / 2.0, turn = Math.toRadians(-expected.az);
		// The point is half of centerx out along the needle. For az = 0 it is at (centerx, centery
		// + 20 - half), straight above the centre. For az = 90 the turn is -90 degrees, so x is
		// centerx - half, to the left.
		int pixel = screen().getPixel((int) (main._centerx + half * Math.sin(turn)), (int) (main._centery + 20 - half * Math.cos(turn)));
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 100);
	}

	@Test
	public void userSwitchesGpsOffAndOn() {
		startMain();
		// Switching the provider off calls the listener's onProviderDisabled, which raises the
		// userenabled event that shows the toast.
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		idle();
		assertEquals("GPS device disabled.", ShadowToast.getTextOfLatestToast());
		shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		idle();
		assertEquals("GPS device enabled.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void choosingMoonOrSunShowsItsImageAndPosition() throws Exception {
		main m = startMain().get();
		fix(52.5163, 13.3777);
		// Index 1 of the body spinner is "Moon".
		m._spinner2.getObject().setSelection(1);
		idle();
		String moonImage = main._getmoonphaseimage(main._yr, main._mo, main._da);
		// Compares pixels with the phase image file from the assets.
		assertTrue(bitmap(m._imageview1.getObject()).sameAs(Common.LoadBitmap(File.getDirAssets(), moonImage).getObject()));
		main._coordeq moon = main._mooneq(main._yr, main._mo, main._da, main._ho, main._mi, main._se);
		assertEquals(Math.round(main._eq2hor(main._yr, main._mo, main._da, main._ho, main._mi, "" + main._se, 13.3777, 52.5163, moon.ra, moon.dec).az) + "\u00b0", m._lblaz.getText());
		m._spinner2.getObject().setSelection(0);
		idle();
		assertTrue(bitmap(m._imageview1.getObject()).sameAs(Common.LoadBitmap(File.getDirAssets(), "sun.png").getObject()));
		assertEquals("sun", main.mostCurrent._compassmode);
	}

	@Test
	public void choosingSavedPlaceOrGps() throws Exception {
		// Two places give three spinner entries, because "Set by GPS" stays at index 0.
		savePlaces("Home@48.14@11.58\nCape Town@-33.92@18.42\n");
		main m = startMain().get();
		Adapter place = m._spinner1.getObject().getAdapter();
		assertEquals(3, place.getCount());
		assertEquals("Cape Town", place.getItem(2));
		// Index 1 of lats and lons holds the first line of the file, "Home", since index 0 is the
		// GPS entry.
		assertEquals(48.14, main._lats[1], 0);
		assertEquals(11.58, main._lons[1], 0);
		m._spinner1.getObject().setSelection(2);
		idle();
		// Choosing a saved place stops the GPS listener and shows that place's coordinates.
		assertTrue(gpsListeners().isEmpty());
		assertEquals("-33.92", m._lbllat.getText());
		assertEquals("18.42", m._lbllon.getText());
		assertTrue(m._lblaz.getText().endsWith("\u00b0"));
		m._spinner1.getObject().setSelection(0);
		idle();
		// Going back to "Set by GPS" registers the listener again and resets the labels to "n/a".
		assertEquals(1, gpsListeners().size());
		assertEquals("n/a", m._lbllat.getText());
		assertEquals("n/a", m._lblaz.getText());
	}

	@Test
	public void timerRefreshesEveryMinuteWhileShown() {
		ActivityController<main> controller = startMain();
		main m = controller.get();
		m._lblutc.setText("--");
		// 30 s is not enough for a tick, but 61 s in total is: the timer fires once a minute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("--", m._lblutc.getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(m._lblutc.getText().matches("\\d\\d:\\d\\d"));
		// no tick reaches the paused screen
		controller.pause();
		m._lblutc.setText("--");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("--", m._lblutc.getText());
	}

	@Test
	public void findAzimuthDrawsGreenLine() {
		main m = startMain().get();
		fix(52.5163, 13.3777);
		// 90 degrees clockwise of the body, which is at the screen's top: to the right of the centre
		m._txtfindaz.setText(main._az + 90);
		m._btngo.getObject().performClick();
		int pixel = screen().getPixel(main._centerx + main._r / 2, main._centery);
		assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 100);
	}

	static frmmylocations openMyLocations(main m) {
		// Clicks the menu item with id 0.
		shadowOf(m).getOptionsMenu().performIdentifierAction(0, 0);
		Intent started = shadowOf(m).getNextStartedActivity();
		assertEquals(frmmylocations.class.getName(), started.getComponent().getClassName());
		// Robolectric does not start the requested activity by itself, so the test builds it from
		// the recorded intent.
		frmmylocations f = Robolectric.buildActivity(frmmylocations.class, started).setup().get();
		// Lets frmmylocations' WaitForLayout finish, so the list has been filled from the file.
		idle();
		return f;
	}

	/**
	 * The arguments follow the field order, longitude then latitude; the file gets latitude first.
	 */
	static void enter(frmmylocations f, String name, String longitude, String latitude) {
		f._txtname.setText(name);
		f._txtlong.setText(longitude);
		f._txtlat.setText(latitude);
		f._btnnew.getObject().performClick();
	}

	@Test
	public void menuOpensMyLocationsWhereSavedPlacesReachTheSpinner() throws Exception {
		savePlaces("Home@48.14@11.58\n");
		ActivityController<main> controller = startMain();
		frmmylocations f = openMyLocations(controller.get());
		assertEquals(1, f._listview1.getObject().getAdapter().getCount());
		enter(f, "Berlin", "13.38", "52.52");
		enter(f, "Oslo", "10.75", "59.91");
		// Each click appends one line, latitude first, after the line the file already had.
		assertEquals("Home@48.14@11.58\nBerlin@52.52@13.38\nOslo@59.91@10.75\n",
				new String(Files.readAllBytes(Paths.get(File.getDirInternal(), "locations.txt"))));
		assertEquals("Oslo", f._listview1.getObject().getAdapter().getItem(2));
		// Pausing main, finishing the list screen and resuming main makes main read the file
		// again, so the spinner shows the two new places.
		controller.pause();
		f.finish();
		controller.resume();
		idle();
		Adapter place = controller.get()._spinner1.getObject().getAdapter();
		// Four entries: "Set by GPS", Home, Berlin and Oslo.
		assertEquals(4, place.getCount());
		assertEquals("Berlin", place.getItem(2));
		assertEquals(59.91, main._lats[3], 0);
	}

	@Test
	public void emptyOrNonNumericFieldSavesNothing() {
		frmmylocations f = openMyLocations(startMain().get());
		// " " is empty after trimming, so nothing is saved.
		enter(f, " ", "13.38", "52.52");
		assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
		enter(f, "Berlin", "east", "52.52");
		assertEquals("Please enter the longitude as a number.", ShadowToast.getTextOfLatestToast());
		enter(f, "Berlin", "13.38", "");
		assertEquals("Please enter the latitude as a number.", ShadowToast.getTextOfLatestToast());
		// Each refused click returns before the file is opened, so the file is never created.
		assertFalse(File.Exists(File.getDirInternal(), "locations.txt"));
		assertEquals(0, f._listview1.getObject().getAdapter().getCount());
	}

	@Test
	public void almanacFigures() throws Exception {
		// Julian dates: the J2000.0 epoch, a January date (counted as month 13) and a summer date
		assertEquals(2451545.0, main._day2jd(2000, 1, 1, 12, 0, 0), 1e-9);
		assertEquals(2446822.5, main._day2jd(1987, 1, 27, 0, 0, 0), 1e-9);
		assertEquals(2447332.0, main._day2jd(1988, 6, 19, 12, 0, 0), 1e-9);
		// the sun on 1992 October 13 0h: RA 13h13m31.4s, declination -7 deg 47' 06"
		main._coordeq sun = main._suneq(1992, 10, 13, 0, 0, 0);
		// 198.38083 - 360 = -161.61917 degrees, the same right ascension given as a negative
		// angle, which is the form the test expects from _suneq.
		assertEquals(198.38083 - 360, sun.ra, 0.02);
		assertEquals(-7.78507, sun.dec, 0.02);
		// the moon on 1992 April 12 0h: RA 134.688 deg, declination 13.768 deg (to this formula's two degrees)
		main._coordeq moon = main._mooneq(1992, 4, 12, 0, 0, 0);
		assertEquals(134.688470, moon.ra, 2);
		assertEquals(13.768368, moon.dec, 2);
		// Venus from Washington (77 deg 03' 56" W, 38 deg 55' 17" N) on 1987 April 10 19:21 UT:
		// azimuth 68.034 deg from the south, i.e. 248.034 from the north, altitude 15.125 deg
		main._coordhor venus = main._eq2hor(1987, 4, 10, 19, 21, "0", -77.06556, 38.92139, 347.3193375, -6.719891);
		assertEquals(248.0337, venus.az, 0.05);
		assertEquals(15.1249, venus.alt, 0.05);
	}

	@Test
	public void moonPhaseImage() throws Exception {
		assertEquals("moon0.png", main._getmoonphaseimage(2000, 1, 6)); // new moon
		assertEquals("moon2.png", main._getmoonphaseimage(2000, 1, 14)); // first quarter
		assertEquals("moon4.png", main._getmoonphaseimage(2000, 1, 21)); // full moon
		assertEquals("moon0.png", main._getmoonphaseimage(2000, 1, 5)); // 8 eighths wrap to 0
	}

	@Test
	public void findTurnsLocalTimeIntoUtcAcrossTheDateLine() throws Exception {
		startMain();
		TimeZone local = TimeZone.getDefault();
		try {
			// Kiritimati is UTC+14 and Etc/GMT+12 is UTC-12, so for many hours of the day each has
			// a local date one day away from the UTC date.
			for (String zone : new String[] {"Pacific/Kiritimati", "Etc/GMT+12"}) {
				TimeZone.setDefault(TimeZone.getTimeZone(zone));
				ZonedDateTime before = ZonedDateTime.now(ZoneOffset.UTC);
				main._find();
				// If the minute changed while _find ran, main read the later minute, so the clock
				// is read again. For example, before = 12:59:59.9 and main._mi = 0 gives a fresh
				// now().
				ZonedDateTime utc = main._mi == before.getMinute() ? before : ZonedDateTime.now(ZoneOffset.UTC);
				assertEquals(zone, utc.getYear() + "-" + utc.getMonthValue() + "-" + utc.getDayOfMonth() + " " + utc.getHour(),
						main._yr + "-" + main._mo + "-" + main._da + " " + main._ho);
			}
		} finally {
			// Restores the default zone even after a failed check, so later tests in the same JVM
			// keep their zone.
			TimeZone.setDefault(local);
		}
	}
}
