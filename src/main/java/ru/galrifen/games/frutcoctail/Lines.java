/*
 * Builds the nine payline sprites over the reels and reckons wins along them. selectLines marks
 * the first num lines as played, and showSelected and hideWin switch their visibility.
 * getWinVolume reads the live field from the activity's reels, writes each line's winVol and keeps
 * the indices of the paying lines for getWinLinesIndexArr. It reads whatever symbols the field
 * holds at the moment of the call.
 */
package ru.galrifen.games.frutcoctail;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The 9 paylines over the 5 x 3 field and their reckoning against the reels' field.
 */
public class Lines extends Entity {

    /** The row each line takes on reels 1 to 5. */
    public static final int[][] LINES = {
            { 1, 1, 1, 1, 1 }, { 0, 0, 0, 0, 0 }, { 2, 2, 2, 2, 2 },
            { 0, 1, 2, 1, 0 }, { 2, 1, 0, 1, 2 }, { 0, 0, 1, 2, 2 },
            { 2, 2, 1, 0, 0 }, { 1, 0, 0, 0, 1 }, { 1, 2, 2, 2, 1 } };
    /** Pays per line bet for 3, 4 and 5 of a kind, by symbol value; the bonus symbol pays nothing. */
    public static final int[][] PAYTABLE = {
            { 5, 10, 20 }, { 5, 15, 30 }, { 10, 20, 50 }, { 10, 30, 70 },
            { 15, 50, 100 }, { 20, 80, 200 }, { 50, 200, 500 }, { 0, 0, 0 } };
    /** Line images are 12 px high, stacked 16 px apart in the atlas. */
    private static final int LINE_SLOT_Y = 16;
    private static final float LINE_SHIFT_Y = 54f;

    private final BaseGameActivity activity;
    private final Line[] lines = new Line[LINES.length];
    /**
     * Indices of the lines that paid in the last getWinVolume call, in ascending order; empty
     * before the first call.
     */
    private int[] winLines = new int[0];

    public Lines(BaseGameActivity activity, BitmapTextureAtlas lineTextureAtlas) {
        this.activity = activity;
        for (int i = 0; i < LINES.length; i++) {
            // A sprite's y comes only from the row it takes on the first reel; its atlas slot is i
            // * 16, so the ninth line image sits at y 128.
            this.lines[i] = new Line(0, Reels.REELS_POS_Y + LINES[i][0] * Reels.TILE_SIZE_Y + LINE_SHIFT_Y,
                    BitmapTextureAtlasTextureRegionFactory.createFromAsset(lineTextureAtlas, activity,
                            "data/lines/line" + (i + 1) + ".png", 0, i * LINE_SLOT_Y), LINES[i]);
            attachChild(this.lines[i]);
        }
    }

    public Line getLine(int index) {
        return this.lines[index];
    }

    /**
     * The first num lines are played.
     */
    public void selectLines(int num) {
        for (int i = 0; i < this.lines.length; i++)
            this.lines[i].selected = i < num;
    }

    public void showSelected() {
        for (Line line : this.lines)
            line.setVisible(line.selected);
    }

    public void hideWin() {
        for (Line line : this.lines)
            line.setVisible(false);
    }

    /**
     * Reckons each played line from the first reel: the run of the same symbol pays from 3 of a
     * kind, times the bet per line. Returns the total.
     */
    public int getWinVolume(int betPerLine) {
        // The cast needs the activity to be a FrutCoctailActivity, and the field is read live
        // rather than copied.
        FieldMatrix field = ((FrutCoctailActivity) this.activity).getReels().getFieldMatrix();
        List<Integer> won = new ArrayList<Integer>();
        int total = 0;
        for (int i = 0; i < this.lines.length; i++) {
            int win = 0;
            if (this.lines[i].selected) {
                int[] rows = this.lines[i].rows;
                // The run starts with the symbol on the first reel; matches on later reels count
                // only while the run is unbroken.
                int vol = field.getVolume(rows[0], 0);
                int count = 1;
                // Example: rows 1,1,1,1,1 over the values 2,2,2,5,2 stops at count 3, so the fifth
                // 2 is ignored.
                while (count < rows.length && field.getVolume(rows[count], count) == vol)
                    count++;
                // Three of a kind reads column 0 of PAYTABLE, which gives 10 times betPerLine for
                // the example; the bonus value 7 pays 0.
                if (count >= 3)
                    win = PAYTABLE[vol][count - 3] * betPerLine;
            }
            // Every line, played or not, gets its winVol rewritten, so no win carries over from an
            // earlier call.
            this.lines[i].winVol = win;
            if (win > 0)
                won.add(i);
            total += win;
        }
        // winLines is replaced on each call, not appended to.
        this.winLines = new int[won.size()];
        for (int i = 0; i < this.winLines.length; i++)
            this.winLines[i] = won.get(i);
        return total;
    }

    /**
     * Returns the stored array itself, so a caller's writes change it.
     */
    public int[] getWinLinesIndexArr() {
        return this.winLines;
    }
}
