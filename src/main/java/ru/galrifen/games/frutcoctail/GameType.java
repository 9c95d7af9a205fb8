/*
 * Scene kinds; the double-round tests compare SceneManager's current type with Main and Cards.
 */
package ru.galrifen.games.frutcoctail;

public enum GameType {
    None, Main, Check, Cards, Roulette
}
