/*
 * Callback through which a registration or cpId change reports its outcome.
 */
package com.ralnevan.android.sdk;

import android.os.RemoteException;

public interface IRegisterCpIdListener {
	
	// cpId is the id the record now has (the old one where changeCpId found no record).
	void onCpIdRegistered(String cpId) throws RemoteException;
}
