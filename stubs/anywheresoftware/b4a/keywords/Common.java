// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/** The B4A keywords: math in radians (SinD and CosD in degrees), toasts, activities, bitmaps, dates. */
public class Common {
	public static final double PI = Math.PI;
	public static final Object Null = null;

	public static double Sin(double radians) { return Math.sin(radians); }
	public static double Cos(double radians) { return Math.cos(radians); }
	public static double Tan(double radians) { return Math.tan(radians); }
	public static double ASin(double value) { return Math.asin(value); }
	public static double ACos(double value) { return Math.acos(value); }
	public static double ATan2(double y, double x) { return Math.atan2(y, x); }
	public static double SinD(double degrees) { return Math.sin(Math.toRadians(degrees)); }
	public static double CosD(double degrees) { return Math.cos(Math.toRadians(degrees)); }
	public static double Floor(double value) { return Math.floor(value); }
	public static double Abs(double value) { return Math.abs(value); }
	public static long Round(double value) { return Math.round(value); }

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Starts an Intent, or the activity of this package named by a string. */
	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		ba.context.startActivity(activity instanceof Intent ? (Intent) activity
				: new Intent(ba.context, Class.forName(ba.packageName + "." + ((String) activity).toLowerCase(BA.cul))));
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
		try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
			return new BitmapWrapper(BitmapFactory.decodeStream(in));
		}
	}

	/** The given percentage of the activity's height, in pixels. */
	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (percentage / 100 * ba.vg.getHeight());
	}

	/** Dates and times in ticks (milliseconds), read in the local time zone. */
	public static class DateTime {
		/**
		 * The two formats are fixed here, while B4A's DateTime lets code set DateFormat and
		 * TimeFormat; in this stub Date, Time, DateParse and TimeParse always use MM/dd/yyyy and
		 * HH:mm:ss.
		 */
		private static final String DateFormat = "MM/dd/yyyy", TimeFormat = "HH:mm:ss";

		public static long getNow() { return System.currentTimeMillis(); }
		public static String Date(long ticks) { return new SimpleDateFormat(DateFormat, BA.cul).format(new java.util.Date(ticks)); }
		public static String Time(long ticks) { return new SimpleDateFormat(TimeFormat, BA.cul).format(new java.util.Date(ticks)); }
		public static long DateParse(String date) throws ParseException { return new SimpleDateFormat(DateFormat, BA.cul).parse(date).getTime(); }

		/** Today at the given time. */
		public static long TimeParse(String time) throws ParseException {
			return new SimpleDateFormat(DateFormat + " " + TimeFormat, BA.cul).parse(Date(getNow()) + " " + time).getTime();
		}

		private static Calendar calendar(long ticks) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(ticks);
			return c;
		}

		private static int get(long ticks, int field) {
			return calendar(ticks).get(field);
		}

		public static int GetYear(long ticks) { return get(ticks, Calendar.YEAR); }
		public static int GetMonth(long ticks) { return get(ticks, Calendar.MONTH) + 1; }
		public static int GetDayOfMonth(long ticks) { return get(ticks, Calendar.DAY_OF_MONTH); }
		public static int GetHour(long ticks) { return get(ticks, Calendar.HOUR_OF_DAY); }
		public static int GetMinute(long ticks) { return get(ticks, Calendar.MINUTE); }
		public static int GetSecond(long ticks) { return get(ticks, Calendar.SECOND); }

		/** The local time zone's offset from UTC now, in hours. */
		public static double getTimeZoneOffset() {
			return TimeZone.getDefault().getOffset(getNow()) / 3600000.0;
		}

		public static long Add(long ticks, int years, int months, int days) {
			Calendar c = calendar(ticks);
			c.add(Calendar.YEAR, years);
			c.add(Calendar.MONTH, months);
			c.add(Calendar.DAY_OF_MONTH, days);
			return c.getTimeInMillis();
		}
	}

	public static class Regex {
		public static String[] Split(String pattern, String text) {
			return text.split(pattern);
		}
	}
}
