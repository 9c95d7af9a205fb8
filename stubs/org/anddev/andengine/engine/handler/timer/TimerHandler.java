// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.handler.timer;

import java.util.Objects;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls back each time the given seconds of update time have passed (once, unless autoReset). */
public class TimerHandler implements IUpdateHandler {
    private final float mSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private double mElapsed;
    private boolean mFired;

    public TimerHandler(float seconds, boolean autoReset, ITimerCallback callback) {
        // This stub rejects a negative or NaN time, a zero time with autoReset and a null
        // callback; AndEngine's constructor stores its arguments unchecked.
        if (!(seconds >= 0) || (autoReset && seconds == 0)) {
            throw new IllegalArgumentException("bad timer seconds: " + seconds);
        }
        mSeconds = seconds;
        mAutoReset = autoReset;
        mCallback = Objects.requireNonNull(callback, "callback");
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mAutoReset) {
            mElapsed += secondsElapsed;
            while (mElapsed >= mSeconds) {
                mElapsed -= mSeconds;
                mCallback.onTimePassed(this);
            }
        } else if (!mFired) {
            mElapsed += secondsElapsed;
            if (mElapsed >= mSeconds) {
                mFired = true;
                mCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        mElapsed = 0;
        mFired = false;
    }
}
