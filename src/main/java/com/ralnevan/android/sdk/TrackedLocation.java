/*
 * Wraps a platform Location in a Fix, which Comparer and setCurrentLocation read through getFix.
 */
package com.ralnevan.android.sdk;

import android.location.Location;

/**
 * A location as the service keeps it, in MainService.currentLocation and previousLocation.
 */
/* package */class TrackedLocation {
	
	final Fix fix;
	
	TrackedLocation(Location location) {
		fix = new Fix(location);
	}
	
	Fix getFix() {
		return fix;
	}
}
