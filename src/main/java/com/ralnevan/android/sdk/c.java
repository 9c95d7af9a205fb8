package com.ralnevan.android.sdk;

import android.location.Location;

/**
 * One fix.
 */
/* package */class c {
	
	final Location a;
	
	c(Location location) {
		a = location;
	}
	
	// time of the fix, ms since the epoch
	long f() {
		return a.getTime();
	}
}
