// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

/**
 * The GPS through Android's LocationManager: raises eventName_locationchanged(LocationWrapper) on
 * each fix and eventName_userenabled(boolean) when the user switches the GPS on or off.
 */
public class GPS implements LocationListener {
	private String eventName;
	private BA ba;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public void Start(BA ba, long minimumTime, float minimumDistance) {
		this.ba = ba;
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, this);
	}

	public void Stop() {
		manager().removeUpdates(this);
	}

	public boolean getGPSEnabled() {
		return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public Intent getLocationSettingsIntent() {
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}

	@Override
	public void onLocationChanged(Location location) {
		ba.raiseEvent(this, eventName + "_locationchanged", new LocationWrapper(location));
	}

	@Override
	public void onProviderEnabled(String provider) {
		ba.raiseEvent(this, eventName + "_userenabled", true);
	}

	@Override
	public void onProviderDisabled(String provider) {
		ba.raiseEvent(this, eventName + "_userenabled", false);
	}
}
