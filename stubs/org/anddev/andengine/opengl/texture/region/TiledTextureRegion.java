// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** A region cut into columns x rows equal tiles. */
public class TiledTextureRegion extends TextureRegion {
    private final int mColumns, mRows;

    public TiledTextureRegion(BitmapTextureAtlas atlas, int x, int y, int width, int height,
            int columns, int rows) {
        super(atlas, x, y, width, height);
        if (columns <= 0 || rows <= 0) {
            throw new IllegalArgumentException("bad tiling " + columns + "x" + rows);
        }
        mColumns = columns;
        mRows = rows;
    }

    public int getTileCount() { return mColumns * mRows; }
    public int getTileWidth() { return getWidth() / mColumns; }
    public int getTileHeight() { return getHeight() / mRows; }

    @Override
    public TiledTextureRegion deepCopy() {
        return new TiledTextureRegion(mAtlas, mX, mY, mWidth, mHeight, mColumns, mRows);
    }
}
