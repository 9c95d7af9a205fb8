/*
 * Draws the header's numeric read-outs and a "win" or "line" label sprite over a game scene as one
 * entity. The constructor builds a two-slot font library and both label sprites. addFont must then
 * fill slots 0 and 1 before initTextObjects creates the texts, and the entity is attached to a
 * scene with attachTo. Writers take a string or, with no argument, read the matching public field
 * of FrutCoctailActivity. A single text object shows either the line count or the win, and
 * writeLinePlay and writeWin toggle which label is visible.
 */
package ru.galrifen.games.frutcoctail;

import android.graphics.Typeface;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontLibrary;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class HeaderText extends Entity {

    private final BaseGameActivity activity;
    public static final int FONT_SIZE = 15;
    public static final int FONT_SIZE_SMALL = 13;
    /**
     * Static, so every instance shares one library, and each constructor replaces it with a fresh
     * two-slot library.
     */
    private static FontLibrary mFontLib;
    private ChangeableText mTotalBet;
    private ChangeableText mCredit;
    private ChangeableText mValue;
    private ChangeableText mPerLine1;
    private ChangeableText mPerLine2;
    private final Sprite winSprite;
    private final Sprite lineSprite;
    private ChangeableText mLinePlay;

    public static final float CREDIT_POS_X = 390.0f;
    public static final float CREDIT_POS_Y = 202.0f;
    public static final float TOTAL_BET_POS_X = 106.0f;
    public static final float TOTAL_BET_POS_Y = 202.0f;
    public static final float LINE_PLAY_POS_X = 240f;
    public static final float LINE_PLAY_POS_Y = 202f;
    public static final float WIN_POS_X = 182f;
    public static final float WIN_POS_Y = 205f;
    public static final float BPL_TXT_POS_Y = 227.0f;
    public static final float BPL_TXT_POS_X1 = 8.0f;
    public static final float BPL_TXT_POS_X2 = 463.0f;

    public FontLibrary getFontLibrary() {
        return mFontLib;
    }
    public void setFontLibrary(final FontLibrary fl) { mFontLib = fl; }

    /**
     * Stores a bold monospace font, antialiased, in the given slot, replacing any font already
     * there.
     */
    public void addFont(BitmapTextureAtlas fontTextureAtlas, final int fontIndex, final int fontSize, final int color) {
        mFontLib.put(fontIndex, new Font(fontTextureAtlas,
                Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), fontSize,
                true, color));
    }

    public HeaderText(final BaseGameActivity activity, final BitmapTextureAtlas textTextureAtlas) {

        this.activity = activity;
        setFontLibrary( new FontLibrary(2) );
        this.mValue = null;
        this.mPerLine1 = null;
        this.mPerLine2 = null;
        this.mLinePlay = null;
        this.winSprite = new Sprite(WIN_POS_X, WIN_POS_Y,  BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                textTextureAtlas, activity, "data/msg/win.png", 0,  0) );
        this.lineSprite = new Sprite(WIN_POS_X, WIN_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                        textTextureAtlas, activity, "data/msg/line.png", 0, 16));
        // Both stay hidden until writeLinePlay or writeWin first runs.
        winSprite.setVisible(false);
        lineSprite.setVisible(false);
        attachChild(this.winSprite);
        attachChild(this.lineSprite);
   }

    public void initTextObjects() {

        String text = "";
        // The last argument caps each text's length: 6 for credit, 3 for the total bet, 2 for the
        // per-line value and 6 for the shared line and win text.
        this.mCredit = new ChangeableText(CREDIT_POS_X, CREDIT_POS_Y, getFontLibrary().get(0), text, 6);
        this.mTotalBet = new ChangeableText(TOTAL_BET_POS_X, TOTAL_BET_POS_Y, getFontLibrary().get(0), text, 3);
        // The bet per line is drawn twice, near the left and right edges, with the small font in
        // slot 1.
        this.mPerLine1 = new ChangeableText(BPL_TXT_POS_X1, BPL_TXT_POS_Y, getFontLibrary().get(1), text, 2);
        this.mPerLine2 = new ChangeableText(BPL_TXT_POS_X2, BPL_TXT_POS_Y, getFontLibrary().get(1),text, 2);
        this.mLinePlay = new ChangeableText(LINE_PLAY_POS_X, LINE_PLAY_POS_Y, getFontLibrary().get(0), text, 6);
        attachChild(this.mTotalBet);
        attachChild(this.mCredit);
        attachChild(this.mPerLine1);
        attachChild(this.mPerLine2);
        attachChild(this.mLinePlay);
    }

    public void attachTo(Scene scene) {
        scene.attachChild(this);
    }

    public void writeCredit(String s) {
        this.mCredit.setText(s);
    }
    /**
     * The no-argument writers cast the activity, so this class works only with
     * FrutCoctailActivity.
     */
    public void writeCredit() { writeCredit("" + ((FrutCoctailActivity) activity).mCredit); }

    public void writeTotalBet(String s) {
        this.mTotalBet.setText(s);
    }
    public void writeTotalBet() { writeTotalBet("" + ((FrutCoctailActivity) activity).mTotalBet); }

    /**
     * Values longer than one character shift both copies 4 px left. Example: "10" is placed at x 4
     * and 459, while "5" stays at 8 and 463.
     */
    public void writeBetPerLine(String s) {
        if (s.length() > 1) {
            this.mPerLine1.setPosition(BPL_TXT_POS_X1-4, BPL_TXT_POS_Y);
            this.mPerLine2.setPosition(BPL_TXT_POS_X2-4, BPL_TXT_POS_Y);
        } else
        {
            this.mPerLine1.setPosition(BPL_TXT_POS_X1, BPL_TXT_POS_Y);
            this.mPerLine2.setPosition(BPL_TXT_POS_X2, BPL_TXT_POS_Y);
        }
            this.mPerLine1.setText(s);
            this.mPerLine2.setText(s);
        }

    /**
     * Shows the line count and switches the label to "line".
     */
    public void writeLinePlay(String s) {
        this.mLinePlay.setText(s);
        if (this.winSprite.isVisible())
            this.winSprite.setVisible(false);
        if (!this.lineSprite.isVisible())
            this.lineSprite.setVisible(true);

    }
    public void writeLinePlay() {
        writeLinePlay("" +  ((FrutCoctailActivity) activity).mLinePlay);
    }

    /**
     * Writes into the same text object as the line count and switches the label to "win".
     */
    public void writeWin(String s) {
        this.mLinePlay.setText(s);
        if (this.lineSprite.isVisible())
            this.lineSprite.setVisible(false);
        if (!this.winSprite.isVisible())
            this.winSprite.setVisible(true);
    }

    public void writeWin() {
        writeWin("" +  ((FrutCoctailActivity) activity).mWin);
    }

    /**
     * Changes only the text, leaving whichever label sprite is currently showing.
     */
    public void writeWinSimple(String s) {
        this.mLinePlay.setText(s);
    }
}
