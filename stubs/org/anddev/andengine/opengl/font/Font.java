// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Nothing is drawn, so nothing of the font is kept. */
public class Font {
    public Font(BitmapTextureAtlas atlas, Typeface typeface, float size, boolean antialias, int color) {
    }
}
