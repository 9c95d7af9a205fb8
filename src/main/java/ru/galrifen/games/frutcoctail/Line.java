/*
 * A payline sprite kept hidden until shown; Lines sets whether it is played and what it won on
 * each reckoning, and reads rows to walk it across the reels.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * One payline: the row it takes on each reel, whether it is played, and its win from the last
 * reckoning.
 */
public class Line extends Sprite {

    /**
     * rows[k] is the row the line crosses on reel k.
     */
    final int[] rows;
    boolean selected = false;
    int winVol = 0;

    public Line(float x, float y, TextureRegion region, int[] rows) {
        super(x, y, region);
        this.rows = rows;
        setVisible(false);
    }

    public int getWinVol() {
        return winVol;
    }

    public void showWin() {
        setVisible(true);
    }
}
