// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Steps its tile index on update time, one tile per frame duration. A looping run goes back to
 * tile 0 after the last tile's duration; a single run stops there, staying on the last tile.
 */
public class AnimatedSprite extends Sprite {
    private int mTileIndex;
    private boolean mRunning;
    private boolean mLoop;
    private long mFrameMs;
    private double mElapsedMs;

    public AnimatedSprite(float x, float y, TiledTextureRegion region) {
        super(x, y, region);
    }

    @Override
    public TiledTextureRegion getTextureRegion() { return (TiledTextureRegion) super.getTextureRegion(); }

    public void animate(long frameDurationMs) { animate(frameDurationMs, true); }

    /** Starts from tile 0. */
    public void animate(long frameDurationMs, boolean loop) {
        if (frameDurationMs <= 0) {
            throw new IllegalArgumentException("frame duration must be > 0: " + frameDurationMs);
        }
        mFrameMs = frameDurationMs;
        mLoop = loop;
        mTileIndex = 0;
        mElapsedMs = 0;
        mRunning = true;
    }

    public boolean isAnimationRunning() { return mRunning; }
    public void stopAnimation() { mRunning = false; }

    public void setCurrentTileIndex(int index) {
        if (index < 0 || index >= getTextureRegion().getTileCount()) {
            throw new IllegalArgumentException("tile index " + index + " outside 0.."
                    + (getTextureRegion().getTileCount() - 1));
        }
        mTileIndex = index;
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        if (mRunning) {
            mElapsedMs += secondsElapsed * 1000.0;
            long steps = (long) (mElapsedMs / mFrameMs);
            if (steps > 0) {
                mElapsedMs -= steps * (double) mFrameMs;
                int count = getTextureRegion().getTileCount();
                if (mLoop) {
                    mTileIndex = (int) ((mTileIndex + steps) % count);
                } else if (mTileIndex + steps >= count) {
                    mTileIndex = count - 1;
                    mRunning = false;
                } else {
                    mTileIndex += (int) steps;
                }
            }
        }
        super.onManagedUpdate(secondsElapsed);
    }
}
