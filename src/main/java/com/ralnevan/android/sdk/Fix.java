/*
 * Wraps one platform Location; its time comes straight from that location.
 */
package com.ralnevan.android.sdk;

import android.location.Location;

/**
 * One fix.
 */
/* package */class Fix {
	
	final Location location;
	
	Fix(Location location) {
		this.location = location;
	}
	
	// time of the fix, ms since the epoch
	long getTime() {
		return location.getTime();
	}
}
