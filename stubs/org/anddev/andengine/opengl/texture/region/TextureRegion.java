// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A rectangle of an atlas. */
public class TextureRegion {
    final BitmapTextureAtlas mAtlas;
    final int mX, mY, mWidth, mHeight;

    public TextureRegion(BitmapTextureAtlas atlas, int x, int y, int width, int height) {
        mAtlas = atlas;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }

    public TextureRegion deepCopy() { return new TextureRegion(mAtlas, mX, mY, mWidth, mHeight); }
}
