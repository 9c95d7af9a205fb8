package com.ralnevan.android.sdk;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

/* package */class MainServiceHandler extends Handler {
	
	final MainService service;
	
	MainServiceHandler(MainService service) {
		super();
		
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message message) {
		long now = System.currentTimeMillis();
		
		switch (message.what) {
		case 0: {
			NetworkInfo mobileNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// No connectivity at the moment: set the internal flag and check again in 5 minutes.
			if (!((wifiNetwork != null) && wifiNetwork.isConnected() || (mobileNetwork != null) && mobileNetwork.isConnected())) {
				// Pending 0 and 2 messages are dropped while offline; message 4 polls until
				// connectivity returns.
				service.handler.removeMessages(2);
				service.handler.removeMessages(0);
				
				service.offline = true;
				
				// Removed first so this path leaves a single delayed 4 message queued.
				service.handler.removeMessages(4);
				service.handler.sendEmptyMessageDelayed(4, 300000L);
			}
			else if ((now - service.lastGatheringTime) > service.preferences.getLocationTrackingFrequency() * 60L * 1000L) { // preferred background location gathering time reached
				// If neither the GPS nor NETWORK location providers are enabled, we will check every half an hour for them.
				if (!service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					service.listenForLocation(true, 1800000L);
				}
				else {
					service.listenForLocation(true, 15000L);
				}
			}
			else if ((now - service.lastUpdateTime) > 15000L) {
				final Fix currentLocation;
				long age;
				
				// Age of the last reported location; without one it counts as older than 10 minutes.
				if ((service.currentLocation != null) && ((currentLocation = service.currentLocation.getFix()) != null)) {
					age = (now - currentLocation.getTime());
				}
				else {
					age = 600001L;
				}
				
				// A location older than 10 minutes is handled with a 5 minute delay; otherwise it is processed now.
				if (age > 600000L) {
					service.scheduleCheck(300000L);
				}
				else {
					service.workerThread.post(new Runnable() {
						
						@Override
						public void run() {
							final MainService.LocationCallback callback = new MainService.LocationCallback() {
								
								@Override
								public void onLocation(TrackedLocation location) {
									service.setCurrentLocation(location);
									service.scheduleNextChecks();
								}
							};
							
							if (null == service.currentLocation) {
								service.getLastKnownLocation(callback);
							}
							else {
								callback.onLocation(service.currentLocation);
							}
						}
					});
				}
			}
			// Less than 15 seconds since the last update: try again once they have passed.
			else {
				// Example: 9,000 ms since lastUpdateTime gives 15000 - 9000 + 1000 = 7000 ms, one second past
				// the window.
				service.scheduleCheck(15000L - (now - service.lastUpdateTime) + 1000L);
				
				return;
			}
			
			break;
		}
		case 1: {
			// Only acts when more than 5 minutes (300,000 ms) have passed since service.lastUpdateTime.
			if ((now - service.lastUpdateTime) > 300000L) {
				// Request an update unless mode 1 is active and the location still matches the one in service.previousLocation.
				if (service.mode != 1 ||
				    !Comparer.isSamePlace(service.currentLocation, service.previousLocation.get())) {
					service.listenForLocation(false, 5000L);
				}
			}
			
			break;
		}
		case 2: {
			service.workerThread.post(new Runnable() {
				
				@Override
				public void run() {
					// Each reported location runs this callback, so up to two listenForLocation(false, 5000) calls
					// can follow.
					final MainService.LocationCallback callback = new MainService.LocationCallback() {
						
						@Override
						public void onLocation(TrackedLocation location) {
							service.listenForLocation(false, 5000L);
						}
					};
					
					// Report the last known GPS and network locations.
					if (service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Location location = service.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						
						if (location != null) {
							service.deliver(location, callback);
						}
					}
					
					if (service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						Location location = service.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						
						if (location != null) {
							service.deliver(location, callback);
						}
					}
				}
			});
			
			break;
		}
		case 3: {
			// Location updates for service.locationListener are removed before endListening() runs.
			service.locationManager.removeUpdates(service.locationListener);
			
			service.endListening();
			
			break;
		}
		case 4: {
			NetworkInfo mobileNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetwork = service.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// continue once connectivity is back, otherwise check again in 5 minutes
			if ((wifiNetwork != null && wifiNetwork.isConnected() || (mobileNetwork != null) && mobileNetwork.isConnected())) {
				service.listenForLocation(false, 15000L);
			}
			else {
				service.handler.sendEmptyMessageDelayed(4, 300000L);
			}
			
			break;
		}
		default: {
			super.handleMessage(message);
			
			break;
		}
		}
		
	}
}
