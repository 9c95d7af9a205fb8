/*
 * The data of one record: its cpId, user key and Preferences, plus the key it was last stored
 * under.
 */
package com.ralnevan.android.sdk;

/**
 * One registration: a cpId, its user key and its preferences.
 */
/* package */class Registration {
	
	String cpId;
	String userKey;
	/**
	 * Final, so every change goes to the one object that save writes out.
	 */
	final Preferences preferences = new Preferences();
	String storedCpId; // cpId the store holds it under; null until stored
	
	void setCpId(String cpId) {
		this.cpId = cpId;
	}
	
	void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	
	String getCpId() {
		return cpId;
	}
	
	String getUserKey() {
		return userKey;
	}
	
	Preferences getPreferences() {
		return preferences;
	}
}
