// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/** Owns the SoundPool that sounds play through. */
public class SoundManager {
    private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();

    SoundPool getSoundPool() { return mSoundPool; }
}
