// Stand-in for Leadbolt's ad SDK: lets the game run, shows no ads and only logs.
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
    private static final String TAG = "AdController";
    private final String mSectionId;

    public AdController(Context context, String sectionId) {
        mSectionId = sectionId;
        Log.d(TAG, "created for section " + sectionId);
    }

    public void setAsynchTask(boolean asynch) { Log.d(TAG, "setAsynchTask(" + asynch + ")"); }
    public void loadNotification() { Log.d(TAG, "loadNotification, section " + mSectionId); }
    public void destroyAd() { Log.d(TAG, "destroyAd, section " + mSectionId); }
}
