/*
 * Declares the calls a bound client makes on MainService, each keyed by a cpId. They register or
 * rename a record, set its user key, and read or switch its notification, statistics, location
 * tracking and GPS settings. Registration and key changes report back through listener callbacks
 * instead of return values.
 */
package com.ralnevan.android.sdk;

import android.os.Binder;
import android.os.RemoteException;

/**
 * What MainService offers to a client that binds to it (in this process; onBind returns a
 * MainServiceBinder).
 */
public interface IMainService {
	
	void changeCpId(String oldCpId, String newCpId, String userKey, IRegisterCpIdListener registrationHandler) throws RemoteException;
	
	int getGpsUsageFrequency(String cpId) throws RemoteException;
	
	int getLocationTrackingFrequency(String cpId) throws RemoteException;
	
	String getUserKey(String cpId) throws RemoteException;
	
	boolean isDeliveringNotifications(String cpId) throws RemoteException;
	
	boolean isSendingAppStatistics(String cpId) throws RemoteException;
	
	boolean isTrackingLocation(String cpId) throws RemoteException;
	
	boolean isUsingGps(String cpId) throws RemoteException;
	
	void registerCpId(String cpId, String userKey, IRegisterCpIdListener registrationHandler) throws RemoteException;
	
	void setAppStatisticsSending(String cpId, boolean enabled) throws RemoteException;
	
	void setGpsUsage(String cpId, boolean enabled) throws RemoteException;
	
	boolean setGpsUsageFrequency(String cpId, int seconds) throws RemoteException;
	
	void setLocationTracking(String cpId, boolean enabled, int updates) throws RemoteException;
	
	boolean setLocationTrackingFrequency(String cpId, int minutes) throws RemoteException;
	
	void setNotificationsDelivery(String cpId, boolean enabled) throws RemoteException;
	
	void setUserKey(String cpId, String userKey, ISetUserKeyListener registrationHandler) throws RemoteException;
	
	/** The Binder that onBind returns; cast the IBinder from onServiceConnected to IMainService. */
	abstract class Stub extends Binder implements IMainService {
	}
}
