// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/** Creates the engine in onCreate, loads the game on the first resume, runs it while resumed. */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameLoaded;

    public Engine getEngine() { return mEngine; }

    public abstract Engine onLoadEngine();
    public abstract void onLoadResources();
    public abstract Scene onLoadScene();
    public abstract void onLoadComplete();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onLoadEngine();
        onSetContentView();
    }

    protected void onSetContentView() {
        RenderSurfaceView view = new RenderSurfaceView(this);
        view.setRenderer(mEngine);
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game loads on the first resume whether or not the window has focus, while AndEngine
        // waits for window focus before loading and starting the engine.
        if (!mGameLoaded) {
            mGameLoaded = true;
            onLoadResources();
            Scene scene = onLoadScene();
            mEngine.setScene(scene);
            onLoadComplete();
        }
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEngine != null) mEngine.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEngine != null) mEngine.stop();
    }
}
