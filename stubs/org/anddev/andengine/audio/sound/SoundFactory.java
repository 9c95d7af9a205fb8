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
        AssetFileDescriptor fd = context.getAssets().openFd(sBasePath + assetPath);
        try {
            return new Sound(manager, manager.getSoundPool().load(fd, 1));
        } finally {
            try {
                fd.close(); // SoundPool keeps its own copy of the descriptor.
            } catch (RuntimeException e) {
                // Robolectric on Java 17 cannot close it unless java.io is opened to reflection.
            }
        }
    }
}
