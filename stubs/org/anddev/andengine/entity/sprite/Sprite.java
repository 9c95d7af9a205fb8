// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.entity.sprite;

import java.util.Objects;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** An entity the size of its texture region (one tile for a tiled region). */
public class Sprite extends Entity implements Scene.ITouchArea {
    private final TextureRegion mRegion;

    public Sprite(float x, float y, TextureRegion region) {
        super(x, y);
        mRegion = Objects.requireNonNull(region, "region");
    }

    public TextureRegion getTextureRegion() { return mRegion; }

    public float getWidth() {
        return mRegion instanceof TiledTextureRegion
                ? ((TiledTextureRegion) mRegion).getTileWidth() : mRegion.getWidth();
    }

    public float getHeight() {
        return mRegion instanceof TiledTextureRegion
                ? ((TiledTextureRegion) mRegion).getTileHeight() : mRegion.getHeight();
    }

    /** Hit test on the sprite's own position and size; parents' offsets are not added. */
    @Override
    public boolean contains(float x, float y) {
        return x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight();
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) { return false; }
}
