/*
 * Decides whether two tracked locations count as one place by comparing the distance between their
 * fixes with a threshold of at least 100 metres.
 */
package com.ralnevan.android.sdk;

import android.location.Location;

/* package */class Comparer {
	
	/**
	 * Whether two locations are the same place: their fixes lie within 100 metres of each other or
	 * within the larger of their accuracies. False where either is null.
	 */
	static boolean isSamePlace(TrackedLocation x, TrackedLocation y) {
		if (x == null || y == null || x.getFix() == null || y.getFix() == null) {
			return false;
		}
		
		Location a = x.getFix().location;
		Location b = y.getFix().location;
		
		// The threshold is the largest of 100 and both accuracies: accuracies 30 and 150 give 150,
		// so fixes 120 m apart match, while accuracies 20 and 40 give 100.
		return a.distanceTo(b) <= Math.max(100f, Math.max(a.getAccuracy(), b.getAccuracy()));
	}
}
