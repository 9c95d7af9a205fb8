/*
 * A mutable holder for one TrackedLocation; it is null until setCurrentLocation first stores one.
 */
package com.ralnevan.android.sdk;

/**
 * Holds the location that the newest one was last compared with (MainService.previousLocation).
 */
/* package */class PreviousLocation {
	
	TrackedLocation location;
	
	void set(TrackedLocation location) {
		this.location = location;
	}
	
	TrackedLocation get() {
		return location;
	}
}
