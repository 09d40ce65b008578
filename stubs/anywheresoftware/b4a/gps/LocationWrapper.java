// Stand-in for the B4A runtime, written from this project's calls only.
package anywheresoftware.b4a.gps;

import android.location.Location;

/** One GPS fix. */
public class LocationWrapper {
	private final Location location;

	public LocationWrapper(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
