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
			ConnectivityManager connectivityManager = service.h;
			NetworkInfo network2G = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo network3G = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// No connectivity at the moment: set the internal flag and check again in 5 minutes.
			if (!((network3G != null) && network3G.isConnected() || (network2G != null) && network2G.isConnected())) {
				// Pending 0 and 2 messages are dropped while offline; message 4 polls until
				// connectivity returns.
				service.D.removeMessages(2);
				service.D.removeMessages(0);
				
				service.q = true;
				
				// Removed first so this path leaves a single delayed 4 message queued.
				service.D.removeMessages(4);
				service.D.sendEmptyMessageDelayed(4, 300000L);
			}
			else if ((now - service.o) > service.v.c() * 60L * 1000L) { // preferred background location gathering time reached
				// If neither the GPS nor NETWORK location providers are enabled, we will check every half an hour for them.
				if (!service.e_2.isProviderEnabled(LocationManager.GPS_PROVIDER) && !service.e_2.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					service.a(true, 1800000L);
				}
				else {
					service.a(true, 15000L);
				}
			}
			else if ((now - service.n) > 15000L) {
				final c currentLocation;
				long age;
				
				// Age of the last reported location; without one it counts as older than 10 minutes.
				if ((service.l != null) && ((currentLocation = service.l.o()) != null)) {
					age = (now - currentLocation.f());
				}
				else {
					age = 600001L;
				}
				
				// A location older than 10 minutes is handled with a 5 minute delay; otherwise it is processed now.
				if (age > 600000L) {
					service.a(300000L);
				}
				else {
					service.y.a(new Runnable() {
						
						@Override
						public void run() {
							final MainService.c callback = new MainService.c() {
								
								@Override
								public void a(l location) {
									service.c(location);
									service.k();
								}
							};
							
							if (null == service.l) {
								service.a(callback);
							}
							else {
								callback.a(service.l);
							}
						}
					});
				}
			}
			// Less than 15 seconds since the last update: try again once they have passed.
			else {
				// Example: 9,000 ms since n gives 15000 - 9000 + 1000 = 7000 ms, one second past
				// the window.
				service.a(15000L - (now - service.n) + 1000L);
				
				return;
			}
			
			break;
		}
		case 1: {
			// Only acts when more than 5 minutes (300,000 ms) have passed since service.n.
			if ((now - service.n) > 300000L) {
				// Request an update unless mode 1 is active and the location still matches the one in service.m.
				if (service.p != 1 ||
				    !Comparer.a(service.l, service.m.b())) {
					service.a(false, 5000L);
				}
			}
			
			break;
		}
		case 2: {
			service.y.a(new Runnable() {
				
				@Override
				public void run() {
					// Each reported location runs this callback, so up to two a(false, 5000) calls
					// can follow.
					final MainService.c callback = new MainService.c() {
						
						@Override
						public void a(l location) {
							service.a(false, 5000L);
						}
					};
					
					// Report the last known GPS and network locations.
					if (service.e_2.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Location location = service.e_2.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						
						if (location != null) {
							service.a(location, callback);
						}
					}
					
					if (service.e_2.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						Location location = service.e_2.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						
						if (location != null) {
							service.a(location, callback);
						}
					}
				}
			});
			
			break;
		}
		case 3: {
			// Location updates for listener service.i are removed before i() runs.
			service.e_2.removeUpdates(service.i);
			
			service.i();
			
			break;
		}
		case 4: {
			NetworkInfo network2G = service.h.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo network3G = service.h.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// continue once connectivity is back, otherwise check again in 5 minutes
			if ((network3G != null && network3G.isConnected() || (network2G != null) && network2G.isConnected())) {
				service.a(false, 15000L);
			}
			else {
				service.D.sendEmptyMessageDelayed(4, 300000L);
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
