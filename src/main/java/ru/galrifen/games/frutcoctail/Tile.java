/*
 * A reel symbol sprite that carries its value, an index into NAMES. Reels builds one texture
 * region per name and compares tile values to decide when a sprite must be replaced.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * One symbol on a reel; its value indexes NAMES.
 */
public class Tile extends Sprite {

    public static final String[] NAMES = { "cherry", "lemon", "orange", "plum", "pear", "watermelon", "strawberry", "cocktail" };
    /** The scatter symbol that starts the bonus roulette; it pays nothing on a line. */
    public static final int BONUS = 7;

    /**
     * Fixed for the tile's life; a new symbol means a new Tile.
     */
    private final int vol;

    public Tile(float x, float y, TextureRegion region, int vol) {
        super(x, y, region);
        this.vol = vol;
    }

    public int getVol() {
        return vol;
    }

    public static String getTypeFromVol(int vol) {
        // Values outside 0 to 7, such as an exit lamp's -1, give none.
        return vol >= 0 && vol < NAMES.length ? NAMES[vol] : "none";
    }
}
