// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.camera;

/** Only the size is used (to scale touches); the position is ignored. */
public class Camera {
    private final float mWidth, mHeight;

    public Camera(float x, float y, float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }
}
