/*
 * Deals and scores a five-card round: the constructor loads one texture region per card name, plus
 * a card back and a pick marker, from a single atlas. resetMatrix draws five distinct cards,
 * places them in a row, attaches them to this entity and makes all but one of them touchable.
 * checkWin then compares the open cards against matrix[0] and opens the rest. clearOld is meant to
 * run before the next resetMatrix so the previous row is hidden and detached. Each deal advances
 * the step counter, which is written to the activity's card text.
 */
package ru.galrifen.games.frutcoctail;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Deck extends Entity
{

  public static final int CARD_SIZE_X = 82;
  public static final int CARD_SIZE_Y = 124;
  public static final float CARDS_POS_X = 37.0F;
  public static final float CARDS_POS_Y = 281.0F;
  public static final float CARDS_SHIFT_X = 3.0F;
  public static final float DEALER_MARKER_POS_X = 50.0F;
  public static final float DEALER_MARKER_POS_Y = 391.0F;
  public static final float CARDS_MARKER_POS_Y = 405.0F;
  public static final int DEALER_MARKER_SIZE_X = 56;
  public static final float CARDS_MARKER_SHIFT_X = 12.0F;

  /**
   * Fifty-two card names; the integer before the underscore becomes the card's value, so values
   * range from 0 to 12.
   */
  private String[] deckPrototype = {
  "0_b", "1_b", "2_b", "3_b", "4_b", "5_b", "6_b", "7_b", "8_b", "9_b", "10_b", "11_b", "12_b",
  "0_c", "1_c", "2_c", "3_c", "4_c", "5_c", "6_c", "7_c", "8_c", "9_c", "10_c", "11_c", "12_c",
  "0_k", "1_k", "2_k", "3_k", "4_k", "5_k", "6_k", "7_k", "8_k", "9_k", "10_k", "11_k", "12_k",
  "0_p", "1_p", "2_p", "3_p", "4_p", "5_p", "6_p", "7_p", "8_p", "9_p", "10_p", "11_p", "12_p"};
  /**
   * One region per card name, plus a final slot (index 52) for the shared card back.
   */
  private final TextureRegion[] cardTextures = new TextureRegion[deckPrototype.length + 1];
  private final TextureRegion[] pickTextures = new TextureRegion[1];
  private Card[] matrix = new Card[5];
  private final BaseGameActivity activity;
  /**
   * Number of deals made; checkWin treats 0 as a loss.
   */
  private int step = 0;
  private boolean isFirstInited = false;
  /**
   * Set by lockDeck and cleared at the end of resetMatrix; nothing in this class reads it besides
   * isLocked.
   */
  private boolean isLock = false;

  public Deck(BaseGameActivity activity, BitmapTextureAtlas cardsTextureAtlas)
  {
    this.activity = activity;

    int shift_x = 0;
    int i;
    for (i = 0; i < deckPrototype.length; i++)
    {
      String cardSrcName = "data/double/cards/deck/" + deckPrototype[i] + ".png";

      // Regions are packed in a 12-column grid: card 13 (i=13) goes to column 1, row 1, at x=82,
      // y=124.
      this.cardTextures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cardsTextureAtlas, this.activity, cardSrcName, CARD_SIZE_X * shift_x, CARD_SIZE_Y * (i / 12));
      if (shift_x == 11)
        shift_x = 0;
      else
        shift_x++;

    }

    // After the loop i is 52 and shift_x is 4, so the back lands at x=328, y=496, right after the
    // last card.
    this.cardTextures[(this.cardTextures.length - 1)] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cardsTextureAtlas, this.activity, "data/double/cards/back.png", CARD_SIZE_X * shift_x, CARD_SIZE_Y * (i / 12));

    // Placed one row below the back, at x=56, y=620.
    this.pickTextures[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(cardsTextureAtlas, this.activity, "data/double/pick.png", 56, CARD_SIZE_Y * (i / 12 + 1));
  }

  public void lockDeck()
  {
    this.isLock = true;
  }

  public boolean isLocked()
  {
    return this.isLock;
  }

  public Card[] getMatrix() {
    return matrix;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public void resetMatrix()
  {
    Random rnd = new Random();
    int vol = 0;
    String log = "";
    List<Integer> pickedIndex = new ArrayList<Integer>();
    for (int i = 0; i < this.matrix.length; i++) {
      // Rejection sampling: it redraws until it gets an index not used in this deal, so the five
      // cards are distinct.
      int randIndex = rnd.nextInt(this.deckPrototype.length);
      while (pickedIndex.contains(new Integer(randIndex)))
        randIndex = rnd.nextInt(this.deckPrototype.length);

      pickedIndex.add(new Integer(randIndex));

      try
      {
        // If parsing fails, vol keeps the previous card's value, or 0 for the first card.
        vol = Integer.parseInt(this.deckPrototype[randIndex].split("_")[0]);
      } catch (Exception e) {
        Log.e("DECK", "Can't init vol[" + this.deckPrototype[randIndex] + "]");
      }
      // Cards sit side by side, 82 px apart; for example, i=2 gives x = 37 + 164 + 3 = 204.
      this.matrix[i] = new Card(CARDS_POS_X + i * CARD_SIZE_X + CARDS_SHIFT_X, CARDS_POS_Y, this.cardTextures[randIndex].deepCopy(), this.cardTextures[(this.cardTextures.length - 1)].deepCopy(), this.pickTextures, vol, i);

      this.matrix[i].attachTo(this);

      log = log + (i == this.matrix.length - 1 ? "" + vol : vol + ",");
    }
    if (!this.isFirstInited)
      this.isFirstInited = true;

    Log.d("DECK", "init matrix {" + log + "}");
    // The card reporting index 0 is never made touchable, so only the others can be picked.
    for (Card card : this.matrix)
      if (card.getIndex() != 0) {
        SceneManager.getInstance().getScene(GameType.Cards).registerTouchArea(card);
      }

    // The deck is unlocked before the step counter is advanced and shown.
    this.isLock = false;
    incrementStep();
  }

  public void clearOld()
  {
    // This only runs after the first deal, because before that the matrix slots are still null.
    if (this.isFirstInited) {
      for (int i = 0; i < this.matrix.length; i++) {
        this.matrix[i].hideCard();
        this.matrix[i].detachFrom(this);
      }
      return;
    }
  }

  public int getCurrentStep() {
    return this.step;
  }

  public void incrementStep() {
    this.step += 1;
    ((FrutCoctailActivity)this.activity).getCardText().writeStep(this.step + "");
  }

  public GameStatus checkWin()
  {
    GameStatus status;
    // With no deal made yet, the result is a loss and no card is touched.
    if (getCurrentStep() == 0) {
      status = GameStatus.LOOSE;
    } else {
       status = GameStatus.LOOSE;

      // Each card other than index 0 is made untouchable; only cards already open at this point
      // are compared with matrix[0]. Cards are checked in order, so the last open card that beats
      // or ties matrix[0] decides the result. For example, open values 7 then 5 against 5 give
      // PASS. If no open card beats or ties it, the result stays LOOSE.
      for (Card card : this.matrix) {
        if (card.getIndex() != 0) {
          SceneManager.getInstance().getScene(GameType.Cards).unregisterTouchArea(card);
          if (card.isOpen()) {
            Log.d("DECK", "CHECKWIN step[" + this.step + "] dealer[" + this.matrix[0].getVol() + "] pick[" + card.getVol() + "]");
            if (card.getVol() > this.matrix[0].getVol())
              status = GameStatus.WIN;
            if (card.getVol() == this.matrix[0].getVol())
              status = GameStatus.PASS;

          }

          // This runs after the comparison, so cards opened here do not affect the result.
          card.setOpen();
        }
      }
    }
    return status;
  }
}
