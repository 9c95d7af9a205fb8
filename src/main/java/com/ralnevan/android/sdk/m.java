package com.ralnevan.android.sdk;

/**
 * Holds the location that the newest one was last compared with (MainService.m).
 */
/* package */class m {
	
	l a;
	
	void a(l location) {
		a = location;
	}
	
	l b() {
		return a;
	}
}
