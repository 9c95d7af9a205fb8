/*
 * Reel states: INIT until initReels, READY, RUN while spinning, and CHECKWIN once the last reel
 * stops.
 */
package ru.galrifen.games.frutcoctail;

public enum ReelsStatus {
    INIT, READY, RUN, CHECKWIN, BONUS
}
