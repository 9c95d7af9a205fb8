// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public final class SoundFactory {
    private static String sBasePath = "";

    private SoundFactory() {}

    public static void setAssetBasePath(String basePath) {
        if (basePath == null || !basePath.endsWith("/")) {
            throw new IllegalArgumentException("asset base path must end with '/': " + basePath);
        }
        sBasePath = basePath;
    }

    public static Sound createSoundFromAsset(SoundManager manager, Context context, String assetPath)
            throws IOException {
        // SoundPool keeps its own copy of the descriptor.
        try (AssetFileDescriptor fd = context.getAssets().openFd(sBasePath + assetPath)) {
            return new Sound(manager, manager.getSoundPool().load(fd, 1));
        }
    }
}
