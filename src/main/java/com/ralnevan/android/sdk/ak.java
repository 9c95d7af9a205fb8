package com.ralnevan.android.sdk;

/**
 * Preferences of one registration; a new one holds the defaults that MainServiceBinder returns for
 * an unknown cpId. MainService.v is one of these recomputed from all records.
 */
/* package */class ak {
	
	boolean a = true; // delivering notifications
	boolean b = true; // tracking location
	int c = 5; // tracking frequency, minutes
	boolean d; // using GPS
	int e = 20; // GPS frequency, seconds
	boolean f; // sending app statistics
	
	boolean a() {
		return a;
	}
	
	boolean b() {
		return b;
	}
	
	int c() {
		return c;
	}
	
	boolean d() {
		return d;
	}
	
	int e() {
		return e;
	}
	
	boolean f() {
		return f;
	}
	
	void a(int minutes) {
		c = minutes;
	}
	
	void b(int seconds) {
		e = seconds;
	}
	
	void c(boolean gps) {
		d = gps;
	}
	
	void a(boolean notifications) {
		a = notifications;
	}
	
	void b(boolean tracking) {
		b = tracking;
	}
	
	void d(boolean statistics) {
		f = statistics;
	}
}
