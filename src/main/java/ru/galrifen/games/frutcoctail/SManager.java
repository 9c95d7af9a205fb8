/*
 * Loads one sound for each Sounds value at construction and plays or stops them by type. A sound
 * that fails to load is logged and left out of the map; after that, play and stop do nothing for
 * it.
 */
package ru.galrifen.games.frutcoctail;

import android.util.Log;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's sounds, one file for each of Sounds in the assets' mfx/ folder, played through the
 * engine's sound manager.
 */
public class SManager {

    private final Map<Sounds, Sound> sounds = new EnumMap<Sounds, Sound>(Sounds.class);

    public SManager(BaseGameActivity activity) {
        // The base path is set on SoundFactory itself, so it must be set before the loads below.
        SoundFactory.setAssetBasePath("mfx/");
        for (Sounds type : Sounds.values()) {
            try {
                // The file name is the lower-cased constant, so BONUS loads mfx/bonus.wav.
                this.sounds.put(type, SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
                        type.name().toLowerCase() + ".wav"));
            } catch (IOException e) {
                Log.e("SOUND", "Can't load sound[" + type + "]: " + e.getMessage());
            }
        }
    }

    public void play(Sounds type) {
        play(type, false);
    }

    public void play(Sounds type, boolean loop) {
        Sound sound = this.sounds.get(type);
        if (sound != null) {
            // Looping is set on every play, so a sound once played looped plays only once next
            // time unless loop is passed again.
            sound.setLooping(loop);
            sound.play();
        }
    }

    public void stop(Sounds type) {
        Sound sound = this.sounds.get(type);
        if (sound != null)
            sound.stop();
    }
}
