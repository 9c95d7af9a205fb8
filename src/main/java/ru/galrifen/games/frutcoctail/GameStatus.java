/*
 * Round states for the game's flow, from INIT through credit, win checks and EXIT.
 */
package ru.galrifen.games.frutcoctail;

public enum GameStatus {
    INIT, READY, RETURN, RETURN_DOUBLE, RETURN_BONUS, CREDIT, CHECKWIN, WIN, LOOSE, PASS, EXIT
}
