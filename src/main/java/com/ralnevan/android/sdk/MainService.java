/*
 * Runs the location loop for every registered cpId. The records in RegistrationStore are merged
 * into one Preferences, and that merge decides whether checks are queued on MainServiceHandler and
 * whether GPS is used. A check opens a listening window in which locationListener keeps the most
 * accurate location. When message 3 ends the window, endListening makes that location current and
 * queues the next checks. Setters called through the binder change one record and save it, which
 * recomputes the merged preferences and may start or stop the loop.
 */
package com.ralnevan.android.sdk;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Tracks the device's location for the registered cpIds, in the loop of MainServiceHandler.
 * Records and the last location stay on the device.
 */
public class MainService extends Service {
	
	/** Receives a location handed on by getLastKnownLocation or deliver. */
	interface LocationCallback {
		void onLocation(TrackedLocation location);
	}
	
	/**
	 * Every lookup parses afresh, so the setters change a parsed copy and write it back with save.
	 */
	RegistrationStore records;
	Preferences preferences; // of all records together, from updatePreferences()
	ConnectivityManager connectivityManager;
	LocationManager locationManager;
	MainServiceHandler handler;
	LocationListener locationListener;
	WorkerThread workerThread;
	/**
	 * Replaced, not changed, by setCurrentLocation; it is null until a window first hears a
	 * location.
	 */
	TrackedLocation currentLocation;
	final PreviousLocation previousLocation = new PreviousLocation();
	long lastUpdateTime; // time of the last location update
	long lastGatheringTime; // time of the last background gathering
	int mode; // 1 while the device stands still
	boolean offline;
	Location bestLocation; // best location heard in the current listening window
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		records = new RegistrationStore(this);
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		handler = new MainServiceHandler(this);
		workerThread = new WorkerThread();
		locationListener = new LocationListener() {
			
			@Override
			public void onLocationChanged(Location location) {
				// Keeps the most accurate location heard. A smaller or equal accuracy radius
				// replaces the held one, so on a tie the newer reading wins; endListening clears
				// it for the next window.
				if (bestLocation == null || location.getAccuracy() <= bestLocation.getAccuracy()) {
					bestLocation = location;
				}
			}
			
			// Abstract before API 29/30, so they stay for older devices.
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
			
			@Override
			public void onProviderEnabled(String provider) {
			}
			
			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		
		// preferences start out tracking, so updatePreferences() does not start the loop here;
		// onStartCommand does.
		preferences = new Preferences();
		updatePreferences();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (preferences.isTrackingLocation()) {
			// Queues an immediate check; scheduleCheck drops a pending one first, so repeated
			// starts do not stack checks.
			scheduleCheck(0L);
		}
		
		// Asks the system to recreate the service after it is killed; the intent is not read, so a
		// restart with a null intent takes the same path.
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder wrapping this service.
		return new MainServiceBinder(this);
	}
	
	@Override
	public void onDestroy() {
		// Drops every pending check and window end first, so none is left to run once location
		// updates are removed and the worker thread has quit.
		handler.removeCallbacksAndMessages(null);
		locationManager.removeUpdates(locationListener);
		workerThread.quit();
		
		super.onDestroy();
	}
	
	/**
	 * Listens with locationListener on the enabled providers (GPS only when the preferences use
	 * it) for ms, then message 3 ends it; a background gathering also sets lastGatheringTime.
	 */
	void listenForLocation(boolean background, long ms) {
		if (background) {
			lastGatheringTime = System.currentTimeMillis();
		}
		
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			// Network updates come as often as the provider gives them, with no minimum time or
			// distance, and are delivered on the handler's looper.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, locationListener, handler.getLooper());
		}
		
		if (preferences.isUsingGps() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// GPS updates come at most once per gpsUsageFrequency seconds: the default 20 gives
			// 20000 ms.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, preferences.getGpsUsageFrequency() * 1000L, 0f,
					locationListener, handler.getLooper());
		}
		
		// A new call replaces the pending end, so the window closes ms after the latest call.
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, ms);
	}
	
	void listenForLocation(boolean background) {
		// Default window of 15 seconds.
		listenForLocation(background, 15000L);
	}
	
	// check again (message 0) after ms
	void scheduleCheck(long ms) {
		// Replaces any pending check, so at most one message 0 is queued.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, ms);
	}
	
	// Hands the newest of the enabled providers' last known locations to callback, if there is one.
	void getLastKnownLocation(LocationCallback callback) {
		Location best = null;
		
		// GPS is read first, and a network location replaces it only when strictly newer, so equal
		// times keep GPS; disabled providers are skipped.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (locationManager.isProviderEnabled(provider)) {
				Location location = locationManager.getLastKnownLocation(provider);
				
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		}
		
		// The callback is not called when no enabled provider has a last location.
		if (best != null) {
			deliver(best, callback);
		}
	}
	
	void deliver(Location location, LocationCallback callback) {
		// Each delivery wraps the location in a new TrackedLocation.
		callback.onLocation(new TrackedLocation(location));
	}
	
	// Makes location the current one; the device stands still (mode 1) while it is the same place
	// as the one before.
	void setCurrentLocation(TrackedLocation location) {
		// Compares with the previous location before overwriting it; the first location, having no
		// previous one, gives mode 0.
		mode = Comparer.isSamePlace(location, previousLocation.get()) ? 1 : 0;
		
		previousLocation.set(location);
		
		currentLocation = location;
		lastUpdateTime = System.currentTimeMillis();
	}
	
	// Queues the next checks: message 0 at the tracking frequency, message 1 once 5 minutes have
	// passed since lastUpdateTime.
	void scheduleNextChecks() {
		// Both are cleared first, so tracking that is switched off leaves neither queued.
		handler.removeMessages(0);
		handler.removeMessages(1);
		
		if (preferences.isTrackingLocation()) {
			// Tracking frequency is in minutes: the default 5 gives 300000 ms, and 301000 ms is 5
			// minutes and 1 second.
			handler.sendEmptyMessageDelayed(0, preferences.getLocationTrackingFrequency() * 60000L);
			handler.sendEmptyMessageDelayed(1, 301000L);
		}
	}
	
	// Ends a listening window (message 3), taking the best location heard in it.
	void endListening() {
		// A window that heard nothing leaves the current location and lastUpdateTime as they were,
		// but the next checks are still queued.
		if (bestLocation != null) {
			setCurrentLocation(new TrackedLocation(bestLocation));
			
			// Cleared so the next window starts without this one's location.
			bestLocation = null;
		}
		
		scheduleNextChecks();
	}
	
	/**
	 * Recomputes preferences from all records (a setting is on if any record has it on,
	 * frequencies are the shortest; the defaults while there is no record), then starts or stops
	 * the loop to match.
	 */
	void updatePreferences() {
		Preferences all = new Preferences();
		// Whether the loop ran before, so that it is started only on a switch from off to on.
		boolean tracking = preferences.isTrackingLocation();
		List<Registration> registrations = records.getAll();
		
		if (!registrations.isEmpty()) {
			// With at least one record, the merge starts from off and the largest int, so the OR
			// and min below take values only from the records; with none, the defaults stand.
			all.deliveringNotifications = all.trackingLocation = all.usingGps = false;
			all.locationTrackingFrequency = all.gpsUsageFrequency = Integer.MAX_VALUE;
		}
		
		for (Registration record : registrations) {
			Preferences p = record.getPreferences();
			
			all.deliveringNotifications |= p.deliveringNotifications;
			all.trackingLocation |= p.trackingLocation;
			// Example: records at 5 and 15 minutes merge to 5.
			all.locationTrackingFrequency = Math.min(all.locationTrackingFrequency, p.locationTrackingFrequency);
			all.usingGps |= p.usingGps;
			all.gpsUsageFrequency = Math.min(all.gpsUsageFrequency, p.gpsUsageFrequency);
			all.sendingAppStatistics |= p.sendingAppStatistics;
		}
		
		preferences = all;
		
		if (!preferences.isTrackingLocation()) {
			// Tracking is off in every record, so every queued message and the location updates
			// are dropped.
			handler.removeCallbacksAndMessages(null);
			locationManager.removeUpdates(locationListener);
		}
		else if (!tracking) {
			// Switched from off to on, so a check runs at once; if it was already on, new
			// frequencies apply when the next checks are scheduled.
			scheduleCheck(0L);
		}
	}
	
	void setNotificationsDelivery(String cpId, boolean enabled) {
		Registration record = records.get(cpId);
		
		// An unknown cpId is ignored and no record is created; the other setters do the same.
		if (record != null) {
			record.getPreferences().setNotificationsDelivery(enabled);
			
			save(record);
		}
	}
	
	// updates > 0 asks for that many fixes now: a window of that many GPS intervals.
	void setLocationTracking(String cpId, boolean enabled, int updates) {
		Registration record = records.get(cpId);
		
		if (record != null) {
			record.getPreferences().setLocationTracking(enabled);
			
			save(record);
			
			if (enabled && updates > 0) {
				// Uses the merged GPS frequency that save has just recomputed: 3 updates at 20
				// seconds give a 60000 ms window. The product of updates and frequency is taken in
				// int before it is widened.
				listenForLocation(false, updates * preferences.getGpsUsageFrequency() * 1000L);
			}
		}
	}
	
	void setAppStatisticsSending(String cpId, boolean enabled) {
		Registration record = records.get(cpId);
		
		if (record != null) {
			record.getPreferences().setAppStatisticsSending(enabled);
			
			save(record);
		}
	}
	
	// The flag (false from MainServiceBinder) changes nothing here: the key is not sent anywhere.
	void setUserKey(String cpId, String userKey, boolean flag, ISetUserKeyListener listener) throws RemoteException {
		Registration record = records.get(cpId);
		
		if (record != null) {
			record.setUserKey(userKey);
			
			save(record);
			
			if (listener != null) {
				// Called only after the record is saved, and never for an unknown cpId.
				listener.onUserKeySet(userKey);
			}
		}
	}
	
	// saves record and recomputes preferences
	void save(Registration record) {
		// Stored before the merge, so getAll in updatePreferences reads the new values.
		records.save(record);
		
		updatePreferences();
	}
}
