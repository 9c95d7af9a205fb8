/*
 * A card of the double round that the player picks by touch. Each card carries a value and its
 * place in the deck; the dealer card sits at index 0 and cannot be picked. A pick opens the card
 * and shows its marker, then locks the deck so no other card can be taken. It also switches off
 * the Start button of the Cards scene and moves the scene to CHECKWIN.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;

/**
 * A card of the double round. It shows its back; its face lies over the back as a child and is
 * shown once the card is open. The dealer card (index 0) shows its face from the start.
 */
public class Card extends Sprite {

    private final Sprite face;
    private final Sprite pick;
    private final int vol;
    private final int index;
    private boolean open = false;

    public Card(float x, float y, TextureRegion faceRegion, TextureRegion backRegion, TextureRegion[] pickRegions, int vol, int index) {
        super(x, y, backRegion);
        this.vol = vol;
        this.index = index;
        this.face = new Sprite(0, 0, faceRegion);
        this.face.setVisible(index == 0);
        // The pick marker sits under the card, CARDS_MARKER_SHIFT_X in from its left edge.
        this.pick = new Sprite(Deck.CARDS_MARKER_SHIFT_X, Deck.CARDS_MARKER_POS_Y - Deck.CARDS_POS_Y, pickRegions[0]);
        // Hidden until this card is picked.
        this.pick.setVisible(false);
        attachChild(this.face);
        attachChild(this.pick);
    }

    public void attachTo(Entity entity) {
        entity.attachChild(this);
    }

    public void detachFrom(Entity entity) {
        entity.detachChild(this);
    }

    public void hideCard() {
        // The face and marker are hidden with the card, since children are drawn only with a
        // visible parent.
        setVisible(false);
    }

    public int getVol() {
        return this.vol;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen() {
        // Marks the card open and shows its face; nothing here closes it again.
        this.open = true;
        this.face.setVisible(true);
    }

    /**
     * A pick card that is touched while the deck is not locked is the player's guess: it opens,
     * is marked, locks the deck and sends the Cards scene to CHECKWIN.
     */
    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        FrutCoctailActivity activity = (FrutCoctailActivity) SceneManager.getInstance().getActivity();
        // Returning false for a move or release, for the dealer card or for a locked deck leaves
        // the touch to other areas.
        if (!event.isActionDown() || this.index == 0 || activity.getDeck().isLocked())
            return false;
        setOpen();
        this.pick.setVisible(true);
        // Locked before the status changes, so a second touch in the same round finds the deck
        // locked.
        activity.getDeck().lockDeck();
        activity.getCardsButtons().Dectivate(BTNType.Start);
        activity.getSManager().play(Sounds.OPENCARD);
        SceneManager.getInstance().setSceneStatus(GameType.Cards, GameStatus.CHECKWIN);
        return true;
    }
}
