/*
 * Lays out twelve lamps in a loop of two rows and tracks which one is lit. resetRoulette lights
 * lamp 0, and moveNext advances one lamp with wrap-around. getCurrentVol and getCurrentWinVol read
 * the lit lamp's symbol and multiplier from the parallel tables VOLS and WIN_VOLS. The lamps draw
 * from an atlas of their own, loaded in the constructor.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The ring of symbol lamps round the roulette reels; one lamp is lit at a time. Each lamp has a
 * symbol value (Tile's values) and a multiplier; the -1 lamps end an attempt.
 */
public class RouletteSymbols extends Entity {

    /**
     * Indexed by lamp; -1 marks an exit lamp, which is drawn with the exit image.
     */
    public static final int[] VOLS = { 0, 1, 2, -1, 3, 4, 5, -1, 6, 7, 0, -1 };
    /**
     * The multiplier of the same lamp; exit lamps give 0.
     */
    public static final int[] WIN_VOLS = { 2, 3, 4, 0, 5, 8, 10, 0, 15, 20, 2, 0 };
    /** Lamps 0 to 5 run left to right along the top row, 6 to 11 back along the bottom row. */
    private static final int ROW_LAMPS = 6;
    private static final float LAMP_POS_X = 40f;
    private static final float LAMP_SHIFT_X = 70f;
    private static final float LAMP_TOP_POS_Y = 420f;
    private static final float LAMP_BOTTOM_POS_Y = 480f;

    private final AnimatedSprite[] lamps = new AnimatedSprite[VOLS.length];
    /**
     * Starts at 0, but no lamp is lit until resetRoulette.
     */
    private int current = 0;

    public RouletteSymbols(BaseGameActivity activity) {
        // 256 x 64: the normal lamp's two frames start at x 0, the exit lamp's at x 128.
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Tiles: off and lit.
        TiledTextureRegion lamp = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, "data/bonus1/lamp.png", 0, 0, 2, 1);
        TiledTextureRegion exit = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, "data/bonus1/lamp_exit.png", 128, 0, 2, 1);
        // The atlas must be loaded before the lamps can draw.
        activity.getEngine().getTextureManager().loadTexture(atlas);
        for (int i = 0; i < this.lamps.length; i++) {
            boolean top = i < ROW_LAMPS;
            // Top lamp i sits at x = 40 + 70 * i and bottom lamp i at 40 + 70 * (11 - i), so lamp
            // 6 sits under lamp 5 at x 390 and lamp 11 under lamp 0 at x 40.
            this.lamps[i] = new AnimatedSprite(LAMP_POS_X + LAMP_SHIFT_X * (top ? i : 2 * ROW_LAMPS - 1 - i),
                    top ? LAMP_TOP_POS_Y : LAMP_BOTTOM_POS_Y, (VOLS[i] == -1 ? exit : lamp).deepCopy());
            attachChild(this.lamps[i]);
        }
    }

    public void resetRoulette() {
        // When current is already 0, light(0) first dims lamp 0 and then lights it, so this works
        // on a fresh object too.
        light(0);
    }

    public void moveNext() {
        // Lamp 11 wraps to 0, so the ring runs without end.
        light((this.current + 1) % this.lamps.length);
    }

    public int getCurrentVol() {
        return VOLS[this.current];
    }

    public int getCurrentWinVol() {
        return WIN_VOLS[this.current];
    }

    private void light(int index) {
        // Dims before lighting; the other order would leave the lamp dark when index equals
        // current.
        this.lamps[this.current].setCurrentTileIndex(0);
        this.current = index;
        this.lamps[index].setCurrentTileIndex(1);
    }
}
