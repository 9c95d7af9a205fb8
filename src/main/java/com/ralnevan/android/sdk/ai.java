package com.ralnevan.android.sdk;

/**
 * One registration: a cpId, its user key and its preferences.
 */
/* package */class ai {
	
	String a; // cpId
	String b; // user key
	final ak c = new ak();
	String e; // cpId the store holds it under; null until stored
	
	void a(String cpId) {
		a = cpId;
	}
	
	void b(String userKey) {
		b = userKey;
	}
	
	String c() {
		return a;
	}
	
	String d() {
		return b;
	}
	
	ak f() {
		return c;
	}
}
