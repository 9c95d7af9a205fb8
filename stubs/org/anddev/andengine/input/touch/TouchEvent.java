// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.input.touch;

/** A touch at a point in camera coordinates. */
public class TouchEvent {
    public static final int ACTION_DOWN = android.view.MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = android.view.MotionEvent.ACTION_UP;

    private final float mX, mY;
    private final int mAction;

    private TouchEvent(float x, float y, int action) {
        mX = x;
        mY = y;
        mAction = action;
    }

    public static TouchEvent obtain(float x, float y, int action) {
        return new TouchEvent(x, y, action);
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public boolean isActionDown() { return mAction == ACTION_DOWN; }
    public boolean isActionUp() { return mAction == ACTION_UP; }
}
