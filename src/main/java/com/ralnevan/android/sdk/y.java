package com.ralnevan.android.sdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The service's worker thread: a(Runnable) runs the runnable on it, off the main thread.
 */
/* package */class y extends HandlerThread {
	
	final Handler a;
	
	y() {
		super("com.ralnevan.android.sdk.y");
		
		start();
		
		a = new Handler(getLooper());
	}
	
	void a(Runnable runnable) {
		a.post(runnable);
	}
}
