package com.ralnevan.android.sdk;

import android.location.Location;

/**
 * A location as the service keeps it, in MainService.l and m.
 */
/* package */class l {
	
	final c a;
	
	l(Location location) {
		a = new c(location);
	}
	
	c o() {
		return a;
	}
}
