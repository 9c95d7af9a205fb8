// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Only records which atlases were loaded. */
public class TextureManager {
    private final Set<BitmapTextureAtlas> mLoaded = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Returns false if the atlas was already loaded. */
    public boolean loadTexture(BitmapTextureAtlas atlas) {
        return mLoaded.add(Objects.requireNonNull(atlas, "atlas"));
    }

    public void loadTextures(BitmapTextureAtlas... atlases) {
        for (BitmapTextureAtlas atlas : atlases) loadTexture(atlas);
    }
}
