/*
 * Runs the screen that lists saved locations and adds new ones to locations.txt in internal
 * storage. onCreate shows an empty BALayout and polls until it has a size. afterFirstLayout then
 * builds the activity's BA and raises "globals", then "activity_create". activity_create loads the
 * "Locations" layout and fills the list from the file. A click on the new button checks the three
 * fields, appends one line to the file and rereads the whole file into the list. All the subs are
 * static and reach this screen through mostCurrent.
 */
package velvilia.SolarCompass;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class frmmylocations extends Activity {
	/**
	 * Set by onCreate and onResume and cleared by onPause, so WaitForLayout and the static subs
	 * only act on the instance that is in front.
	 */
	public static frmmylocations mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first afterFirstLayout in the process, so only the first instance
	 * builds processBA; the tests set it back to true to start a new process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			// Built once per process and kept in a static field; later instances of the screen
			// reuse it. loadHtSubs reads the class's static "_" methods so that events can find
			// them by name.
			processBA = new BA(this.getApplicationContext(), null, null, "velvilia.SolarCompass", "velvilia.SolarCompass.frmmylocations");
			processBA.loadHtSubs(this.getClass());
		}
		mostCurrent = this;
		layout = new BALayout(this);
		setContentView(layout);
		// This flag is static and may still be true from an earlier instance; without the reset,
		// WaitForLayout would return at once and this instance would never run afterFirstLayout.
		afterFirstLayout = false;
		// Polls every 5 ms until the layout has a size.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Reposts itself every 5 ms until mostCurrent's layout has a width, then calls
	 * afterFirstLayout once. It stops without a call if the screen was paused (mostCurrent null)
	 * or the flag is already set.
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
			// Writes the measured pixel size into the layout params in place of their earlier
			// values, so the root keeps the size it had at its first layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A wait that finishes after a newer instance has taken over mostCurrent must not set up
        // this older instance.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "velvilia.SolarCompass", "velvilia.SolarCompass.frmmylocations");
        // Held weakly, so the shared process state does not keep this activity from being
        // collected.
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // "globals" must run before "activity_create", since _filllist uses the wrappers that
        // _globals creates. Passing true lets it run while processBA is still paused, because it
        // is only unpaused on the last line of this method.
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (frmmylocations) Create, isFirst = " + isFirst + " **");
        // The first instance in the process gets true here, and every later one gets false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
        processBA.setActivityPaused(false);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause that comes before afterFirstLayout ran has nothing to pause, and mostCurrent
        // stays set so the pending WaitForLayout can still finish.
        if (_activity == null)
            return;
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // If the first layout has not happened yet, processBA stays paused until afterFirstLayout
        // unpauses it.
        if (activityBA != null)
        	processBA.setActivityPaused(false);
	}

/**
 * These view wrappers stay null until _globals creates them for mostCurrent.
 */
public EditTextWrapper _txtname = null;
public EditTextWrapper _txtlong = null;
public EditTextWrapper _txtlat = null;
public ButtonWrapper _btnnew = null;
public ListViewWrapper _listview1 = null;

public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._txtname = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtlong = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtlat = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnnew = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._listview1 = new anywheresoftware.b4a.objects.ListViewWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("Locations",mostCurrent.activityBA);
_filllist();
return "";
}
// lists the saved locations by name
public static String  _filllist() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _tr = null;
String _line = "";
// Clears the list first, so that each call shows exactly the lines now in the file. A missing file
// leaves the list empty.
mostCurrent._listview1.Clear();
if (File.Exists(File.getDirInternal(),"locations.txt")) { 
_tr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_tr.Initialize(File.OpenInput(File.getDirInternal(),"locations.txt").getObject());
_line = _tr.ReadLine();
while (_line!= null) {
mostCurrent._listview1.AddSingleLine(anywheresoftware.b4a.keywords.Common.Regex.Split("@",_line)[0]);
_line = _tr.ReadLine();
 }
;
_tr.Close();
 };
return "";
}
// saves a location as the line "name@lat@lon", the order main._fillspinner reads
public static String  _btnnew_click() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _tw = null;
// a bad line would stop the sundial screen when it reads the file
if ((mostCurrent._txtname.getText().trim()).equals("")) { 
Common.ToastMessageShow("Please enter a name.",true);
return "";
 };
// IsNumber decides whether the text parses as a number. An empty field is refused as well.
if (!Common.IsNumber(mostCurrent._txtlong.getText())) { 
Common.ToastMessageShow("Please enter the longitude as a number.",true);
return "";
 };
if (!Common.IsNumber(mostCurrent._txtlat.getText())) { 
Common.ToastMessageShow("Please enter the latitude as a number.",true);
return "";
 };
_tw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// The true argument opens the file for appending, so earlier locations stay in it.
_tw.Initialize(File.OpenOutput(File.getDirInternal(),"locations.txt",true).getObject());
_tw.WriteLine(mostCurrent._txtname.getText()+"@"+mostCurrent._txtlat.getText()+"@"+mostCurrent._txtlong.getText());
_tw.Close();
// Rereads the whole file, so the new name shows as the last item.
_filllist();
return "";
}
}
