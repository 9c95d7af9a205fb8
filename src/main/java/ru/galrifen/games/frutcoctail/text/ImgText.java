/*
 * Draws a number as a row of digit sprites. The constructor loads 0.png to 9.png from fontDir into
 * an atlas of its own. writeText clears the previous sprites and attaches a new sprite for each
 * digit at x + i * charStep, so each call replaces the text on show. attachTo puts the whole
 * entity on a scene.
 */
package ru.galrifen.games.frutcoctail.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Digits drawn from the images 0.png to 9.png of a font folder, at most maxChars of them,
 * charStep apart.
 */
public class ImgText extends Entity {

    /** Digit images are at most 25 px wide and 32 px high. */
    private static final int DIGIT_SLOT_X = 25;

    private final TextureRegion[] digits = new TextureRegion[10];
    private final int maxChars;
    private final float x;
    private final float y;
    private final float charStep;

    public ImgText(BaseGameActivity activity, String fontDir, int maxChars, float x, float y, float charStep) {
        this.maxChars = maxChars;
        this.x = x;
        this.y = y;
        this.charStep = charStep;
        // 256 px holds ten 25 px slots (250 px) side by side.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        for (int i = 0; i < this.digits.length; i++)
            this.digits[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, fontDir + i + ".png", i * DIGIT_SLOT_X, 0);
        activity.getEngine().getTextureManager().loadTexture(atlas);
    }

    public void attachTo(Scene scene) {
        scene.attachChild(this);
    }

    public void writeText(String s) {
        // Removes the previous digits first; each write creates fresh sprites.
        reset();
        // Only the first maxChars characters are used, so 12345 with maxChars 3 shows 123; a
        // non-digit keeps its slot but draws nothing, so 1,2 puts the 2 at x + 2 * charStep.
        for (int i = 0; i < s.length() && i < this.maxChars; i++)
            if (Character.isDigit(s.charAt(i)))
                attachChild(new Sprite(this.x + i * this.charStep, this.y, this.digits[s.charAt(i) - '0']));
    }

    public void reset() {
        // Detaches the first child again and again until none remain.
        while (getChildCount() > 0)
            detachChild(getChild(0));
    }
}
