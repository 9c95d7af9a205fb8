/*
 * Implements the IMainService binder calls by reading and writing per-cpId Registration records
 * kept in the owning service's records store. Each getter looks up the record by cpId and returns
 * one of its preference values, or a fixed default when no record exists. Setters either forward
 * to the service or change the record's preferences, save the record and then call
 * service.updatePreferences(). registerCpId adds or reuses a record, then replays its stored
 * preferences through the setters, which need the record already added.
 */
package com.ralnevan.android.sdk;

import android.os.RemoteException;

/* package */class MainServiceBinder extends IMainService.Stub {

	/**
	 * Owning service; every call forwards to it or to its records (service.records), looked up
	 * by cpId.
	 */
	final MainService service;

	MainServiceBinder(MainService service) {
		super();

		this.service = service;
	}

	public void changeCpId(String oldCpId, String newCpId, String userKey,
			IRegisterCpIdListener registrationHandler) throws RemoteException {
		// Both ids must be non-empty; otherwise no record changes and the listener is not called.
		if (oldCpId != null && oldCpId.length() > 0 && newCpId != null
				&& newCpId.length() > 0) {
			// Starts as the old id, so when no record exists for it the listener is told oldCpId
			// unchanged.
			String cpId = oldCpId;

			Registration record = service.records.get(cpId);

			// An existing record is re-keyed to newCpId, given the new user key and saved; only
			// then does the reported id become newCpId.
			if (record != null) {
				record.setCpId(newCpId);
				record.setUserKey(userKey);

				service.records.save(record);

				cpId = newCpId;
			}

			if (registrationHandler != null) {
				registrationHandler.onCpIdRegistered(cpId);
			}
		}
	}

	/**
	 * An unknown cpId gets a default instead of an error; the getters below follow the same
	 * pattern with their own defaults (5, null, true, false, true, false).
	 */
	public int getGpsUsageFrequency(String cpId) throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().getGpsUsageFrequency() : 20;
	}

	public int getLocationTrackingFrequency(String cpId)
			throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().getLocationTrackingFrequency() : 5;
	}

	public String getUserKey(String cpId) throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getUserKey() : null;
	}

	public boolean isDeliveringNotifications(String cpId)
			throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().isDeliveringNotifications() : true;
	}

	public boolean isSendingAppStatistics(String cpId) throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().isSendingAppStatistics() : false;
	}

	public boolean isTrackingLocation(String cpId) throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().isTrackingLocation() : true;
	}

	public boolean isUsingGps(String cpId) throws RemoteException {
		Registration record = service.records.get(cpId);

		return record != null ? record.getPreferences().isUsingGps() : false;
	}

	public void registerCpId(String cpId, String userKey,
			IRegisterCpIdListener registrationHandler) throws RemoteException {
		// A null or empty cpId is ignored and the listener is not called.
		if (cpId != null && cpId.length() > 0) {
			Registration record = service.records.get(cpId);

			// An existing record is reused with its stored preferences; only a missing one is
			// created fresh.
			if (record == null) {
				record = new Registration();
			}

			record.setCpId(cpId);
			record.setUserKey(userKey);

			// add is called for reused records as well as new ones.
			service.records.add(record);

			// apply the record's preferences
			final Preferences preferences = record.getPreferences();

			// The setters below look the record up again by cpId, so it has to be handed to
			// service.records first.
			this.setNotificationsDelivery(cpId, preferences.isDeliveringNotifications());
			// The replay passes 0 for updates.
			this.setLocationTracking(cpId, preferences.isTrackingLocation(), 0);
			// Stored values go back through the range checks, so a stored frequency under 5 would
			// be rejected and left as it is.
			this.setLocationTrackingFrequency(cpId, preferences.getLocationTrackingFrequency());
			this.setGpsUsage(cpId, preferences.isUsingGps());
			this.setGpsUsageFrequency(cpId, preferences.getGpsUsageFrequency());

			if (registrationHandler != null) {
				registrationHandler.onCpIdRegistered(cpId);
			}
		}
	}

	public void setAppStatisticsSending(String cpId, boolean enabled)
			throws RemoteException {
		service.setAppStatisticsSending(cpId, enabled);
	}

	public void setGpsUsage(String cpId, boolean enabled)
			throws RemoteException {
		// Read before the change so the check below can tell whether GPS use turned on because of
		// it.
		final boolean gpsEnabled = service.preferences.isUsingGps();

		Registration record = service.records.get(cpId);

		if (record != null) {
			record.getPreferences().setGpsUsage(enabled);

			service.records.save(record);

			service.updatePreferences();

			// Listening starts only when tracking is on and GPS use went from off to on across
			// this call; turning GPS off or setting it to its current value starts nothing.
			if (service.preferences.isTrackingLocation() && !gpsEnabled && service.preferences.isUsingGps()) {
				service.listenForLocation(false);
			}
		}
	}

	public boolean setGpsUsageFrequency(String cpId, int seconds)
			throws RemoteException {
		boolean answer = false;

		// Values under 5 seconds return false and change nothing, as does an unknown cpId; for
		// example 3 is rejected and 5 is stored.
		if (seconds >= 5) {
			Registration record = service.records.get(cpId);

			if (record != null) {
				record.getPreferences().setGpsUsageFrequency(seconds);

				service.records.save(record);

				// The result is true once the record is saved, before the service recomputes its
				// preferences.
				answer = true;

				service.updatePreferences();
			}
		}

		return answer;
	}

	public void setLocationTracking(String cpId, boolean enabled, int updates)
			throws RemoteException {
		service.setLocationTracking(cpId, enabled, updates);
	}

	public boolean setLocationTrackingFrequency(String cpId, int minutes)
			throws RemoteException {
		boolean answer = false;

		// The same minimum of 5 applies here, counted in minutes.
		if (minutes >= 5) {
			Registration record = service.records.get(cpId);

			if (record != null) {
				record.getPreferences().setLocationTrackingFrequency(minutes);

				service.records.save(record);

				answer = true;

				service.updatePreferences();
			}
		}

		return answer;
	}

	public void setNotificationsDelivery(String cpId, boolean enabled)
			throws RemoteException {
		service.setNotificationsDelivery(cpId, enabled);
	}

	public void setUserKey(String cpId, String userKey,
			ISetUserKeyListener registrationHandler) throws RemoteException {
		service.setUserKey(cpId, userKey, false, registrationHandler);
	}
}
