/*
 * A named HandlerThread that starts itself and runs posted runnables, in order, on its own looper.
 */
package com.ralnevan.android.sdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The service's worker thread: post(Runnable) runs the runnable on it, off the main thread.
 */
/* package */class WorkerThread extends HandlerThread {
	
	final Handler handler;
	
	WorkerThread() {
		super("com.ralnevan.android.sdk.WorkerThread");
		
		// Started before getLooper, which waits for the looper of a started thread; the handler
		// needs that looper.
		start();
		
		handler = new Handler(getLooper());
	}
	
	void post(Runnable runnable) {
		handler.post(runnable);
	}
}
