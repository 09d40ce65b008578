/*
 * Shows where the sun or moon stands by working out its azimuth and altitude from the current UTC
 * time and an observer location, then turning a compass-rose bitmap to match. The Android
 * lifecycle methods build a process-wide BA, and once the layout has a measured width, a
 * per-activity BA. They then raise named events such as "activity_create", "globals" and
 * "activity_resume", which reach the underscore-prefixed static handlers. The location comes from
 * GPS fixes or from saved places in "locations.txt" picked in a spinner. _find turns local time
 * into UTC, chooses _suneq or _mooneq, and runs the result through _eq2hor into the static _az and
 * _alt, which _refresh writes to labels and the drawing layer. State is shared through static
 * fields and mostCurrent, so the handlers expect an instance to be current.
 */
package velvilia.SolarCompass;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.AnimationWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Hosts the compass screen and forwards Android callbacks to the BA event mechanism; mostCurrent
 * and previousOne keep track of which instance is live.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause; every static handler reaches its views
	 * through this field without a null check.
	 */
	public static main mostCurrent;
	/**
	 * Reset by each onCreate so that the new instance waits for its own first measured layout
	 * before anything is raised.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout in this process finishes; onCreate uses it to decide
	 * whether to build processBA, and it is passed to activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the process-level objects (GPS, media player) are
     * created once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so a later onCreate can finish
     * it without keeping it alive.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first creation in the process builds the shared BA; any later creation instead
		// finishes a leftover instance that is still alive.
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "velvilia.SolarCompass", "velvilia.SolarCompass.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
		mostCurrent = this;
        // Drops the old activity BA reference until afterFirstLayout installs one for this
        // instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// The view has no size yet during onCreate, so setup is deferred to WaitForLayout, which
		// polls every 5 ms.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Reposts itself every 5 ms while the layout width is 0, and stops early if a layout already
	 * completed or no instance is current.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout parameters to the measured pixel size before any views are loaded
			// into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters here: the activity BA and wrapper come first, then process globals, then
	 * "globals", which allocates the view wrappers that _activity_create binds and uses, and only
	 * then create and resume.
	 */
	private void afterFirstLayout() {
        // A newer instance may have taken over during the polling; in that case this one does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "velvilia.SolarCompass", "velvilia.SolarCompass.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because the create handler runs user code; if onPause has since cleared
		// mostCurrent, resume is not raised from here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Items added during activity_create only reach the menu when it is rebuilt; the call goes
        // through reflection because invalidateOptionsMenu exists only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Null means the lookup has not been done yet; the result is cached after the first key event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// A null or true result consumes the key. False lets Back finish the activity, and any
			// other key falls through to the default handling.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		// Only replaces the stored intent so that getIntent returns the latest one; no event is
		// raised.
		this.setIntent(intent);
	}

    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran for this instance, so there is nothing
        // to pause.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // isFinishing is passed as the userClosed flag, so the handler can tell a real close from
        // a pause caused by switching away.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Remembered only when not finishing, so the next onCreate can finish this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        
	}

    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
    }
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posting defers the resume event until after onResume returns; ResumeMessage then
        	// checks that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds its activity weakly and raises activity_resume only if that same instance is still
     * mostCurrent when the message runs, so a resume queued before a pause or a newer instance is
     * dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises "globals", which reaches _globals and rebuilds the per-activity wrappers and state.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	 /**
	  * Only collects the items; onCreateOptionsMenu turns them into real menu entries, which is
	  * why afterFirstLayout asks for the menu to be rebuilt.
	  */
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	 @Override
	 public boolean onCreateOptionsMenu(android.view.Menu menu) {
		 super.onCreateOptionsMenu(menu);
		 // Returning false shows no menu when no items were added.
		 if (menuItems == null)
			 return false;
		 for (B4AMenuItem bmi : menuItems) {
			 android.view.MenuItem mi = menu.add(bmi.title);
			 if (bmi.drawable != null)
				 mi.setIcon(bmi.drawable);
             if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	 try {
                     if (bmi.addToBar) {
                		 android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                     }
            	 } catch (Exception e) {
            		 e.printStackTrace();
            	 }
			 }
			 // The event name is lowercased, so the item added as "NewLoc" raises "newloc_click"
			 // and reaches _newloc_click.
			 mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		 }
         
		return true;
	 }
	 private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		 private final String eventName;
		 public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the sender, and true marks the click as handled.
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	 }

public Common __c = null;
public static GPS _gps1 = null;
public static MediaPlayerWrapper _mp = null;
/**
 * Holds "sun" or "moon"; _find compares it only to "sun", so any other value computes the moon.
 */
public static String _compassmode = "";
/**
 * The observer location in degrees, set by a GPS fix or a saved place, and 0 until one of them
 * arrives.
 */
public static double _lon = 0;
public static double _lat = 0;
/**
 * Indexed by spinner1 position. Index 0 is the GPS entry and stays unused, and _globals allocates
 * 100 slots.
 */
public static double[] _lons = null;
public static double[] _lats = null;
/**
 * Ticks for today's date and for the current time of day, each obtained by formatting the current
 * time and parsing it back.
 */
public static long _currticksdate = 0L;
public static long _currtickstime = 0L;
/**
 * UTC date and time parts written by _find, with the hour and possibly the date shifted from local
 * time; _refresh and _spinner2_itemclick read them.
 */
public static int _yr = 0;
public static int _mo = 0;
public static int _da = 0;
public static int _ho = 0;
public static int _mi = 0;
public static int _se = 0;
/**
 * Two-digit hour and minute strings for the UTC label.
 */
public static String _ho1 = "";
public static String _mi1 = "";
public CanvasWrapper.BitmapWrapper _image1 = null;
public ImageViewWrapper _imageview1 = null;
public ImageViewWrapper _imageview2 = null;
public LabelWrapper _lblaz = null;
public LabelWrapper _lblalt = null;
public LabelWrapper _label3 = null;
public LabelWrapper _label4 = null;
public LabelWrapper _lbln = null;
public LabelWrapper _lbls = null;
public LabelWrapper _lble = null;
public LabelWrapper _lblw = null;
public LabelWrapper _label5 = null;
public LabelWrapper _label6 = null;
public LabelWrapper _label7 = null;
public LabelWrapper _lbllon = null;
public LabelWrapper _lbllat = null;
public LabelWrapper _lblutc = null;
public LabelWrapper _label1 = null;
public SpinnerWrapper _spinner1 = null;
public SpinnerWrapper _spinner2 = null;
public EditTextWrapper _txtfindaz = null;
public ButtonWrapper _btngo = null;
/**
 * _r is the length of the azimuth line drawn by _btngo_click, and _centerx and _centery are the
 * screen center; all are set in _activity_create.
 */
public static int _r = 0;
public static int _centerx = 0;
public static int _centery = 0;
public CanvasWrapper _layer = null;
public CanvasWrapper.RectWrapper _rect1 = null;
public Timer _timer1 = null;
/**
 * The last computed azimuth and altitude in degrees; _eq2hor also writes them directly while it
 * computes.
 */
public static double _az = 0;
public static double _alt = 0;
public AnimationWrapper _anima1 = null;
public AnimationWrapper _anima2 = null;
/**
 * True once a GPS fix has arrived or a saved place is selected. It decides whether labels show
 * numbers or "n/a" and whether the bell plays on the next fix.
 */
public static boolean _gps_ok = false;
/**
 * Azimuth and altitude pair in degrees, as returned by _eq2hor.
 */
public static class _coordhor{
public boolean IsInitialized;
public double az;
public double alt;
public void Initialize() {
IsInitialized = true;
az = 0;
alt = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Right ascension and declination pair in degrees, as returned by _suneq and _mooneq.
 */
public static class _coordeq{
public boolean IsInitialized;
public double ra;
public double dec;
public void Initialize() {
IsInitialized = true;
ra = 0;
dec = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public frmmylocations _frmmylocations = null;

/**
 * Runs the process-level initializers of both activities once; any exception is rethrown
 * unchecked, because the method declares none.
 */
public static void initializeProcessGlobals() {
       if (processGlobalsRun == false) {
	       processGlobalsRun = true;
		   try {
		   		main._process_globals();
frmmylocations._process_globals();
	
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
		
       }
	}
	
	/**
	 * True when either activity has a current instance.
	 */
	public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
vis = vis | (frmmylocations.mostCurrent != null);
        return vis;}
 /**
  * Loads the "SunDial" layout, sizes and positions the views from the screen center, computes an
  * initial position, then starts the one-minute timer and fills the location spinner.
  */
 public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._ho1 = "";
mostCurrent._mi1 = "";
// The GPS object lives for the whole process, so it is initialized only on the first creation.
if (_firsttime) { 
_gps1.Initialize("GPS");};
_gps_ok = false;
mostCurrent._activity.LoadLayout("SunDial",mostCurrent.activityBA);
mostCurrent._activity.setColor(Colors.Black);
// The layer draws onto the activity background; without the Invalidate call below, the yellow line
// would not appear.
mostCurrent._layer.Initialize((android.view.View)(mostCurrent._activity.getObject()));
mostCurrent._label5.setTextSize((float) (14));
mostCurrent._lbllon.setTextSize((float) (14));
mostCurrent._label6.setTextSize((float) (14));
mostCurrent._lbllat.setTextSize((float) (14));
mostCurrent._label7.setTextSize((float) (14));
mostCurrent._lblutc.setTextSize((float) (14));
mostCurrent._label3.setTextSize((float) (14));
mostCurrent._label4.setTextSize((float) (14));
mostCurrent._lblaz.setTextSize((float) (14));
mostCurrent._lblalt.setTextSize((float) (14));
mostCurrent._label1.setTextSize((float) (14));
mostCurrent._spinner1.setTextSize((float) (14));
mostCurrent._spinner2.setTextSize((float) (14));
// For example, on a 720x1280 activity this gives a center of 360,640 and a line length _r of 340.
_centerx = (int) (mostCurrent._activity.getWidth()/(double)2);
_centery = (int) (mostCurrent._activity.getHeight()/(double)2);
mostCurrent._imageview1.setLeft((int) (_centerx-mostCurrent._imageview1.getWidth()/(double)2));
mostCurrent._imageview1.setTop(0);
// pointer line from below the sun/moon image down to the middle of the screen
mostCurrent._layer.DrawLine((float) (_centerx),(float) (mostCurrent._imageview1.getHeight()),(float) (_centerx),(float) (Common.PerYToCurrent((float) (50),mostCurrent.activityBA)),Colors.Yellow,(float) (3));
mostCurrent._activity.Invalidate();
mostCurrent._compassmode = "sun";
mostCurrent._spinner2.Add("Sun");
mostCurrent._spinner2.Add("Moon");
// On a fresh instance _lat and _lon are still 0 here, so the first result is computed for latitude
// 0, longitude 0.
_find();
mostCurrent._lbllon.setText((Object)(_lon));
mostCurrent._lbllat.setText((Object)(_lat));
// Pads to two digits, so 7 becomes "07" and 12 stays "12".
if (_ho<=9) { 
mostCurrent._ho1 = "0"+BA.NumberToString(_ho);}
else {
mostCurrent._ho1 = BA.NumberToString(_ho);};
if (_mi<=9) { 
mostCurrent._mi1 = "0"+BA.NumberToString(_mi);}
else {
mostCurrent._mi1 = BA.NumberToString(_mi);};
mostCurrent._lblutc.setText((Object)(mostCurrent._ho1+":"+mostCurrent._mi1));
mostCurrent._lblaz.setText((Object)(BA.NumberToString(Common.Round(_az))+"\u00b0"));
mostCurrent._lblalt.setText((Object)(BA.NumberToString(Common.Round(_alt))+"\u00b0"));
_r = _centerx-20;
// The compass image is a square as wide as the screen, centered 20 px below the middle; on
// 720x1280 its top is 640-360+20=300 and its left is 0.
mostCurrent._imageview2.setWidth(mostCurrent._activity.getWidth());
mostCurrent._imageview2.setHeight(mostCurrent._activity.getWidth());
mostCurrent._imageview2.setTop((int) (_centery-mostCurrent._imageview2.getHeight()/(double)2+20));
mostCurrent._imageview2.setLeft((int) (_centerx-mostCurrent._imageview2.getWidth()/(double)2));
mostCurrent._imageview2.setBitmap(Common.LoadBitmap(File.getDirAssets(),"compass.png").getObject());
// anima1 pulses the sun or moon image between 0.9 and 1.1 scale, and anima2 spins the compass;
// both start in _activity_resume and stop once a location is known.
mostCurrent._anima1.InitializeScaleCenter(mostCurrent.activityBA,"an1",(float) (0.9),(float) (0.9),(float) (1.1),(float) (1.1),(android.view.View)(mostCurrent._imageview1.getObject()));
mostCurrent._anima2.InitializeRotateCenter(mostCurrent.activityBA,"an2",(float) (0),(float) (360),(android.view.View)(mostCurrent._imageview2.getObject()));
// Fires timer1_tick every 60000 ms, which is once a minute.
mostCurrent._timer1.Initialize(processBA,"timer1",(long) (60000));
mostCurrent._timer1.setEnabled(true);
mostCurrent._activity.AddMenuItem("My Locations","NewLoc");
_fillspinner();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
_gps1.Stop();
return "";
}
/**
 * Refills the spinner because locations may have been edited in the other activity, always goes
 * back to the GPS entry, and plays the waiting animations. It then either sends the user to the
 * location settings or starts GPS updates.
 */
public static String  _activity_resume() throws Exception{
_fillspinner();
mostCurrent._spinner1.setSelectedIndex(0);
_gps_ok = false;
_refresh();
mostCurrent._anima1.setDuration((long) (500));
// REPEAT_REVERSE makes the animation swing back and forth rather than jump.
mostCurrent._anima1.setRepeatCount(android.view.animation.Animation.INFINITE);
mostCurrent._anima1.setRepeatMode(mostCurrent._anima1.REPEAT_REVERSE);
mostCurrent._anima1.Start((android.view.View)(mostCurrent._imageview1.getObject()));
mostCurrent._anima2.setDuration((long) (5000));
mostCurrent._anima2.setRepeatCount(android.view.animation.Animation.INFINITE);
mostCurrent._anima2.setRepeatMode(mostCurrent._anima2.REPEAT_REVERSE);
mostCurrent._anima2.Start((android.view.View)(mostCurrent._imageview2.getObject()));
if (!_gps1.getGPSEnabled()) { 
Common.ToastMessageShow("Please enable the GPS device.",true);
Common.StartActivity(mostCurrent.activityBA,(Object)(_gps1.getLocationSettingsIntent()));
}else {
// A minimum time of 0 and a minimum distance of 0 ask for every update the provider delivers.
_gps1.Start(processBA,(long) (0),(float) (0));
 };
return "";
}
public static String  _activity_touch(int _action,float _x,float _y) throws Exception{
return "";
}
public static String  _an1_animationend() throws Exception{
return "";
}
/**
 * Draws a green line of length _r from the center at angle (_az-90) minus the entered value.
 * Entering the body's own azimuth gives -90°, so x=0 and y=-_r, and the line points straight up
 * toward the sun or moon image. Text that is not a number makes Double.parseDouble throw.
 */
public static String  _btngo_click() throws Exception{
int _x = 0;
int _y = 0;
// draw a line from the center towards the entered azimuth
_x = (int) (_r*Common.CosD((_az-90)-Double.parseDouble(mostCurrent._txtfindaz.getText())));
_y = (int) (_r*Common.SinD((_az-90)-Double.parseDouble(mostCurrent._txtfindaz.getText())));
mostCurrent._layer.DrawLine((float) (_centerx),(float) (_centery),(float) (_centerx-_x),(float) (_centery+_y),Colors.Green,(float) (2));
return "";
}
// Julian date of the given UTC date and time (seconds are ignored)
public static double  _day2jd(int _y,int _m,int _day,int _hr,int _min,int _s) throws Exception{
// Counts January and February as months 13 and 14 of the year before. Example, 2000-01-01 12:00:
// y=1999, m=13, a=19, b=-13, y=6715, giving 2452653+428+1-13-1524.5+0.5 = 2451545.0, the value the
// callers subtract.
double _a = 0;
double _b = 0;
double _jd = 0;
if (_m==1 || _m==2) { 
_y = _y-1;
_m = _m+12;
 };
// Calendar correction from the century number: b = 2 - a + floor(a/4).
_a = Common.Floor(_y/100.0);
_b = 2-_a+Common.Floor(_a/4.0);
_y = _y+4716;
_jd = Common.Floor(365.25*_y)+Common.Floor(30.6001*(_m+1))+_day+_b-1524.5+(_hr*60+_min)/(double)1440;
return _jd;
}
public static double  _deg2rad(double _deg) throws Exception{
return Common.PI*_deg/(double)180;
}
// equatorial (ra/dec) to horizontal (azimuth/altitude) coordinates, in degrees
public static _coordhor  _eq2hor(int _y,int _m,int _day,int _hr,int _min,String _s,double _long,double _lat,double _ra,double _dec) throws Exception{
double _gt = 0;
double _lt = 0;
double _h = 0;
double _d = 0;
double _az1 = 0;
double _az2 = 0;
double _az3 = 0;
double _az4 = 0;
_coordhor _coord = null;
// _alt and _az are the shared static fields, not locals, so this method overwrites them as it
// works.
_alt = 0;
_az = 0;
_coord = new _coordhor();
// local sidereal time in degrees
_gt = 367*_y-Common.Floor((7*(_y+Common.Floor((_m+9)/(double)12)))/(double)4)+Common.Floor((275*_m)/(double)9)+_day-730531.5+(_hr+_min/(double)60+Double.parseDouble(_s)/(double)3600)/(double)24;
_gt = 280.46061837+360.98564736629*_gt+_long;
_gt = _gt-Common.Floor(_gt/(double)360)*360;
// The hour angle is the local sidereal time minus the right ascension.
_lt = _gt-_ra;
// This _lat is the parameter, which hides the static field, so converting it to radians leaves the
// stored observer latitude unchanged.
_lat = _deg2rad(_lat);
_h = _deg2rad(_lt);
_d = _deg2rad(_dec);
_alt = Common.ASin((Common.Sin(_d)*Common.Sin(_lat))+(Common.Cos(_d)*Common.Cos(_lat)*Common.Cos(_h)));
// asin and acos each give two azimuth candidates; the one they share is the azimuth
_az1 = Common.ASin((-Common.Sin(_h)*Common.Cos(_d))/Common.Cos(_alt));
// asin returns a value in -π/2..π/2; negative results are moved into 0..2π.
if (_az1<0) { 
_az1 = (2*Common.PI)+_az1;};
// The second angle with the same sine, π - az1.
_az2 = Common.PI+_az1-2*_az1;
if (_az2<0) { 
_az2 = (2*Common.PI)+_az2;};
_az3 = Common.ACos((Common.Sin(_d)-Common.Sin(_lat)*Common.Sin(_alt))/Common.Cos(_lat)/Common.Cos(_alt));
if (_az3<0) { 
_az3 = (2*Common.PI)+_az3;};
// The second angle with the same cosine, 2π - az3.
_az4 = _az3+2*(Common.PI-_az3);
if (_az4<0) { 
_az4 = (2*Common.PI)+_az4;};
// Whichever candidates agree within 1e-6 give the azimuth, and later matches override earlier
// ones; if none agree, the result stays 0. Example, true azimuth 120°: az1=60°, az2=120°,
// az3=120°, az4=240°, so az2=az3 is chosen.
_az = 0;
if (Common.Abs(_az1-_az3)<0.000001) { 
_az = _az1;};
if (Common.Abs(_az1-_az4)<0.000001) { 
_az = _az1;};
if (Common.Abs(_az2-_az3)<0.000001) { 
_az = _az2;};
if (Common.Abs(_az2-_az4)<0.000001) { 
_az = _az2;};
_alt = _rad2deg(_alt);
_az = _rad2deg(_az);
_coord.az = _az;
_coord.alt = _alt;
return _coord;
}
// spinner entry 0 is the GPS; saved locations are lines of "name@lat@lon"
public static String  _fillspinner() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _line = "";
String _delimiter = "";
String[] _data = null;
int _it = 0;
// Clearing first means repeated calls do not duplicate entries.
mostCurrent._spinner1.Clear();
mostCurrent._spinner1.Add("Set by GPS");
if (File.Exists(File.getDirInternal(),"locations.txt")) { 
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize(File.OpenInput(File.getDirInternal(),"locations.txt").getObject());
_delimiter = "@";
_it = 0;
_line = _tr.ReadLine();
while (_line!= null) {
_it = _it+1;
_data = anywheresoftware.b4a.keywords.Common.Regex.Split(_delimiter,_line);
mostCurrent._spinner1.Add(_data[0]);
_lats[_it] = Double.parseDouble(_data[1]);
_lons[_it] = Double.parseDouble(_data[2]);
_line = _tr.ReadLine();
 }
;
_tr.Close();
 };
return "";
}
/**
 * Leaves its result in the statics _yr.._se, _az and _alt; the returned 0 carries nothing.
 */
public static double  _find() throws Exception{
main._coordeq _eq = null;
main._coordhor _hor = null;
long _utcdate = 0L;
// Reformatting drops the time from the first value and the date from the second, so the date parts
// and the clock parts are read from separate tick values.
_currticksdate = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_currtickstime = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_yr = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_currticksdate);
_mo = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_currticksdate);
_da = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_currticksdate);
_ho = anywheresoftware.b4a.keywords.Common.DateTime.GetHour(_currtickstime);
_mi = anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(_currtickstime);
_se = anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(_currtickstime);
// convert the local hour to UTC
_ho = (int) (_ho-anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset());
if (_ho<0) { 
// in UTC it is still the previous day
_ho = 24+_ho;
_utcdate = anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),0,0,-1);
_yr = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_utcdate);
_mo = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_utcdate);
_da = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_utcdate);
 }else if (_ho>=24) { 
// in UTC it is already the next day
_ho = _ho-24;
// Example: 22:xx local at UTC-3 gives 25, which becomes 1 on the date taken from the current time
// plus one day.
_utcdate = anywheresoftware.b4a.keywords.Common.DateTime.Add(anywheresoftware.b4a.keywords.Common.DateTime.getNow(),0,0,1);
_yr = anywheresoftware.b4a.keywords.Common.DateTime.GetYear(_utcdate);
_mo = anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(_utcdate);
_da = anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(_utcdate);
 };
if ((mostCurrent._compassmode).equals("sun")) { 
_eq = _suneq(_yr,_mo,_da,_ho,_mi,_se);
 }else {
_eq = _mooneq(_yr,_mo,_da,_ho,_mi,_se);
 };
// Seconds are passed as text because _eq2hor parses them with Double.parseDouble.
_hor = _eq2hor(_yr,_mo,_da,_ho,_mi,BA.NumberToString(_se),_lon,_lat,_eq.ra,_eq.dec);
_az = _hor.az;
_alt = _hor.alt;
return 0;
}
/**
 * Counts days from a fixed base, divides by 29.53, and keeps the fractional part b, which maps to
 * eight images. Example, 2000-01-06: 428+730134+6-694039.09=36528.91, and /29.53 gives b≈0.01, so
 * n=0. A b of 0.95 gives 8.1, truncated to 8, which wraps to 0.
 */
public static String  _getmoonphaseimage(int _y,int _m,int _d) throws Exception{
double _jd = 0;
double _b = 0;
int _n = 0;
if (_m<3) { 
_y = _y-1;
_m = _m+12;
 };
_m = _m+1;
// moon age in synodic months; the fraction selects one of eight phase images
_jd = (int) (30.6*_m)+(int) (365.25*_y)+_d-694039.09;
_jd = _jd/(double)29.53;
_b = _jd-(int) Common.Floor(_jd);
_n = (int) (_b*8+0.5);
if (_n==8) { 
_n = 0;
 };
return "moon"+BA.NumberToString(_n)+".png";
}
/**
 * Reached through the "globals" event for every new instance: it allocates the view wrappers
 * before the layout binds them and resets location, time and the 100-slot arrays, so a new
 * instance starts without a location.
 */
public static String  _globals() throws Exception{
mostCurrent._compassmode = "";
_lon = 0;
_lat = 0;
_lons = new double[100];
_lats = new double[100];
_currticksdate = 0L;
_currtickstime = 0L;
_yr = 0;
_mo = 0;
_da = 0;
_ho = 0;
_mi = 0;
_se = 0;
mostCurrent._ho1 = "";
mostCurrent._mi1 = "";
mostCurrent._image1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageview2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lblaz = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblalt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbln = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbls = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lble = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblw = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label7 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllon = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbllat = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblutc = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._spinner1 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._spinner2 = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._txtfindaz = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btngo = new anywheresoftware.b4a.objects.ButtonWrapper();
_r = 0;
_centerx = 0;
_centery = 0;
mostCurrent._layer = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
mostCurrent._timer1 = new anywheresoftware.b4a.objects.Timer();
_az = 0;
_alt = 0;
mostCurrent._anima1 = new anywheresoftware.b4a.objects.AnimationWrapper();
mostCurrent._anima2 = new anywheresoftware.b4a.objects.AnimationWrapper();
_gps_ok = false;
return "";
}
public static String  _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
return "";
}
/**
 * Fixes are ignored unless spinner1 is on the GPS entry, so a chosen saved place is not
 * overwritten.
 */
public static String  _gps_locationchanged(LocationWrapper _location1) throws Exception{
if (mostCurrent._spinner1.getSelectedIndex()==0) { 
// first fix: ring the bell
if (!_gps_ok) { 
// Plays the bell only on the first fix after _gps_ok was cleared, then hides the spinning compass
// view so the rose drawn by _refresh on the layer shows instead.
_mp.Initialize2(processBA,"MP");
_mp.Load(File.getDirAssets(),"bell.wav");
_mp.Play();
 };
_gps_ok = true;
_lat = _location1.getLatitude();
_lon = _location1.getLongitude();
mostCurrent._anima1.Stop((android.view.View)(mostCurrent._imageview1.getObject()));
mostCurrent._anima2.Stop((android.view.View)(mostCurrent._imageview2.getObject()));
mostCurrent._imageview2.setVisible(false);
_refresh();
 };
return "";
}
public static String  _gps_userenabled(boolean _enabled) throws Exception{
if (_enabled) { 
Common.ToastMessageShow("GPS device enabled.",true);
 }else {
Common.ToastMessageShow("GPS device disabled.",true);
 };
return "";
}
// approximate right ascension and declination of the moon, in degrees
public static _coordeq  _mooneq(int _y,int _m,int _day,int _hr,int _min,int _s) throws Exception{
// Results are in degrees; right ascension comes from atan2 and may be negative, and _eq2hor
// accepts that range.
double _julianday = 0;
double _mnl = 0;
double _mna = 0;
double _mnb = 0;
double _eps = 0;
double _ra = 0;
double _dec = 0;
main._coordeq _coord = null;
_julianday = _day2jd(_y,_m,_day,_hr,_min,_s);
_eps = 23.4397;
// Days since 2000-01-01 12:00. Because Java's % keeps the sign, dates before then give negative
// angles, which the sine and cosine still handle.
_julianday = _julianday-2451545.0;
// The first two angles advance linearly per day; a sine of the second corrects the first.
_mnl = (218.316+13.176396*_julianday)%360;
_mna = (134.963+13.064993*_julianday)%360;
_mna = _deg2rad(_mna);
_mnl = _mnl+6.289*Common.Sin(_mna);
// The third angle yields the ecliptic latitude, up to ±5.128°.
_mnb = (93.272+13.22935*_julianday)%360;
_mnb = 5.128*Common.Sin(_deg2rad(_mnb));
_mnl = _deg2rad(_mnl%360);
_mnb = _deg2rad(_mnb%360);
_eps = _deg2rad(_eps);
// Converts ecliptic longitude and latitude to equatorial coordinates using the tilt angle _eps.
_ra = Common.ATan2(Common.Sin(_mnl)*Common.Cos(_eps)-Common.Tan(_mnb)*Common.Sin(_eps),Common.Cos(_mnl));
_dec = Common.ASin(Common.Sin(_mnb)*Common.Cos(_eps)+Common.Cos(_mnb)*Common.Sin(_eps)*Common.Sin(_mnl));
_ra = _rad2deg(_ra);
_dec = _rad2deg(_dec);
_coord = new main._coordeq();
_coord.ra = _ra;
_coord.dec = _dec;
return _coord;
}
/**
 * Opens the saved-locations screen; when it returns, _activity_resume refills spinner1.
 */
public static String  _newloc_click() throws Exception{
Common.StartActivity(mostCurrent.activityBA,(Object)("frmMyLocations"));
return "";
}
/**
 * Runs once per process from initializeProcessGlobals; both objects outlive individual activity
 * instances.
 */
public static String  _process_globals() throws Exception{
_gps1 = new anywheresoftware.b4a.gps.GPS();
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
return "";
}
public static double  _rad2deg(double _rad) throws Exception{
return 180*_rad/Common.PI;
}
/**
 * Recomputes the position and rewrites the labels as numbers or "n/a", depending on _gps_ok.
 */
public static String  _refresh() throws Exception{
_find();
if (_gps_ok) { 
mostCurrent._lblaz.setText((Object)(BA.NumberToString(Common.Round(_az))+"\u00b0"));
mostCurrent._lblalt.setText((Object)(BA.NumberToString(Common.Round(_alt))+"\u00b0"));
 }else {
mostCurrent._lblaz.setText((Object)("n/a"));
mostCurrent._lblalt.setText((Object)("n/a"));
 };
if (_ho<=9) { 
mostCurrent._ho1 = "0"+BA.NumberToString(_ho);}
else {
mostCurrent._ho1 = BA.NumberToString(_ho);};
if (_mi<=9) { 
mostCurrent._mi1 = "0"+BA.NumberToString(_mi);}
else {
mostCurrent._mi1 = BA.NumberToString(_mi);};
if (_gps_ok) { 
// Rounds to two decimals: 48.2167 gives 4821.67, which rounds to 4822, then 48.22.
mostCurrent._lbllon.setText((Object)(Common.Round(_lon*100)/(double)100));
mostCurrent._lbllat.setText((Object)(Common.Round(_lat*100)/(double)100));
 }else {
mostCurrent._lbllon.setText((Object)("n/a"));
mostCurrent._lbllat.setText((Object)("n/a"));
 };
mostCurrent._lblutc.setText((Object)(mostCurrent._ho1+":"+mostCurrent._mi1));
mostCurrent._image1 = Common.LoadBitmap(File.getDirAssets(),"compass.png");
// The same square as imageview2: on 720x1280 the rectangle is (0,300,720,1020).
mostCurrent._rect1.Initialize(0,_centery-_centerx+20,_centerx*2,_centery+_centerx+20);
// rotate the compass rose so that it lines up with the body's azimuth
mostCurrent._layer.DrawBitmapRotated(mostCurrent._image1.getObject(),(Rect) (Common.Null),mostCurrent._rect1.getObject(),(float) (360-_az));
return "";
}
/**
 * Position 0 restarts GPS, clears _gps_ok so the labels show "n/a", and restarts the waiting
 * animations. Any other position stops GPS and reads the coordinates _fillspinner stored under
 * that same index.
 */
public static String  _spinner1_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._spinner1.getSelectedIndex()==0) { 
_gps1.Start(processBA,(long) (0),(float) (0));
_gps_ok = false;
mostCurrent._anima1.Start((android.view.View)(mostCurrent._imageview1.getObject()));
mostCurrent._anima2.Start((android.view.View)(mostCurrent._imageview2.getObject()));
_refresh();
 }else {
_gps1.Stop();
_gps_ok = true;
_lat = _lats[mostCurrent._spinner1.getSelectedIndex()];
_lon = _lons[mostCurrent._spinner1.getSelectedIndex()];
mostCurrent._anima1.Stop((android.view.View)(mostCurrent._imageview1.getObject()));
mostCurrent._anima2.Stop((android.view.View)(mostCurrent._imageview2.getObject()));
mostCurrent._imageview2.setVisible(false);
_refresh();
 };
return "";
}
/**
 * The moon image is chosen from the UTC date that the last _find stored, and _refresh then
 * recomputes for the new body.
 */
public static String  _spinner2_itemclick(int _position,Object _value) throws Exception{
if (mostCurrent._spinner2.getSelectedIndex()==0) { 
mostCurrent._compassmode = "sun";
mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(),"sun.png").getObject());
 }else {
mostCurrent._compassmode = "moon";
mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(),_getmoonphaseimage(_yr,_mo,_da)).getObject());
 };
_refresh();
return "";
}
// low-precision right ascension and declination of the sun, in degrees
public static _coordeq  _suneq(int _y,int _m,int _day,int _hr,int _min,int _s) throws Exception{
// Results are in degrees, computed from days since 2000-01-01 12:00.
double _julianday = 0;
double _mnl = 0;
double _mna = 0;
double _carc = 0;
double _eps = 0;
double _ra = 0;
double _dec = 0;
main._coordeq _coord = null;
_coord = new main._coordeq();
_julianday = _day2jd(_y,_m,_day,_hr,_min,_s);
_julianday = _julianday-2451545.0;
_mnl = 280.459;
_mna = 357.529;
_carc = 1.915;
_eps = 23.439;
// Both angles advance linearly per day and are reduced mod 360; the second is then corrected by
// 1.915·sin and 0.02·sin(2·) of the first.
_mna = (_mna+0.98560028*_julianday)%360;
_mnl = (_mnl+0.98564736*_julianday)%360;
_mnl = _mnl+_carc*Common.Sin(_deg2rad(_mna));
_mnl = _mnl+0.02*Common.Sin(_deg2rad(2*_mna));
_mnl = _mnl%360;
_mna = _mna%360;
_mnl = _deg2rad(_mnl);
_mna = _deg2rad(_mna);
// The tilt angle shrinks slightly as days pass.
_eps = _deg2rad(_eps-_julianday*0.00000036);
// atan2 places the right ascension in the correct quadrant; the declination comes from asin,
// within ±90°.
_ra = Common.ATan2(Common.Cos(_eps)*Common.Sin(_mnl),Common.Cos(_mnl));
_dec = Common.ASin(Common.Sin(_eps)*Common.Sin(_mnl));
_ra = _rad2deg(_ra);
_dec = _rad2deg(_dec);
_coord.ra = _ra;
_coord.dec = _dec;
return _coord;
}
/**
 * Runs every minute, so the position and the UTC label follow the clock.
 */
public static String  _timer1_tick() throws Exception{
_refresh();
return "";
}
}
