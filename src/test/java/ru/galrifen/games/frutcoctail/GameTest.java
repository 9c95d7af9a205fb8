/*
 * Checks the game end to end through GameDriver. It covers credit loading and saving, bet and line
 * stepping, payment for a spin, line wins, the bonus leading to the roulette, the main-scene
 * animations and footer prompts, the banner's locale-based address, and what loading and boot
 * start. Reel outcomes are fixed by writing a field into the reels' matrix once they stop, so wins
 * do not depend on chance. Each GameDriver resets SceneManager, so every driver starts with new
 * scenes. The score file in app storage is the only thing shown carrying credit from one driver to
 * the next.
 */
package ru.galrifen.games.frutcoctail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.casinoapps1234.aussiefruitslotsfree.R;
import com.ralnevan.android.sdk.MainService;

import java.io.FileOutputStream;
import java.security.Permission;
import java.util.Locale;
import java.util.Scanner;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** No line wins: every reel shows its own symbol. */
    static final int[][] NO_WIN = { { 0, 1, 2, 3, 4 }, { 0, 1, 2, 3, 4 }, { 0, 1, 2, 3, 4 } };
    /** Five cherries on line 1, the middle row: 20 a bet per line. */
    static final int[][] FIVE_CHERRIES = { { 0, 1, 2, 3, 4 }, { 0, 0, 0, 0, 0 }, { 1, 2, 3, 4, 5 } };

    private static void writeScore(String content) throws Exception {
        // MODE_PRIVATE replaces the whole file, so the content becomes exactly what the next
        // GameDriver's activity reads as credit.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(FrutCoctailActivity.SCORE_FILE, Context.MODE_PRIVATE)) {
            out.write(content.getBytes());
        }
    }

    @Test
    public void opensOnTheMainSceneWithTheStoredCredit() throws Exception {
        writeScore("1234");
        GameDriver game = new GameDriver();
        // A new game plays 1 line at 1 per line, so the total bet is 1 × 1 = 1.
        assertEquals("credit 1234 | total bet 1 | lines 1 | bet per line 1 | scene Main", game.header());
        // Identity, not equality: the engine must show the very scene object that SceneManager
        // holds for Main.
        assertTrue(game.activity.getEngine().getScene() == SceneManager.getInstance().getScene(GameType.Main));
        assertTrue(game.activity.getButtons().getButton(BTNType.Start).isActive());
        assertFalse(game.activity.getButtons().getButton(BTNType.Double).isActive());

        // A score that is not a number opens with 2000, the credit the other tests take as the
        // start.
        writeScore("12ab");
        assertEquals("credit 2000 | total bet 1 | lines 1 | bet per line 1 | scene Main", new GameDriver().header());
    }

    @Test
    public void betAndLinesStepAndRewriteTheTotalBet() throws Exception {
        GameDriver game = new GameDriver();
        // From 1 line at 1 per line, Bet gives 2 per line and two Lines taps give 3 lines, so the
        // expected total bet is 3 × 2 = 6.
        game.tap(BTNType.Bet);
        game.tap(BTNType.Lines);
        game.tap(BTNType.Lines);
        assertEquals("credit 2000 | total bet 6 | lines 3 | bet per line 2 | scene Main", game.header());
        assertTrue(game.activity.getLines().getLine(2).isVisible());
        assertFalse(game.activity.getLines().getLine(3).isVisible());

        // Nine Bet taps from 2 are expected to end at 1, so the bet per line wraps within those
        // steps; six Lines taps from 3 reach 9 lines, giving a total of 9 × 1.
        for (int i = 0; i < 9; i++)
            game.tap(BTNType.Bet);
        for (int i = 0; i < 6; i++)
            game.tap(BTNType.Lines);
        assertEquals("credit 2000 | total bet 9 | lines 9 | bet per line 1 | scene Main", game.header());
        // One Lines tap past 9 wraps to 1 line, and the total follows to 1 × 1 = 1.
        game.tap(BTNType.Lines);
        assertEquals("credit 2000 | total bet 1 | lines 1 | bet per line 1 | scene Main", game.header());
    }

    @Test
    public void startPaysTheBetAndALineWinReachesTheCredit() throws Exception {
        GameDriver game = new GameDriver();
        // The total bet of 1 is taken when Start is pressed, 2000 − 1 = 1999, and Start stays
        // inactive while the reels run.
        game.spin(FIVE_CHERRIES);
        assertEquals(1999, game.activity.mCredit);
        assertFalse(game.activity.getButtons().getButton(BTNType.Start).isActive());
        game.run(3);
        assertEquals(20, game.activity.mWin);
        assertEquals("credit 1999 | total bet 1 | win 20 | bet per line 1 | scene Main", game.header());
        assertTrue(game.activity.getLines().getLine(0).isVisible());
        assertTrue(game.activity.getButtons().getButton(BTNType.Double).isActive());

        // The next Start collects the win before it pays.
        game.spin(NO_WIN);
        // 1999 + 20 collected − 1 paid = 2018.
        assertEquals(2018, game.activity.mCredit);
        game.run(3);
        assertEquals(0, game.activity.mWin);
        assertFalse(game.activity.getButtons().getButton(BTNType.Double).isActive());
        assertTrue(game.activity.getButtons().getButton(BTNType.Start).isActive());

        // Lines collects a win too, and leaves nothing to double.
        game.spin(FIVE_CHERRIES);
        game.run(3);
        game.tap(BTNType.Lines);
        // The second cherry spin leaves 2018 − 1 = 2017; Lines collects the 20, giving 2037, and
        // steps to 2 lines, so the total bet is 2 × 1 = 2.
        assertEquals("credit 2037 | total bet 2 | lines 2 | bet per line 1 | scene Main", game.header());
        assertFalse(game.activity.getButtons().getButton(BTNType.Double).isActive());

        // A spin that leaves less than 5 starts again from 2000.
        game.activity.mCredit = 6;
        // The total bet is still 2 from the Lines tap, so 6 − 2 = 4, below 5, and the credit is
        // expected back at 2000.
        game.spin(NO_WIN);
        assertEquals(2000, game.activity.mCredit);
    }

    @Test
    public void linesReckonRunsFromTheFirstReel() throws Exception {
        GameDriver game = new GameDriver();
        Lines lines = game.activity.getLines();
        FieldMatrix field = game.activity.getReels().getFieldMatrix();
        // Two lines are played; the cases below place their symbols on row 1 and row 0, and row 2
        // is left to a line that is not played.
        lines.selectLines(2);
        int[][] cases = {
                // middle row, top row: 3 plums; 4 pears
                { 3, 3, 3, 0, 3 }, { 4, 4, 4, 4, 1 },
                // 5 watermelons; a break after 2 cherries
                { 5, 5, 5, 5, 5 }, { 0, 0, 1, 0, 0 },
                // 5 bonus symbols pay nothing on a line
                { 7, 7, 7, 7, 7 }, { 2, 2, 1, 2, 2 } };
        // Each entry is one won line's pay in the order getWinLinesIndexArr returns them, times
        // the bet per line of 3 passed to getWinVolume: 3 plums pay 10 × 3 = 30 and 4 pears pay 50
        // × 3 = 150, while the break after 2 cherries and the bonus case pay nothing.
        int[][] expected = { { 10 * 3, 50 * 3 }, { 200 * 3 }, {} };
        // Cases come in pairs: case c goes to row 1, case c + 1 to row 0, and row 2 is filled with
        // 6s each time.
        for (int c = 0; c < cases.length; c += 2) {
            for (int reel = 0; reel < 5; reel++) {
                field.setVolume(1, reel, cases[c][reel]);
                field.setVolume(0, reel, cases[c + 1][reel]);
                field.setVolume(2, reel, 6);
            }
            // getWinVolume is called first; the won indices and each line's getWinVol are read
            // after it, and its result must equal their sum.
            int total = lines.getWinVolume(3);
            int[] won = lines.getWinLinesIndexArr();
            assertEquals(expected[c / 2].length, won.length);
            int sum = 0;
            for (int i = 0; i < won.length; i++) {
                assertEquals(expected[c / 2][i], lines.getLine(won[i]).getWinVol());
                sum += expected[c / 2][i];
            }
            assertEquals(sum, total);
        }
        // Line 3 (the bottom row) is not played: five strawberries there pay nothing.
        assertEquals(0, lines.getWinVolume(1));
    }

    @Test
    public void threeBonusSymbolsLeadToTheRoulette() throws Exception {
        GameDriver game = new GameDriver();
        // Three 7s, the bonus symbol, sit at reels 0 and 4 of row 0 and reel 2 of row 1, on no
        // single line, and are expected to grant one roulette attempt.
        game.spin(new int[][] { { 7, 1, 2, 3, 7 }, { 0, 1, 7, 3, 4 }, { 1, 2, 3, 4, 5 } });
        // Two seconds after the spin the reels are in BONUS while the main scene is still on show;
        // 9 more seconds, 11 in all, bring up the roulette scene.
        game.run(2);
        assertEquals(1, game.activity.mAttempt);
        assertEquals(ReelsStatus.BONUS, game.activity.getReels().status);
        assertEquals(GameType.Main, SceneManager.getInstance().getCurrentType());
        game.run(9);
        assertEquals(GameType.Roulette, SceneManager.getInstance().getCurrentType());
        assertTrue(game.activity.getEngine().getScene() == SceneManager.getInstance().getScene(GameType.Roulette));
    }

    /** The sprite at x, y whose animation runs, or null. */
    private static AnimatedSprite running(Scene scene, float x, float y) {
        // Only direct children of the scene are searched, positions must match the constants
        // exactly as floats, and a stopped sprite at the same place is passed over while the
        // search goes on.
        for (int i = 0; i < scene.getChildCount(); i++) {
            Entity child = scene.getChild(i);
            if (child instanceof AnimatedSprite && child.getX() == x && child.getY() == y && ((AnimatedSprite) child).isAnimationRunning())
                return (AnimatedSprite) child;
        }
        return null;
    }

    private static boolean animating(Scene scene, float x, float y) {
        return running(scene, x, y) != null;
    }

    @Test
    public void theMainTimerRunsTheAnimationsAndFooterPrompts() throws Exception {
        GameDriver game = new GameDriver();
        Scene main = SceneManager.getInstance().getScene(GameType.Main);
        assertTrue(animating(main, Animations.MAIN_ICE_POS_X, Animations.MAIN_ICE_POS_Y));
        assertTrue(animating(main, Animations.MAIN_AROUND_POS_X, Animations.MAIN_AROUND_POS_Y));
        assertTrue(animating(main, Footer.FOOTER_POS_X, Footer.FOOTER_POS_Y));
        // A line prize hides the play prompt, and the next call shows it again.
        game.activity.getFooter().writeLinePrize("1", "20");
        game.activity.getFooter().animatePlay();
        assertTrue(running(main, Footer.FOOTER_POS_X, Footer.FOOTER_POS_Y).isVisible());
        // The eyes close after 10 ticks of 0.5 s.
        game.run(4);
        assertTrue(animating(main, Animations.MAIN_CLOSE_POS_X, Animations.MAIN_CLOSE_POS_Y));
        assertFalse(animating(main, Animations.MAIN_AROUND_POS_X, Animations.MAIN_AROUND_POS_Y));

        // The spin is expected to start the see-slot animation and stop the footer prompt, and a
        // second later the set-slot animation runs.
        game.spin(FIVE_CHERRIES);
        assertTrue(animating(main, Animations.MAIN_SEESLOT_POS_X, Animations.MAIN_SEESLOT_POS_Y));
        assertFalse(animating(main, Footer.FOOTER_POS_X, Footer.FOOTER_POS_Y));
        game.run(1);
        assertTrue(animating(main, Animations.MAIN_SETSLOT_POS_X, Animations.MAIN_SETSLOT_POS_Y));
    }

    @Test
    public void creditIsKeptWhenTheGameIsLeft() throws Exception {
        GameDriver game = new GameDriver();
        // The credit is set straight on the field, so only the save made while destroying the
        // activity can put 777 in the file.
        game.activity.mCredit = 777;
        // onDestroy ends the process with System.exit; here that call is refused once the score is saved.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Refusing the exit keeps the test JVM alive; checkPermission allows everything
                // else, including the reset of the manager in finally.
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The refused exit surfaces from destroy as a RuntimeException, which is swallowed
            // here because it is expected.
            game.controller.pause().stop().destroy();
        } catch (RuntimeException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Only the first token of the file is read, so the save must begin with the credit, and a
        // new driver is expected to open with 777.
        assertEquals("777", new Scanner(game.activity.openFileInput(FrutCoctailActivity.SCORE_FILE)).next());
        assertEquals("credit 777 | total bet 1 | lines 1 | bet per line 1 | scene Main", new GameDriver().header());
    }

    @Test
    public void bannerLoadsTheLocaleUrlAndShowsAndHides() throws Exception {
        // The default locale is JVM-wide, so it is restored in finally for the tests that run
        // after this one.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("de", "AT"));
            WebView banner = new GameDriver().activity.findViewById(R.id.htmlwebview);
            // The expected address carries the language and country upper-cased, DE-AT; with no
            // country, as for en, it carries ZZ in place of the country.
            assertEquals("http://banners.example/banner/Aussie_Fruit_Slots_XGP-DE-AT/", shadowOf(banner).getLastLoadedUrl());

            Locale.setDefault(new Locale("en", ""));
            GameDriver game = new GameDriver();
            banner = game.activity.findViewById(R.id.htmlwebview);
            assertEquals("http://banners.example/banner/Aussie_Fruit_Slots_XGP-EN-ZZ/", shadowOf(banner).getLastLoadedUrl());
            // hideAd sets GONE rather than INVISIBLE and showAd restores VISIBLE; both are read
            // back at once, without running the looper.
            game.activity.hideAd();
            assertEquals(View.GONE, banner.getVisibility());
            game.activity.showAd();
            assertEquals(View.VISIBLE, banner.getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void loadingStartsTheLocationServiceAndBootLoadsTheAdNotification() throws Exception {
        new GameDriver();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = null;
        // Real sleeps of up to 100 × 50 ms = 5 s give the service start time to happen, since it
        // is not something idling the looper waits for; getNextStartedService consumes each intent
        // it returns.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());

        // Clearing first means only lines logged while the broadcast is handled are counted.
        ShadowLog.clear();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertTrue(shadowOf(app).hasReceiverForIntent(boot));
        app.sendBroadcast(boot);
        // The broadcast is delivered on the main looper, so this idle runs the receiver, which is
        // expected to log exactly two lines tagged AdController.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("AdController").size());
    }
}
