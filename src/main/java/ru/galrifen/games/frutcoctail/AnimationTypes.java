/*
 * Lists the kinds of animation the game distinguishes; the constants carry no data.
 */
package ru.galrifen.games.frutcoctail;

public enum AnimationTypes {
    ICE, SEESLOT, SETSLOT, EYE_AROUND, EYE_CLOSE, DOUBLE_WIN, DOUBLE_WIN_MSG, DOUBLE_LOSS, DOUBLE_LOSS_MSG, DOUBLE_WAIT
}
