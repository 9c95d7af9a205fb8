// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Keeps only the size and colour; the atlas, typeface and antialias flag are not used. */
public class Font {
    private final float mSize;
    private final int mColor;

    public Font(BitmapTextureAtlas atlas, Typeface typeface, float size, boolean antialias, int color) {
        mSize = size;
        mColor = color;
    }

    public float getSize() { return mSize; }
    public int getColor() { return mColor; }
}
