/*
 * Sound effects; SManager loads each as mfx/ plus its lower-cased name plus .wav.
 */
package ru.galrifen.games.frutcoctail;

public enum Sounds {
    CREDIT, OPENCARD, WINMSG, BONUS
}
