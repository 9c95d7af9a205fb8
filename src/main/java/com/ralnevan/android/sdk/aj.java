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
/* package */class aj {
	
	final SharedPreferences a;
	
	aj(Context context) {
		a = context.getSharedPreferences("com.ralnevan.android.sdk", Context.MODE_PRIVATE);
	}
	
	ai a(String cpId) {
		String value = a.getString(cpId, null);
		
		return value != null ? a(cpId, value) : null;
	}
	
	List<ai> a() {
		List<ai> records = new ArrayList<ai>();
		
		for (Map.Entry<String, ?> entry : a.getAll().entrySet()) {
			records.add(a(entry.getKey(), (String) entry.getValue()));
		}
		
		return records;
	}
	
	void a(ai record) {
		b(record);
	}
	
	// Saves the record under its cpId; one whose cpId changed leaves the entry of its old id.
	void b(ai record) {
		ak p = record.f();
		SharedPreferences.Editor editor = a.edit();
		
		if (record.e != null) {
			editor.remove(record.e);
		}
		
		try {
			editor.putString(record.c(), new JSONObject().put("k", record.d()).put("a", p.a).put("b", p.b)
					.put("c", p.c).put("d", p.d).put("e", p.e).put("f", p.f).toString());
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		
		editor.apply();
		
		record.e = record.c();
	}
	
	ai a(String cpId, String value) {
		ai record = new ai();
		ak p = record.f();
		
		try {
			JSONObject o = new JSONObject(value);
			
			record.b(o.optString("k", null));
			p.a = o.getBoolean("a");
			p.b = o.getBoolean("b");
			p.c = o.getInt("c");
			p.d = o.getBoolean("d");
			p.e = o.getInt("e");
			p.f = o.getBoolean("f");
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		
		record.a(cpId);
		record.e = cpId;
		
		return record;
	}
}
