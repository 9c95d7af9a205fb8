/*
 * Keeps every record in one private SharedPreferences file: the key is the cpId, and the value is
 * a JSON object with the user key under "k" and the six settings under "a" to "f". Every read
 * parses a new Registration, so callers change a copy and must call save for a change to last.
 * Both save and parse set storedCpId, so a later save knows which key to remove.
 */
package com.ralnevan.android.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The records on the device: one SharedPreferences entry per cpId whose value is the user key and
 * preferences as a JSON object.
 */
/* package */class RegistrationStore {
	
	final SharedPreferences sharedPreferences;
	
	RegistrationStore(Context context) {
		sharedPreferences = context.getSharedPreferences("com.ralnevan.android.sdk", Context.MODE_PRIVATE);
	}
	
	Registration get(String cpId) {
		String value = sharedPreferences.getString(cpId, null);
		
		// A cpId with no entry gives null.
		return value != null ? parse(cpId, value) : null;
	}
	
	List<Registration> getAll() {
		List<Registration> records = new ArrayList<Registration>();
		
		for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
			// Every entry in this file is a string written by save; parse throws on a malformed
			// entry, which stops the whole list.
			records.add(parse(entry.getKey(), (String) entry.getValue()));
		}
		
		return records;
	}
	
	void add(Registration record) {
		save(record);
	}
	
	// Saves the record under its cpId; one whose cpId changed leaves the entry of its old id.
	void save(Registration record) {
		Preferences p = record.getPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if (record.storedCpId != null) {
			// A record that was read or saved before drops its old key; when the cpId is
			// unchanged, the same key is removed and then put in this one edit, which leaves the
			// new value.
			editor.remove(record.storedCpId);
		}
		
		try {
			// The keys and their order match parse, so a key added here must be read there too.
			editor.putString(record.getCpId(), new JSONObject().put("k", record.getUserKey())
					.put("a", p.deliveringNotifications).put("b", p.trackingLocation)
					.put("c", p.locationTrackingFrequency).put("d", p.usingGps).put("e", p.gpsUsageFrequency)
					.put("f", p.sendingAppStatistics).toString());
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		
		// apply updates the in-memory values at once and writes to disk later, so a get right
		// after it sees the record.
		editor.apply();
		
		record.storedCpId = record.getCpId();
	}
	
	Registration parse(String cpId, String value) {
		Registration record = new Registration();
		Preferences p = record.getPreferences();
		
		try {
			JSONObject o = new JSONObject(value);
			
			// A missing "k" reads back as null.
			record.setUserKey(o.optString("k", null));
			// getBoolean and getInt throw on a missing or mistyped setting, and that becomes an
			// IllegalStateException.
			p.deliveringNotifications = o.getBoolean("a");
			p.trackingLocation = o.getBoolean("b");
			p.locationTrackingFrequency = o.getInt("c");
			p.usingGps = o.getBoolean("d");
			p.gpsUsageFrequency = o.getInt("e");
			p.sendingAppStatistics = o.getBoolean("f");
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		
		record.setCpId(cpId);
		record.storedCpId = cpId;
		
		return record;
	}
}
