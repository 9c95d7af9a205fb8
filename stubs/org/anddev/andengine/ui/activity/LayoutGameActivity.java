// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

/** Takes its content from a layout that holds a RenderSurfaceView. */
public abstract class LayoutGameActivity extends BaseGameActivity {
    protected RenderSurfaceView mRenderSurfaceView;

    protected abstract int getLayoutID();
    protected abstract int getRenderSurfaceViewID();

    @Override
    protected void onSetContentView() {
        setContentView(getLayoutID());
        mRenderSurfaceView = (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
        if (mRenderSurfaceView == null) {
            throw new IllegalStateException("layout has no view with id 0x"
                    + Integer.toHexString(getRenderSurfaceViewID()));
        }
        mRenderSurfaceView.setRenderer(mEngine);
    }
}
