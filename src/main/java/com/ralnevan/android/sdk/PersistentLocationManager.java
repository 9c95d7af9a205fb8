package com.ralnevan.android.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * This app's client of MainService; its cpId is the app's package name.
 */
public class PersistentLocationManager {
	
	final Context a;
	final String b; // cpId
	int c; // notification icon
	int d; // notification details icon
	
	public PersistentLocationManager(Context context) {
		a = context;
		b = context.getPackageName();
	}
	
	public void setNotificationIcon(int icon) {
		c = icon;
	}
	
	public void setNotificationDetailsIcon(int icon) {
		d = icon;
	}
	
	// The two getters read the store directly (no binding) and give the defaults while this app
	// has no record.
	public boolean isTrackingLocation() {
		ai record = new aj(a).a(b);
		
		return record != null ? record.f().b() : true;
	}
	
	public boolean isDeliveringNotifications() {
		ai record = new aj(a).a(b);
		
		return record != null ? record.f().a() : true;
	}
	
	public void startService() {
		a.startService(new Intent(a, MainService.class));
	}
}
