/*
 * Exercises MainService's binder under Robolectric: registering a cpId, registering it again,
 * changing it, and the setters for location and GPS frequency. Each test builds a freshly created
 * service and binds to it. Results are checked both through the binder and through the service's
 * records and preferences. ids collects, in call order, the cpIds that each registration or change
 * callback receives.
 */
package com.ralnevan.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainServiceBinderTest {
	
	MainService service;
	IMainService binder;
	/**
	 * Gets every cpId handed to a callback; its toString shows the call order, e.g. [app, app].
	 */
	final List<String> ids = new ArrayList<String>();
	
	@Before
	public void setUp() {
		service = Robolectric.buildService(MainService.class).create().get();
		// onBind is called with null, and the returned binder is cast to IMainService.
		binder = (IMainService) service.onBind(null);
	}
	
	@Test
	public void registeringAgainKeepsPreferencesAndTakesTheNewKey() throws Exception {
		// Before any setting, a fresh registration has a location tracking frequency of 5.
		binder.registerCpId("app", "key1", ids::add);
		
		assertEquals("[app]", ids.toString());
		assertEquals("key1", service.records.get("app").getUserKey());
		assertEquals(5, binder.getLocationTrackingFrequency("app"));
		
		binder.setNotificationsDelivery("app", false);
		assertTrue(binder.setLocationTrackingFrequency("app", 10));
		// The second registration keeps the notification setting and the frequency of 10 but
		// replaces the key, and there is still one record.
		binder.registerCpId("app", "key2", ids::add);
		
		assertEquals("[app, app]", ids.toString());
		assertEquals("key2", binder.getUserKey("app"));
		assertFalse(binder.isDeliveringNotifications("app"));
		assertEquals(10, binder.getLocationTrackingFrequency("app"));
		assertEquals(1, service.records.getAll().size());
	}
	
	@Test
	public void frequenciesUnderFiveAndUnknownIdsGiveFalseAndChangeNothing() throws Exception {
		// A null callback is accepted.
		binder.registerCpId("app", "key", null);
		
		// 5 is the lowest frequency both setters accept; 4 is refused, and the defaults 5 and 20
		// stay.
		assertFalse(binder.setLocationTrackingFrequency("app", 4));
		assertFalse(binder.setGpsUsageFrequency("app", 4));
		// An unknown cpId is refused without a record being created.
		assertFalse(binder.setLocationTrackingFrequency("other", 30));
		assertFalse(binder.setGpsUsageFrequency("other", 30));
		
		assertEquals(5, binder.getLocationTrackingFrequency("app"));
		assertEquals(20, binder.getGpsUsageFrequency("app"));
		assertNull(service.records.get("other"));
		assertTrue(binder.setGpsUsageFrequency("app", 5));
		// An accepted GPS frequency also lands in service.preferences.
		assertEquals(5, service.preferences.getGpsUsageFrequency());
	}
	
	@Test
	public void changeCpIdMovesTheRecord() throws Exception {
		binder.registerCpId("old", "key", null);
		assertTrue(binder.setLocationTrackingFrequency("old", 15));
		
		// Of these four calls only the first two reach the callback, as [new, none] shows: an
		// unknown old id still calls back with that id but creates no record, while an empty old
		// id or a null new id calls back not at all.
		binder.changeCpId("old", "new", "key2", ids::add);
		binder.changeCpId("none", "other", "key3", ids::add);
		binder.changeCpId("", "x", "key4", ids::add);
		binder.changeCpId("new", null, "key5", ids::add);
		
		assertEquals("[new, none]", ids.toString());
		assertNull(service.records.get("old"));
		assertNull(service.records.get("other"));
		assertNull(service.records.get("x"));
		assertEquals("key2", binder.getUserKey("new"));
		// The record moves with its frequency of 15 and takes the new key, leaving one record.
		assertEquals(15, binder.getLocationTrackingFrequency("new"));
		assertEquals(1, service.records.getAll().size());
	}
}
