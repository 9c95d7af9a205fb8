/*
 * A one-row variant of Reels for the bonus roulette: three reels with one symbol each, reusing the
 * base spin logic. The frame sprites are not children of this entity; ramkaAttachTo must put them
 * on a scene before showRamka can make one visible. getFieldMatrix turns the base 1 x 3 field into
 * a 3 x 1 copy with one row per reel.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The three reels of the bonus roulette, one symbol on show each, with a frame that marks a
 * paying reel.
 */
public class RouletteReels extends Reels {

    public static final float[] REEL_POS_X = { 96f, 192f, 288f };
    public static final float REEL_POS_Y = 200f;
    /** The frame image sits after the symbol images in the atlas. */
    private static final int RAMKA_SLOT_X = Tile.NAMES.length * TILE_SIZE_X;

    private final Sprite[] ramka = new Sprite[REEL_POS_X.length];

    public RouletteReels(BaseGameActivity activity, BitmapTextureAtlas tileTextureAtlas) {
        // One row, so the base field is 1 x 3 and showStrips draws only row 0.
        super(activity, tileTextureAtlas, REEL_POS_X, REEL_POS_Y, 1);
        // With 8 symbols of 96 px, the frame region starts at x 768 of the shared atlas.
        TextureRegion ramkaTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tileTextureAtlas, activity,
                "data/bonus1/ramka.png", RAMKA_SLOT_X, 0);
        for (int i = 0; i < this.ramka.length; i++) {
            // Each frame sits 4 px up and left of its reel; deepCopy gives each sprite its own
            // region.
            this.ramka[i] = new Sprite(REEL_POS_X[i] - 4f, REEL_POS_Y - 4f, ramkaTexture.deepCopy());
            this.ramka[i].setVisible(false);
        }
    }

    public void ramkaAttachTo(Scene scene) {
        for (Sprite sprite : this.ramka)
            scene.attachChild(sprite);
    }

    /**
     * index is the reel, 0 to 2; a frame stays lit until hideRamka.
     */
    public void showRamka(int index) {
        this.ramka[index].setVisible(true);
    }

    public void hideRamka() {
        for (Sprite sprite : this.ramka)
            sprite.setVisible(false);
    }

    /**
     * One row per reel, column 0 the symbol it shows.
     */
    @Override
    public FieldMatrix getFieldMatrix() {
        // A new matrix is built on each call, so writes to it never reach the reels; reels showing
        // 4, 7, 0 give the rows (4), (7), (0). bonusNumInField still reads the base 1 x 3 field
        // directly.
        FieldMatrix reels = super.getFieldMatrix();
        FieldMatrix matrix = new FieldMatrix(REEL_POS_X.length, 1);
        for (int i = 0; i < REEL_POS_X.length; i++)
            matrix.setVolume(i, 0, reels.getVolume(0, i));
        return matrix;
    }
}
