// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a point in camera coordinates. */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    private final float mX, mY;
    private final int mAction;
    private final MotionEvent mMotionEvent;

    /** For the engine, which keeps the source MotionEvent. */
    protected TouchEvent(float x, float y, int action, MotionEvent motionEvent) {
        mX = x;
        mY = y;
        mAction = action;
        mMotionEvent = motionEvent;
    }

    public static TouchEvent obtain(float x, float y, int action) {
        return new TouchEvent(x, y, action, null);
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public int getAction() { return mAction; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
    public boolean isActionMove() { return mAction == ACTION_MOVE; }
    public MotionEvent getMotionEvent() { return mMotionEvent; }
}
