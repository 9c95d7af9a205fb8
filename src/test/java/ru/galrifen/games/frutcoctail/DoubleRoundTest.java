/*
 * Plays the double round end to end through GameDriver. A spin wins 20 at bet 1, Double opens the
 * Cards scene, and a pick card is compared with the dealer's card at index 0. A higher card
 * doubles the stake, a lower card loses it and returns to Main, and an equal card keeps it for
 * another guess; Start takes the stake back to Main and into the credit. pick deals again until
 * the wanted comparison exists, so each outcome is forced rather than left to chance.
 */
package ru.galrifen.games.frutcoctail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;

@RunWith(RobolectricTestRunner.class)
public class DoubleRoundTest {

    /** A win of 20 from a spin at bet 1, then Double: the Cards scene with a stake of 20. */
    private static GameDriver doubleAWin() throws Exception {
        GameDriver game = new GameDriver();
        // The 20 matches PAYTABLE's pay of 20 for five cherries at bet 1.
        game.spin(GameTest.FIVE_CHERRIES);
        game.run(3);
        game.tap(BTNType.Double);
        game.run(0.5);
        assertEquals(GameType.Cards, SceneManager.getInstance().getCurrentType());
        assertEquals("20", prize(game, 1));
        return game;
    }

    /** CardsText attaches credit, stake, prize, step and double-to figure in that order. */
    private static String prize(GameDriver game, int child) {
        return GameDriver.text(game.activity.getCardText(), child);
    }

    /** A pick card whose value compares with the dealer's as sign says, dealt again until there is one. */
    private static Card pick(GameDriver game, int sign) {
        Deck deck = game.activity.getDeck();
        while (true) {
            // cards[0] is the dealer's card; the cards from index 1 up are the pick cards.
            Card[] cards = deck.getMatrix();
            for (int i = 1; i < cards.length; i++)
                if (Integer.signum(cards[i].getVol() - cards[0].getVol()) == sign)
                    return cards[i];
            // No match: clear the old cards and deal a new matrix, then look again.
            deck.clearOld();
            deck.resetMatrix();
        }
    }

    @Test
    public void aHigherCardDoublesTheStakeAndStartCreditsIt() throws Exception {
        GameDriver game = doubleAWin();
        game.tap(pick(game, 1));
        game.run(0.5);
        // After a higher card, both the prize and the double-to figure show 40.
        assertEquals("40", prize(game, 2));
        assertEquals("40", prize(game, 4));
        // Start stays inactive until 2 s have passed, and then the deck is unlocked again.
        assertFalse(game.activity.getCardsButtons().getButton(BTNType.Start).isActive());
        game.run(2);
        assertTrue(game.activity.getCardsButtons().getButton(BTNType.Start).isActive());
        assertFalse(game.activity.getDeck().isLocked());

        game.tap(BTNType.Start);
        game.run(0.5);
        assertEquals(GameType.Main, SceneManager.getInstance().getCurrentType());
        game.run(3);
        // 1999 is the credit left after the spin's bet; the 40 is added on the way back to Main.
        assertEquals(1999 + 40, game.activity.mCredit);
        assertEquals("credit 2039 | total bet 1 | win 0 | bet per line 1 | scene Main", game.header());
    }

    @Test
    public void aLowerCardLosesTheStakeAndALockedDeckTakesNoSecondPick() throws Exception {
        GameDriver game = doubleAWin();
        Card lower = pick(game, -1);
        // The other pick card: index 2 if the lower card is at 1, otherwise 1.
        Card other = game.activity.getDeck().getMatrix()[lower.getIndex() == 1 ? 2 : 1];
        // Each touch lands 10 px inside its card; the second is ignored because the first one
        // locked the deck.
        game.touch(lower.getX() + 10, lower.getY() + 10, MotionEvent.ACTION_DOWN);
        game.touch(other.getX() + 10, other.getY() + 10, MotionEvent.ACTION_DOWN);
        assertTrue(lower.isOpen());
        assertFalse(other.isOpen());
        assertTrue(game.activity.getDeck().isLocked());

        game.run(3);
        assertEquals(GameType.Main, SceneManager.getInstance().getCurrentType());
        game.run(1);
        // After the loss, win is 0, the credit is unchanged, and Double is off until a new win.
        assertEquals(0, game.activity.mWin);
        assertEquals(1999, game.activity.mCredit);
        assertTrue(game.activity.getButtons().getButton(BTNType.Start).isActive());
        assertFalse(game.activity.getButtons().getButton(BTNType.Double).isActive());
    }

    @Test
    public void anEqualCardKeepsTheStakeForAnotherGuess() throws Exception {
        GameDriver game = doubleAWin();
        game.tap(pick(game, 0));
        // 2.5 s later the game is still in Cards, with the stake of 20 and an unlocked deck.
        game.run(2.5);
        assertEquals(GameType.Cards, SceneManager.getInstance().getCurrentType());
        assertEquals("20", prize(game, 2));
        assertFalse(game.activity.getDeck().isLocked());
        game.tap(BTNType.Start);
        game.run(3);
        // Start after an equal card credits the unchanged 20.
        assertEquals(1999 + 20, game.activity.mCredit);
    }
}
