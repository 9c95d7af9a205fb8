/*
 * Builds the panel buttons from one texture atlas and routes their taps to the game. addButton
 * cuts a column of images for each button and places it along the panel. RegisterAndAttach must
 * then put every button into a scene so it can be drawn and touched. The activation methods switch
 * buttons between live and greyed out. A live button's tap acts on the activity's credit, bet,
 * lines and reels, or switches to the Cards scene.
 */
package ru.galrifen.games.frutcoctail;

import java.util.EnumMap;
import java.util.Map;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The row of buttons on the button panel (camera y 559 to 698). In the main scene they bet, pick
 * the lines, spin and double; in the Cards scene only Start is live and ends the double round.
 */
public class Buttons {

    public enum BTNType {
        Start, Double, Bet, Lines
    }

    /** Atlas slots: index gives the column, 128 px wide; normal, pressed and disabled the rows, 64 px high. */
    public static final int BTN_SLOT_X = 128;
    public static final int BTN_SLOT_Y = 64;
    public static final float BTN_POS_X = 4f;
    public static final float BTN_POS_Y = 597f;
    public static final float BTN_SHIFT_X = 120f;
    public static final int MAX_BET_PER_LINE = 10;
    /** The footer's line number holds one digit. */
    public static final int MAX_LINES = 9;

    /**
     * Holds one button per type, so adding a type again replaces its button; an EnumMap iterates
     * in declaration order.
     */
    private final Map<BTNType, Button> buttons = new EnumMap<BTNType, Button>(BTNType.class);

    public void addButton(int index, BTNType type, BitmapTextureAtlas atlas, BaseGameActivity activity, String[] images) {
        // images lists the normal, pressed and disabled image in that order, and Button reads the
        // first three.
        TextureRegion[] regions = new TextureRegion[images.length];
        for (int i = 0; i < images.length; i++)
            regions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, images[i], index * BTN_SLOT_X, i * BTN_SLOT_Y);
        // Screen x grows by 120 per index, so index 2 sits at 4 + 240 = 244; the activity must be
        // a FrutCoctailActivity.
        this.buttons.put(type, new Button(BTN_POS_X + index * BTN_SHIFT_X, BTN_POS_Y, regions, type, (FrutCoctailActivity) activity));
    }

    public Button getButton(BTNType type) {
        return this.buttons.get(type);
    }

    public void RegisterAndAttach(Scene scene) {
        for (Button button : this.buttons.values()) {
            scene.attachChild(button);
            // Touch areas must be registered as well as attached, or the scene never calls
            // onAreaTouched.
            scene.registerTouchArea(button);
        }
    }

    public void Activate() {
        for (Button button : this.buttons.values())
            button.setActive(true);
    }

    public void Activate(BTNType type) {
        // The type must have been added first, or get returns null.
        this.buttons.get(type).setActive(true);
    }

    public void Deactivate() {
        for (Button button : this.buttons.values())
            button.setActive(false);
    }

    public void Dectivate(BTNType type) {
        this.buttons.get(type).setActive(false);
    }

    /**
     * Shows its normal image; the pressed and disabled images lie over it as children and are
     * shown while it is held or inactive.
     */
    public static class Button extends Sprite {

        private final BTNType type;
        private final FrutCoctailActivity activity;
        private final Sprite pressed;
        private final Sprite disabled;
        private boolean active = true;

        Button(float x, float y, TextureRegion[] regions, BTNType type, FrutCoctailActivity activity) {
            // regions[0] is the normal image, which this sprite shows itself.
            super(x, y, regions[0]);
            this.type = type;
            this.activity = activity;
            // The children start at the button's own top-left corner, so they lie over it.
            this.pressed = new Sprite(0, 0, regions[1]);
            this.disabled = new Sprite(0, 0, regions[2]);
            this.pressed.setVisible(false);
            this.disabled.setVisible(false);
            attachChild(this.pressed);
            attachChild(this.disabled);
        }

        public boolean isActive() {
            return this.active;
        }

        void setActive(boolean active) {
            this.active = active;
            // Also hides the pressed image, so a button switched off while held does not stay
            // drawn as pressed.
            this.pressed.setVisible(false);
            this.disabled.setVisible(!active);
        }

        @Override
        public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
            // An inactive button still takes the touch, so no area under it gets it.
            if (!this.active)
                return true;
            if (event.isActionDown()) {
                this.pressed.setVisible(true);
            } else if (event.isActionUp()) {
                this.pressed.setVisible(false);
                // The click fires on release, not on press.
                onClick();
            }
            return true;
        }

        private void onClick() {
            FrutCoctailActivity a = this.activity;
            // In the Cards scene the other buttons do nothing, and Start sets the scene's status
            // to EXIT.
            if (SceneManager.getInstance().getCurrentType() == GameType.Cards) {
                if (this.type == BTNType.Start)
                    SceneManager.getInstance().setSceneStatus(GameType.Cards, GameStatus.EXIT);
                return;
            }
            switch (this.type) {
                case Start:
                    // Spin order: any pending win goes to the credit, the stake is paid, the
                    // credit is redrawn and the win lines are hidden. All buttons are switched off
                    // before the reels turn, so no second spin can start during this one.
                    a.takePrize();
                    a.payCredit();
                    a.getText().writeCredit();
                    a.getLines().hideWin();
                    a.getButtons().Deactivate();
                    a.getReels().animateReels();
                    break;
                case Double:
                    // Switched off before the scene changes.
                    a.getButtons().Deactivate();
                    SceneManager.getInstance().setScene(GameType.Cards);
                    break;
                case Bet:
                    collectPrize(a);
                    // Cycles from 1 to 10: 3 becomes 4, and 10 becomes 1.
                    a.mBetPerLine = a.mBetPerLine % MAX_BET_PER_LINE + 1;
                    a.getText().writeBetPerLine("" + a.mBetPerLine);
                    writeTotalBet(a);
                    break;
                case Lines:
                    collectPrize(a);
                    // Cycles from 1 to 9 in the same way, so 9 becomes 1; the chosen lines are
                    // selected and shown before the total is redrawn.
                    a.mLinePlay = a.mLinePlay % MAX_LINES + 1;
                    a.getLines().selectLines(a.mLinePlay);
                    a.getLines().showSelected();
                    a.getText().writeLinePlay();
                    writeTotalBet(a);
                    break;
            }
        }

        /**
         * A pending win goes to the credit, so there is nothing left to double.
         */
        private static void collectPrize(FrutCoctailActivity a) {
            a.takePrize();
            a.getText().writeCredit();
            // Double is switched off because the prize is gone.
            a.getButtons().Dectivate(BTNType.Double);
        }

        private static void writeTotalBet(FrutCoctailActivity a) {
            // Example: a bet of 3 on 9 lines makes a total of 27.
            a.mTotalBet = a.mBetPerLine * a.mLinePlay;
            a.getText().writeTotalBet();
        }
    }
}
