// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

/** A sample loaded into the SoundManager's pool; remembers its last stream. */
public class Sound {
    private final SoundPool mPool;
    private final int mSoundId;
    private int mStreamId;
    private boolean mLooping;

    Sound(SoundManager manager, int soundId) {
        mPool = manager.getSoundPool();
        mSoundId = soundId;
    }

    public void play() {
        mStreamId = mPool.play(mSoundId, 1f, 1f, 1, mLooping ? -1 : 0, 1f);
    }

    public void stop() {
        if (mStreamId != 0) mPool.stop(mStreamId);
        mStreamId = 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mStreamId != 0) mPool.setLoop(mStreamId, looping ? -1 : 0);
    }

}
