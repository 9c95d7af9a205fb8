/*
 * Drives MainService's handler under Robolectric, sending messages by their what number and
 * reading which ones are queued and with what delay. setUp starts each test online with only the
 * network location provider enabled; online and providers change that, and fix builds network
 * locations with a given time. The tests cover waiting for connectivity (what 4), a due location
 * gathering that listens for 15 s until what 3, and reporting a recent fix while the checks are
 * rescheduled (what 0 and 1).
 */
package com.ralnevan.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.SystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainServiceHandlerTest {
	
	MainService service;
	/**
	 * Shadow of the service's LocationManager, used to enable providers, read listeners and feed
	 * locations.
	 */
	ShadowLocationManager locations;
	ShadowLooper looper;
	
	@Before
	public void setUp() {
		service = Robolectric.buildService(MainService.class).create().get();
		locations = shadowOf(service.locationManager);
		looper = shadowOf(service.handler.getLooper());
		
		online(true);
		providers(false, true);
	}
	
	void online(boolean connected) {
		// Both mobile and Wi-Fi are set, so connectivity is either all on or all off.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(service.connectivityManager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		}
	}
	
	void providers(boolean gps, boolean network) {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
	}
	
	/**
	 * idle runs only what is due now; delayed messages stay queued until the clock is advanced.
	 */
	void run(int what) {
		service.handler.sendEmptyMessage(what);
		looper.idle();
	}
	
	// Delays of the queued messages with this what, in ms, one entry each.
	String delays(int what) {
		StringBuilder delays = new StringBuilder();
		// Reads the queue's private head field mMessages and walks each message's next field, so
		// this depends on those framework field names.
		Message message = ReflectionHelpers.getField(service.handler.getLooper().getQueue(), "mMessages");
		
		for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
			if (message.getTarget() == service.handler && message.what == what) {
				// Each delay is measured from now on the uptime clock.
				delays.append(message.getWhen() - SystemClock.uptimeMillis()).append(' ');
			}
		}
		
		return delays.toString().trim();
	}
	
	static Location fix(long time) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setTime(time);
		
		return location;
	}
	
	@Test
	public void offlineWaitsForConnectivityThenAsksForALocation() {
		online(false);
		// Running what 0 twice while offline leaves a single what 4 entry, queued 5 minutes out.
		run(0);
		run(0);
		
		assertEquals("300000", delays(4));
		assertTrue(service.offline);
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		
		online(true);
		// After 5 minutes online, what 4 is handled: the network listener is registered and what 3
		// is due 15 s later.
		looper.idleFor(300000L, TimeUnit.MILLISECONDS);
		
		assertEquals("", delays(4));
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(service.locationListener));
		assertEquals("15000", delays(3));
	}
	
	@Test
	public void dueGatheringListensFifteenSecondsUntilMessageThree() {
		// With no provider enabled, what 0 only queues what 3 30 minutes out and registers no
		// listener.
		providers(false, false);
		run(0);
		
		assertEquals("1800000", delays(3));
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		
		// Resetting lastGatheringTime to 0 makes gathering due again on the next what 0.
		service.lastGatheringTime = 0L;
		providers(false, true);
		run(0);
		
		assertEquals("15000", delays(3));
		// A started gathering stamps lastGatheringTime with the current time.
		assertTrue(System.currentTimeMillis() - service.lastGatheringTime < 1000L);
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(service.locationListener));
		
		locations.simulateLocation(fix(1234L));
		// When what 3 fires after 15 s, the listener is removed, the simulated fix becomes
		// currentLocation, and what 0 is queued 5 minutes out.
		looper.idleFor(15000L, TimeUnit.MILLISECONDS);
		
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		assertEquals(1234L, service.currentLocation.getFix().getTime());
		assertEquals("300000", delays(0));
	}
	
	@Test
	public void recentFixIsReportedAndEarlyChecksWait() {
		long now = System.currentTimeMillis();
		// A fix one second old, gathered just now and last reported a minute ago.
		TrackedLocation recent = new TrackedLocation(fix(now - 1000L));
		service.lastGatheringTime = now;
		service.lastUpdateTime = now - 60000L;
		service.currentLocation = recent;
		run(0);
		// lastUpdateTime is checked only after the worker thread's looper has been idled too.
		shadowOf(service.workerThread.getLooper()).idle();
		
		assertTrue(service.lastUpdateTime >= now);
		assertEquals("300000", delays(0));
		// what 1 is queued 1 s after the next what 0.
		assertEquals("301000", delays(1));
		
		service.handler.removeMessages(0);
		// With the last update 9 s ago, the next check comes about 7 s out, 16 s after that
		// update, and no gathering starts; the 6900 floor allows for time passing during the run.
		service.lastUpdateTime = System.currentTimeMillis() - 9000L;
		run(0);
		
		long delay = Long.parseLong(delays(0));
		assertTrue(delay > 6900L && delay <= 7000L);
		assertFalse(service.handler.hasMessages(3));
	}
}
