/*
 * Callback through which MainService.setUserKey confirms the stored key.
 */
package com.ralnevan.android.sdk;

import android.os.RemoteException;

public interface ISetUserKeyListener {
	
	// Called once the record of the cpId holds userKey.
	void onUserKeySet(String userKey) throws RemoteException;
}
