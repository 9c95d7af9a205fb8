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
	
	/** Receives a location handed on by a(c) or a(Location, c). */
	interface c {
		void a(l location);
	}
	
	aj s; // the records
	ak v; // preferences of all records together, from g()
	ConnectivityManager h;
	LocationManager e_2;
	MainServiceHandler D;
	LocationListener i;
	y y;
	l l; // current location
	final m m = new m();
	long n; // time of the last location update
	long o; // time of the last background gathering
	int p; // mode: 1 while the device stands still
	boolean q; // offline
	Location j; // best location heard in the current listening window
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		s = new aj(this);
		h = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		e_2 = (LocationManager) getSystemService(LOCATION_SERVICE);
		D = new MainServiceHandler(this);
		y = new y();
		i = new LocationListener() {
			
			@Override
			public void onLocationChanged(Location location) {
				if (j == null || location.getAccuracy() <= j.getAccuracy()) {
					j = location;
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
		
		// v starts out tracking, so g() does not start the loop here; onStartCommand does.
		v = new ak();
		g();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (v.b()) {
			a(0L);
		}
		
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new MainServiceBinder(this);
	}
	
	@Override
	public void onDestroy() {
		D.removeCallbacksAndMessages(null);
		e_2.removeUpdates(i);
		y.quit();
		
		super.onDestroy();
	}
	
	/**
	 * Listens with i on the enabled providers (GPS only when v uses it) for ms, then message 3
	 * ends it; a background gathering also sets o.
	 */
	void a(boolean background, long ms) {
		if (background) {
			o = System.currentTimeMillis();
		}
		
		if (e_2.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			e_2.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, i, D.getLooper());
		}
		
		if (v.d() && e_2.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			e_2.requestLocationUpdates(LocationManager.GPS_PROVIDER, v.e() * 1000L, 0f, i, D.getLooper());
		}
		
		D.removeMessages(3);
		D.sendEmptyMessageDelayed(3, ms);
	}
	
	void a(boolean background) {
		a(background, 15000L);
	}
	
	// check again (message 0) after ms
	void a(long ms) {
		D.removeMessages(0);
		D.sendEmptyMessageDelayed(0, ms);
	}
	
	// Hands the newest of the enabled providers' last known locations to callback, if there is one.
	void a(c callback) {
		Location best = null;
		
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (e_2.isProviderEnabled(provider)) {
				Location location = e_2.getLastKnownLocation(provider);
				
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		}
		
		if (best != null) {
			a(best, callback);
		}
	}
	
	void a(Location location, c callback) {
		callback.a(new l(location));
	}
	
	// Makes location the current one; the device stands still (p = 1) while it is the same place
	// as the one before.
	void c(l location) {
		p = Comparer.a(location, m.b()) ? 1 : 0;
		
		m.a(location);
		
		l = location;
		n = System.currentTimeMillis();
	}
	
	// Queues the next checks: message 0 at the tracking frequency, message 1 once 5 minutes have
	// passed since n.
	void k() {
		D.removeMessages(0);
		D.removeMessages(1);
		
		if (v.b()) {
			D.sendEmptyMessageDelayed(0, v.c() * 60000L);
			D.sendEmptyMessageDelayed(1, 301000L);
		}
	}
	
	// Ends a listening window (message 3), taking the best location heard in it.
	void i() {
		if (j != null) {
			c(new l(j));
			
			j = null;
		}
		
		k();
	}
	
	/**
	 * Recomputes v from all records (a setting is on if any record has it on, frequencies are the
	 * shortest; the defaults while there is no record), then starts or stops the loop to match.
	 */
	void g() {
		ak x = new ak();
		boolean tracking = v.b();
		List<ai> records = s.a();
		
		if (!records.isEmpty()) {
			x.a = x.b = x.d = false;
			x.c = x.e = Integer.MAX_VALUE;
		}
		
		for (ai record : records) {
			ak f = record.f();
			
			x.a |= f.a;
			x.b |= f.b;
			x.c = Math.min(x.c, f.c);
			x.d |= f.d;
			x.e = Math.min(x.e, f.e);
			x.f |= f.f;
		}
		
		v = x;
		
		if (!v.b()) {
			D.removeCallbacksAndMessages(null);
			e_2.removeUpdates(i);
		}
		else if (!tracking) {
			a(0L);
		}
	}
	
	void a(String cpId, boolean enabled) {
		ai record = s.a(cpId);
		
		if (record != null) {
			record.f().a(enabled);
			
			e(record);
		}
	}
	
	// updates > 0 asks for that many fixes now: a window of that many GPS intervals.
	void a(String cpId, boolean enabled, int updates) {
		ai record = s.a(cpId);
		
		if (record != null) {
			record.f().b(enabled);
			
			e(record);
			
			if (enabled && updates > 0) {
				a(false, updates * v.e() * 1000L);
			}
		}
	}
	
	void b(String cpId, boolean enabled) {
		ai record = s.a(cpId);
		
		if (record != null) {
			record.f().d(enabled);
			
			e(record);
		}
	}
	
	// The flag (false from MainServiceBinder) changes nothing here: the key is not sent anywhere.
	void setUserKey(String cpId, String userKey, boolean flag, ISetUserKeyListener listener) throws RemoteException {
		ai record = s.a(cpId);
		
		if (record != null) {
			record.b(userKey);
			
			e(record);
			
			if (listener != null) {
				listener.onUserKeySet(userKey);
			}
		}
	}
	
	// saves record and recomputes v
	void e(ai record) {
		s.b(record);
		
		g();
	}
}
