// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** A plain view that passes touches to its engine. */
public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context context) { super(context); }
    public RenderSurfaceView(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Only stores the engine; AndEngine's view is a GLSurfaceView that starts a GL renderer here.
     */
    public void setRenderer(Engine engine) { mEngine = engine; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEngine == null) return super.onTouchEvent(event);
        mEngine.onTouch(this, event);
        return true;
    }
}
