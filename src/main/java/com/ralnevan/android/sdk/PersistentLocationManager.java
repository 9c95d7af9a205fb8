/*
 * Lets an app read its own tracking and notification settings and start MainService. The app is
 * identified by its package name, which is the cpId of its record.
 */
package com.ralnevan.android.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * This app's client of MainService; its cpId is the app's package name.
 */
public class PersistentLocationManager {
	
	final Context context;
	final String cpId;
	int notificationIcon;
	int notificationDetailsIcon;
	
	public PersistentLocationManager(Context context) {
		this.context = context;
		cpId = context.getPackageName();
	}
	
	public void setNotificationIcon(int icon) {
		notificationIcon = icon;
	}
	
	public void setNotificationDetailsIcon(int icon) {
		notificationDetailsIcon = icon;
	}
	
	// The two getters read the store directly (no binding) and give the defaults while this app
	// has no record.
	public boolean isTrackingLocation() {
		Registration record = new RegistrationStore(context).get(cpId);
		
		// No record yet gives true, as a new Preferences would.
		return record != null ? record.getPreferences().isTrackingLocation() : true;
	}
	
	public boolean isDeliveringNotifications() {
		Registration record = new RegistrationStore(context).get(cpId);
		
		return record != null ? record.getPreferences().isDeliveringNotifications() : true;
	}
	
	public void startService() {
		// Starting the service runs onStartCommand, which queues a check while tracking is on.
		context.startService(new Intent(context, MainService.class));
	}
}
