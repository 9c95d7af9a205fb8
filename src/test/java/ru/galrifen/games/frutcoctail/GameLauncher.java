/*
 * A manual harness rather than a check: it asserts nothing and only prints the header after
 * opening and after each tap named in the taps system property. Each tap is followed by 8 s of
 * game time, plus up to 300 more single seconds while the roulette is on show.
 */
package ru.galrifen.games.frutcoctail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;

/**
 * Starts the game under Robolectric and taps what -Dtaps names, in order: start, bet, lines,
 * double, or a point x,y of the 480x800 camera. Prints the header and the scene after each.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        System.out.println("opened: " + game.header());
        // Splits on runs of whitespace or semicolons; an empty property yields a single empty
        // token, which is skipped below.
        for (String tap : System.getProperty("taps", "").trim().split("[\\s;]+")) {
            if (tap.isEmpty())
                continue;
            if (tap.contains(",")) {
                String[] xy = tap.split(",");
                game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            } else {
                // "start" becomes "Start" (first letter upper, rest lower) before BTNType.valueOf,
                // which throws IllegalArgumentException for a name outside the enum.
                game.tap(BTNType.valueOf(tap.substring(0, 1).toUpperCase() + tap.substring(1).toLowerCase()));
            }
            game.run(8);
            // The bonus roulette plays itself out; wait for the main screen, at most 5 minutes.
            for (int i = 0; i < 300 && SceneManager.getInstance().getCurrentType() == GameType.Roulette; i++)
                game.run(1);
            System.out.println(tap + ": " + game.header());
        }
    }
}
