package com.ralnevan.android.sdk;

import android.os.RemoteException;

/* package */class MainServiceBinder extends IMainService.a {

	/**
	 * Owning service; every call forwards to it or to the records kept in its field s, looked up
	 * by cpId.
	 */
	final MainService service;

	MainServiceBinder(MainService service) {
		super();

		this.service = service;
	}

	public void changeCpId(String oldCpId, String newCpId, String userKey,
			IRegisterCpIdListener registrationHandler) throws RemoteException {
		long callTime = System.currentTimeMillis();

		// Both ids must be non-empty, otherwise nothing changes and the listener is never called.
		if (oldCpId != null && oldCpId.length() > 0 && newCpId != null
				&& newCpId.length() > 0) {
			String cpId = oldCpId;

			ai xcpr = service.s.a(cpId);

			if (xcpr != null) {
				xcpr.a(newCpId);
				xcpr.b(userKey);

				service.s.b(xcpr);

				// The listener gets the new id only when a record for the old one was rewritten;
				// otherwise it gets the old id.
				cpId = newCpId;
			}

			if (registrationHandler != null) {
				registrationHandler.onCpIdRegistered(cpId);
			}
		}
	}

	public int getGpsUsageFrequency(String cpId) throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		// Without a record for cpId each getter returns a fixed default: 20 here, 5 for tracking
		// frequency, a null key, delivery and tracking on, statistics and GPS off.
		return xcpr != null ? xcpr.f().e() : 20;
	}

	public int getLocationTrackingFrequency(String cpId)
			throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.f().c() : 5;
	}

	public String getUserKey(String cpId) throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.d() : null;
	}

	public boolean isDeliveringNotifications(String cpId)
			throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.f().a() : true;
	}

	public boolean isSendingAppStatistics(String cpId) throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.f().f() : false;
	}

	public boolean isTrackingLocation(String cpId) throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.f().b() : true;
	}

	public boolean isUsingGps(String cpId) throws RemoteException {
		long callTime = System.currentTimeMillis();

		ai xcpr = service.s.a(cpId);

		return xcpr != null ? xcpr.f().d() : false;
	}

	public void registerCpId(String cpId, String userKey,
			IRegisterCpIdListener registrationHandler) throws RemoteException {
		long callTime = System.currentTimeMillis();

		if (cpId != null && cpId.length() > 0) {
			ai xcpr = service.s.a(cpId);

			if (xcpr == null) {
				xcpr = new ai();
			}

			// An existing record is reused, so registering again overwrites its user key and keeps
			// its preferences.
			xcpr.a(cpId);
			xcpr.b(userKey);

			service.s.a(xcpr);

			// apply the record's preferences
			final ak preferences = xcpr.f();

			// The setters below look the record up again by cpId, so it has to be handed to
			// service.s first.
			this.setNotificationsDelivery(cpId, preferences.a());
			this.setLocationTracking(cpId, preferences.b(), 0);
			this.setLocationTrackingFrequency(cpId, preferences.c());
			this.setGpsUsage(cpId, preferences.d());
			this.setGpsUsageFrequency(cpId, preferences.e());

			if (registrationHandler != null) {
				registrationHandler.onCpIdRegistered(cpId);
			}
		}
	}

	public void setAppStatisticsSending(String cpId, boolean enabled)
			throws RemoteException {
		long callTime = System.currentTimeMillis();

		service.b(cpId, enabled);
	}

	public void setGpsUsage(String cpId, boolean enabled)
			throws RemoteException {
		long callTime = System.currentTimeMillis();
		// Read before the change so the check below can tell whether v.d() turned true because of
		// it.
		final boolean gpsEnabled = service.v.d();

		ai xcpr = service.s.a(cpId);

		if (xcpr != null) {
			xcpr.f().c(enabled);

			service.s.b(xcpr);

			service.g();

			if (service.v.b() && !gpsEnabled && service.v.d()) {
				service.a(false);
			}
		}
	}

	public boolean setGpsUsageFrequency(String cpId, int seconds)
			throws RemoteException {
		long callTime = System.currentTimeMillis();
		boolean answer = false;

		// Values under 5 and unknown cpIds are rejected with false and leave the record untouched.
		if (seconds >= 5) {
			ai xcpr = service.s.a(cpId);

			if (xcpr != null) {
				xcpr.f().b(seconds);

				service.s.b(xcpr);

				answer = true;

				service.g();
			}
		}

		return answer;
	}

	public void setLocationTracking(String cpId, boolean enabled, int updates)
			throws RemoteException {
		long callTime = System.currentTimeMillis();

		service.a(cpId, enabled, updates);
	}

	public boolean setLocationTrackingFrequency(String cpId, int minutes)
			throws RemoteException {
		long callTime = System.currentTimeMillis();
		boolean answer = false;

		if (minutes >= 5) {
			ai xcpr = service.s.a(cpId);

			if (xcpr != null) {
				xcpr.f().a(minutes);

				service.s.b(xcpr);

				answer = true;

				service.g();
			}
		}

		return answer;
	}

	public void setNotificationsDelivery(String cpId, boolean enabled)
			throws RemoteException {
		long callTime = System.currentTimeMillis();

		service.a(cpId, enabled);
	}

	public void setUserKey(String cpId, String userKey,
			ISetUserKeyListener registrationHandler) throws RemoteException {
		long callTime = System.currentTimeMillis();

		service.setUserKey(cpId, userKey, false, registrationHandler);
	}
}
