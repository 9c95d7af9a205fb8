/*
 * Drives the slot reels. Each reel turns a strip of 24 random symbols, and showStrips copies the
 * symbols at each strip's position into both the tile sprites and the shared FieldMatrix that
 * Lines reads. initReels fills the strips and must come first, since tiles stay null until then.
 * animateReels starts a spin, which onManagedUpdate advances step by step until every reel has
 * stopped; shuffleReels deals new strips without changing what is on show. status tells where a
 * spin stands, and the bonus blink runs only while no spin is running.
 */
package ru.galrifen.games.frutcoctail;

import java.util.Random;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The main game's reels: 5 reels of 3 visible rows over the play window (camera y 199 to 559).
 * Each reel turns a random strip of symbols; a spin moves every strip one symbol down per step and
 * stops the reels one after another.
 */
public class Reels extends Entity {

    public static final int TILE_SIZE_X = 96;
    public static final int TILE_SIZE_Y = 120;
    public static final float REELS_POS_Y = 199f;
    /**
     * Column x positions, one TILE_SIZE_X apart; their count sets the number of reels.
     */
    private static final float[] MAIN_REELS_POS_X = { 0f, 96f, 192f, 288f, 384f };
    private static final int STRIP_LENGTH = 24;
    /**
     * One symbol step every 0.05 s, so a turning reel moves 20 symbols a second.
     */
    private static final float STEP_TIME = 0.05f;
    private static final float FIRST_STOP_TIME = 1.0f;
    /**
     * Reel i stops at 1.0 + 0.4 * i s, so the fifth reel stops at 2.6 s.
     */
    private static final float NEXT_STOP_TIME = 0.4f;
    /**
     * Blink half-period: bonus tiles are hidden for 0.3 s, then shown for 0.3 s.
     */
    private static final float BONUS_BLINK_TIME = 0.3f;

    /**
     * initReels and shuffleReels set READY, animateReels sets RUN, and onManagedUpdate sets
     * CHECKWIN once the last reel stops.
     */
    public ReelsStatus status = ReelsStatus.INIT;
    private final TextureRegion[] tileTextures = new TextureRegion[Tile.NAMES.length];
    private final float[] reelsPosX;
    private final float reelsPosY;
    /**
     * Cell (row, reel), rewritten in place by showStrips, so anyone holding it sees every step.
     */
    final FieldMatrix matrix;
    /**
     * tiles[row][reel]; all null until the first showStrips.
     */
    private final Tile[][] tiles;
    private final int[][] strips;
    /**
     * The strip index shown on the top row; row r shows index (stripPos + r) % 24.
     */
    private final int[] stripPos;
    private final Random rnd = new Random();
    private float runTime;
    private float stepTime;
    /**
     * Read only while status is not RUN.
     */
    private boolean bonusAnimation = false;
    private float bonusTime;

    public Reels(BaseGameActivity activity, BitmapTextureAtlas tileTextureAtlas) {
        this(activity, tileTextureAtlas, MAIN_REELS_POS_X, REELS_POS_Y, 3);
    }

    /**
     * Every symbol image sits in one row of the atlas, TILE_SIZE_X apart.
     */
    protected Reels(BaseGameActivity activity, BitmapTextureAtlas tileTextureAtlas, float[] reelsPosX, float reelsPosY, int rows) {
        // Symbol i's region starts at x = i * 96, so the atlas must hold eight 96 px slots in one
        // row.
        for (int i = 0; i < this.tileTextures.length; i++)
            this.tileTextures[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tileTextureAtlas, activity,
                    "data/tiles/" + Tile.NAMES[i] + ".png", i * TILE_SIZE_X, 0);
        this.reelsPosX = reelsPosX;
        this.reelsPosY = reelsPosY;
        this.matrix = new FieldMatrix(rows, reelsPosX.length);
        this.tiles = new Tile[rows][reelsPosX.length];
        this.strips = new int[reelsPosX.length][STRIP_LENGTH];
        this.stripPos = new int[reelsPosX.length];
    }

    public void initReels() {
        for (int reel = 0; reel < this.strips.length; reel++)
            for (int i = 0; i < STRIP_LENGTH; i++)
                this.strips[reel][i] = this.rnd.nextInt(Tile.NAMES.length);
        showStrips();
        this.status = ReelsStatus.READY;
    }

    public FieldMatrix getFieldMatrix() {
        return this.matrix;
    }

    /**
     * Leaves the strips and positions as they are; a spin only rotates what initReels or
     * shuffleReels dealt.
     */
    public void animateReels() {
        this.runTime = 0;
        this.stepTime = 0;
        this.status = ReelsStatus.RUN;
    }

    /**
     * New random strips for the next spin. The symbols on show are written into them at the
     * strips' positions, so the field stays as it is until the reels move.
     */
    public void shuffleReels() {
        int[][] field = this.matrix.getMatrix();
        for (int reel = 0; reel < this.strips.length; reel++)
            for (int i = 0; i < STRIP_LENGTH; i++) {
                // row is the field row that index i falls on at the current position; with
                // stripPos 22, i = 0 falls on row 2, the inverse of showStrips' (stripPos + row) %
                // 24.
                int row = (i - this.stripPos[reel] + STRIP_LENGTH) % STRIP_LENGTH;
                // Indices that fall off the field (row 3 and beyond) get fresh random symbols.
                this.strips[reel][i] = row < field.length ? field[row][reel] : this.rnd.nextInt(Tile.NAMES.length);
            }
        this.status = ReelsStatus.READY;
    }

    public int bonusNumInField() {
        // Counts bonus symbols anywhere in the field, whether on a payline or not.
        int count = 0;
        for (int[] row : this.matrix.getMatrix())
            for (int vol : row)
                if (vol == Tile.BONUS)
                    count++;
        return count;
    }

    public boolean bonusInField(int num) {
        // True when at least num bonus symbols are on show; a num of 0 is always true.
        return bonusNumInField() >= num;
    }

    public void animateBonus() {
        // Restarts the blink clock so the bonus tiles begin hidden.
        this.bonusTime = 0;
        this.bonusAnimation = true;
    }

    public void stopAnimateBonus() {
        this.bonusAnimation = false;
        // Shows every tile again, since the blink may have left bonus tiles hidden.
        for (Tile[] row : this.tiles)
            for (Tile tile : row)
                tile.setVisible(true);
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        if (this.status == ReelsStatus.RUN) {
            this.runTime += secondsElapsed;
            this.stepTime += secondsElapsed;
            // A long frame runs several steps: 0.12 s with no carry gives two steps and leaves
            // 0.02 s for the next frame.
            while (this.stepTime >= STEP_TIME) {
                this.stepTime -= STEP_TIME;
                // Reel i turns until FIRST_STOP_TIME + i * NEXT_STOP_TIME, so they stop left to right.
                for (int reel = 0; reel < this.strips.length; reel++)
                    if (this.runTime < FIRST_STOP_TIME + reel * NEXT_STOP_TIME)
                        this.stripPos[reel] = (this.stripPos[reel] + STRIP_LENGTH - 1) % STRIP_LENGTH;
                // Lowering stripPos by one wraps 0 to 23 and moves every symbol down a row, with
                // the one above entering on top; stopped reels redraw unchanged.
                showStrips();
            }
            // At 2.6 s the fifth reel has stopped as well, so CHECKWIN means the field is final.
            if (this.runTime >= FIRST_STOP_TIME + (this.strips.length - 1) * NEXT_STOP_TIME)
                this.status = ReelsStatus.CHECKWIN;
        } else if (this.bonusAnimation) {
            this.bonusTime += secondsElapsed;
            // Tiles show when floor(bonusTime / 0.3) is odd: at 0.45 s the quotient is 1, so they
            // are visible.
            boolean visible = ((int) (this.bonusTime / BONUS_BLINK_TIME)) % 2 == 1;
            for (Tile[] row : this.tiles)
                for (Tile tile : row)
                    if (tile.getVol() == Tile.BONUS)
                        tile.setVisible(visible);
        }
    }

    /**
     * Puts the strips' symbols at their positions on show and into the field matrix.
     */
    private void showStrips() {
        for (int row = 0; row < this.tiles.length; row++)
            for (int reel = 0; reel < this.strips.length; reel++) {
                int vol = this.strips[reel][(this.stripPos[reel] + row) % STRIP_LENGTH];
                Tile tile = this.tiles[row][reel];
                // The matrix is written even when the tile is kept.
                this.matrix.setVolume(row, reel, vol);
                // A tile whose symbol hasn't changed is kept, so a step replaces only the sprites
                // whose value moved.
                if (tile != null && tile.getVol() == vol)
                    continue;
                if (tile != null)
                    detachChild(tile);
                this.tiles[row][reel] = new Tile(this.reelsPosX[reel], this.reelsPosY + row * TILE_SIZE_Y, this.tileTextures[vol], vol);
                attachChild(this.tiles[row][reel]);
            }
    }
}
