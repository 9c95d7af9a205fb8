// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

/** The size of a texture that regions are placed in; holds no pixels. */
public class BitmapTextureAtlas {
    private final int mWidth, mHeight;

    public BitmapTextureAtlas(int width, int height, TextureOptions options) {
        // Only positive sizes are required here; AndEngine also rejects sizes that are not powers
        // of two.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("bad atlas size " + width + "x" + height);
        }
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
}
