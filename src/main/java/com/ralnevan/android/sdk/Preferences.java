/*
 * Holds the six settings of a record, which RegistrationStore and the merge in
 * MainService.updatePreferences read and write directly as fields. Notifications and tracking
 * default to on and GPS and statistics to off, with a 5 minute tracking interval and a 20 second
 * GPS interval.
 */
package com.ralnevan.android.sdk;

/**
 * Preferences of one registration; a new one holds the defaults that MainServiceBinder returns for
 * an unknown cpId. MainService.preferences is one of these recomputed from all records.
 */
/* package */class Preferences {
	
	boolean deliveringNotifications = true;
	boolean trackingLocation = true;
	int locationTrackingFrequency = 5; // minutes
	boolean usingGps;
	int gpsUsageFrequency = 20; // seconds
	boolean sendingAppStatistics;
	
	boolean isDeliveringNotifications() {
		return deliveringNotifications;
	}
	
	boolean isTrackingLocation() {
		return trackingLocation;
	}
	
	int getLocationTrackingFrequency() {
		return locationTrackingFrequency;
	}
	
	boolean isUsingGps() {
		return usingGps;
	}
	
	int getGpsUsageFrequency() {
		return gpsUsageFrequency;
	}
	
	boolean isSendingAppStatistics() {
		return sendingAppStatistics;
	}
	
	void setLocationTrackingFrequency(int minutes) {
		locationTrackingFrequency = minutes;
	}
	
	void setGpsUsageFrequency(int seconds) {
		gpsUsageFrequency = seconds;
	}
	
	void setGpsUsage(boolean gps) {
		usingGps = gps;
	}
	
	void setNotificationsDelivery(boolean notifications) {
		deliveringNotifications = notifications;
	}
	
	void setLocationTracking(boolean tracking) {
		trackingLocation = tracking;
	}
	
	void setAppStatisticsSending(boolean statistics) {
		sendingAppStatistics = statistics;
	}
}
