package com.ralnevan.android.sdk;

import android.location.Location;

/* package */class Comparer {
	
	/**
	 * Whether two locations are the same place: their fixes lie within 100 metres of each other or
	 * within the larger of their accuracies. False where either is null.
	 */
	static boolean a(l x, l y) {
		if (x == null || y == null || x.o() == null || y.o() == null) {
			return false;
		}
		
		Location a = x.o().a;
		Location b = y.o().a;
		
		return a.distanceTo(b) <= Math.max(100f, Math.max(a.getAccuracy(), b.getAccuracy()));
	}
}
