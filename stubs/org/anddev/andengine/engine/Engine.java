// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Objects;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/** Runs the current scene's updates on the main looper about every 16 ms of uptime. */
public class Engine {
    private static final long FRAME_MS = 16;

    private final EngineOptions mOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = this::onFrame;
    private Scene mScene;
    private boolean mRunning;
    private long mLastFrameMs;

    public Engine(EngineOptions options) {
        mOptions = Objects.requireNonNull(options, "options");
        mSoundManager = options.needsSound() ? new SoundManager() : null;
    }

    public Camera getCamera() { return mOptions.getCamera(); }
    public void setScene(Scene scene) { mScene = scene; }
    public Scene getScene() { return mScene; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }

    public SoundManager getSoundManager() {
        if (mSoundManager == null) {
            throw new IllegalStateException("Sound not enabled: call EngineOptions.setNeedsSound(true)");
        }
        return mSoundManager;
    }

    public void start() {
        if (mRunning) return;
        mRunning = true;
        mLastFrameMs = SystemClock.uptimeMillis();
        mHandler.postDelayed(mFrame, FRAME_MS);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    /**
     * Frames run on the main looper's handler, so they advance only as that looper's clock moves;
     * AndEngine runs its updates on an update thread of its own.
     */
    private void onFrame() {
        if (!mRunning) return;
        long now = SystemClock.uptimeMillis();
        float seconds = (now - mLastFrameMs) / 1000f;
        mLastFrameMs = now;
        // Post first so a scene that throws does not silently stop the loop for later frames.
        mHandler.postDelayed(mFrame, FRAME_MS);
        Scene scene = mScene;
        // Only the scene is updated here; AndEngine's engine also updates its own update handlers
        // and the camera each frame.
        if (scene != null) scene.onUpdate(seconds);
    }

    /** Maps view pixels to camera units and hands the touch to the current scene. */
    public boolean onTouch(RenderSurfaceView view, MotionEvent event) {
        Scene scene = mScene;
        if (scene == null) return false;
        float x = event.getX();
        float y = event.getY();
        if (view != null && view.getWidth() != 0 && view.getHeight() != 0) {
            Camera camera = getCamera();
            x = x * camera.getWidth() / view.getWidth();
            y = y * camera.getHeight() / view.getHeight();
        }
        return scene.onSceneTouchEvent(TouchEvent.obtain(x, y, event.getActionMasked()));
    }
}
