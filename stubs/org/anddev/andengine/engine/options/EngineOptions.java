// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/** Keeps the camera and the sound flag; fullscreen, orientation and policy are not used. */
public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    private final Camera mCamera;
    private boolean mNeedsSound;

    public EngineOptions(boolean fullscreen, ScreenOrientation orientation,
            RatioResolutionPolicy policy, Camera camera) {
        mCamera = camera;
    }

    public EngineOptions setNeedsSound(boolean needsSound) {
        mNeedsSound = needsSound;
        return this;
    }

    public boolean needsSound() { return mNeedsSound; }
    public Camera getCamera() { return mCamera; }
}
