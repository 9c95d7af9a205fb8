/*
 * Draws the numbers of the double round and the bonus roulette as five changeable texts in one
 * white, bold, monospace font. The constructor creates and loads the font. initTextObjects must
 * run before any write method, because the text fields stay null until then. Each write replaces
 * the whole text of one field; writeCredit reads the credit from the activity itself, and the
 * others take a ready string.
 */
package ru.galrifen.games.frutcoctail;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontLibrary;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The texts of the double round and the bonus roulette: credit, stake, prize, double-to figure
 * and step. Unlike HeaderText it builds and loads its own font in its own atlas.
 */
public class CardsText extends Entity {

    public static final float CREDIT_POS_X = 390.0f;
    public static final float INPUT_POS_X = 106.0f;
    public static final float PRIZE_POS_X = 240.0f;
    public static final float TXT_POS_Y = 202.0f;
    public static final float STEP_POS_Y = 227.0f;
    /** The x of the two attempt counters in the roulette. */
    public static final float[] STAR_POS_X = { 30.0f, 430.0f };
    /** Figures up to the largest int. */
    private static final int MAX_CHARS = 10;

    private final BaseGameActivity activity;
    private final FontLibrary mFontLib = new FontLibrary(1);
    private ChangeableText mCredit;
    private ChangeableText mInput;
    private ChangeableText mPrize;
    private ChangeableText mDoubleTo;
    private ChangeableText mStep;

    public CardsText(final BaseGameActivity activity) {
        this.activity = activity;
        // A 256 by 256 atlas holds the glyphs, and the font uses HeaderText's size.
        BitmapTextureAtlas fontTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFontLib.put(0, new Font(fontTextureAtlas, Typeface.create(Typeface.MONOSPACE, Typeface.BOLD),
                HeaderText.FONT_SIZE, true, Color.WHITE));
        // The texture and the font must both be loaded before the texts are drawn.
        activity.getEngine().getTextureManager().loadTexture(fontTextureAtlas);
        activity.getEngine().getFontManager().loadFonts(this.mFontLib);
    }

    public FontLibrary getFontLibrary() {
        return this.mFontLib;
    }

    public void initTextObjects() {
        Font font = this.mFontLib.get(0);
        // Every text is created empty, with room for MAX_CHARS characters fixed at creation.
        this.mCredit = new ChangeableText(CREDIT_POS_X, TXT_POS_Y, font, "", MAX_CHARS);
        this.mInput = new ChangeableText(INPUT_POS_X, TXT_POS_Y, font, "", MAX_CHARS);
        this.mPrize = new ChangeableText(PRIZE_POS_X, TXT_POS_Y, font, "", MAX_CHARS);
        // The step line sits under the prize, 25 units lower.
        this.mStep = new ChangeableText(PRIZE_POS_X, STEP_POS_Y, font, "", MAX_CHARS);
        // The double-to figure uses the footer's prize position instead of the row at y 202.
        this.mDoubleTo = new ChangeableText(Footer.TXT_PRIZE_POS_X, Footer.TXT_PRIZE_POS_Y, font, "", MAX_CHARS);
        attachChild(this.mCredit);
        attachChild(this.mInput);
        attachChild(this.mPrize);
        attachChild(this.mStep);
        attachChild(this.mDoubleTo);
    }

    public void attachTo(Scene scene) {
        scene.attachChild(this);
    }

    public void writeCredit() {
        // The activity must be a FrutCoctailActivity; the credit is read at call time.
        this.mCredit.setText("" + ((FrutCoctailActivity) this.activity).mCredit);
    }

    public void writeInput(String s) {
        this.mInput.setText(s);
    }

    public void writePrize(String s) {
        this.mPrize.setText(s);
    }

    public void writeDoubleTo(String s) {
        this.mDoubleTo.setText(s);
    }

    public void writeStep(String s) {
        this.mStep.setText(s);
    }
}
