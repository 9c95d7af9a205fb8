/*
 * Plays the roulette bonus through to its end by forcing each result, and checks how the ring of
 * lamps wraps. The first test gets its bonus from a spin with three 7s and then runs the game one
 * frame at a time. Each time the roulette reels stop, it writes the lit lamp's value onto all
 * three reels and adds what that spin should pay. When the main scene returns, that sum must equal
 * the win, and 3 s later it must be added to the credit.
 */
package ru.galrifen.games.frutcoctail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouletteTest {

    /**
     * Returns the first RouletteSymbols child; a scene without one makes getChild run past the end
     * and throw, so the result is never null.
     */
    private static RouletteSymbols symbols(Scene scene) {
        for (int i = 0; ; i++)
            if (scene.getChild(i) instanceof RouletteSymbols)
                return (RouletteSymbols) scene.getChild(i);
    }

    @Test
    public void spinsRunUntilTheExitLampAndTheMainScreenCreditsTheWin() throws Exception {
        GameDriver game = new GameDriver();
        game.spin(new int[][] { { 7, 1, 2, 3, 4 }, { 0, 7, 2, 3, 4 }, { 1, 2, 7, 4, 5 } });
        game.run(11);
        assertEquals(GameType.Roulette, SceneManager.getInstance().getCurrentType());
        assertEquals(1, game.activity.mAttempt);
        RouletteSymbols symbols = symbols(SceneManager.getInstance().getScene(GameType.Roulette));
        RouletteReels reels = game.activity.getRouletteReels();

        // Once the reels stop, all three show the lit lamp's symbol, so every lamp but -1 pays on
        // each reel; the first stop is kept off the -1 lamps.
        int expected = 0;
        int spins = 0;
        // 60000 frames of 16 ms cap the loop at 960 s of game time.
        for (int frame = 0; frame < 60000 && SceneManager.getInstance().getCurrentType() == GameType.Roulette; frame++) {
            boolean stopped = reels.status == ReelsStatus.CHECKWIN;
            if (stopped && spins == 0 && symbols.getCurrentVol() == -1)
                symbols.moveNext();
            int vol = symbols.getCurrentVol();
            // Read before the frame runs, while the lamp still shows this spin's symbol: 3 × total
            // bet × the lamp's win value, so a win value of 5 at a total bet of 1 adds 15.
            int win = 3 * game.activity.mTotalBet * symbols.getCurrentWinVol();
            if (stopped && vol != -1)
                for (int i = 0; i < 3; i++)
                    reels.matrix.setVolume(0, i, vol);
            game.run(0.016);
            // A spin counts when the status goes from CHECKWIN to READY within this frame; a -1
            // lamp counts as a spin but adds nothing.
            if (stopped && reels.status == ReelsStatus.READY) {
                spins++;
                if (vol != -1)
                    expected += win;
            }
        }
        assertEquals(GameType.Main, SceneManager.getInstance().getCurrentType());
        assertEquals(0, game.activity.mAttempt);
        assertTrue(expected > 0);
        assertEquals(expected, game.activity.mWin);
        game.run(3);
        // 1999 is the 2000 start less the bet of 1 for the spin that gave the bonus; the 3 s let
        // the main scene add the win to the credit.
        assertEquals(1999 + expected, game.activity.mCredit);
    }

    @Test
    public void theRingWrapsRoundAndResetsToTheFirstLamp() throws Exception {
        // A new RouletteSymbols is built from the activity, so its lamp moves apart from the ring
        // shown in the game's roulette scene.
        RouletteSymbols symbols = new RouletteSymbols(new GameDriver().activity);
        symbols.resetRoulette();
        // length − 1 steps from the first lamp reach the last, one more wraps to index 0, and
        // resetRoulette is expected to go back to index 0 from index 1.
        for (int i = 0; i < RouletteSymbols.VOLS.length - 1; i++)
            symbols.moveNext();
        assertEquals(RouletteSymbols.VOLS[RouletteSymbols.VOLS.length - 1], symbols.getCurrentVol());
        symbols.moveNext();
        assertEquals(RouletteSymbols.VOLS[0], symbols.getCurrentVol());
        assertEquals(RouletteSymbols.WIN_VOLS[0], symbols.getCurrentWinVol());
        symbols.moveNext();
        symbols.resetRoulette();
        assertEquals(RouletteSymbols.WIN_VOLS[0], symbols.getCurrentWinVol());
    }
}
