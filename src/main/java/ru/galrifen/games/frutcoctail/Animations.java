/*
 * Builds, for one game type, a set of animated sprites cut from tile sheets packed into a single
 * texture atlas, then hides them all and loads the atlas. Each AnimationTypes key maps to one
 * sprite and one frame duration; only Main and Cards fill these maps, so other game types get no
 * sprites on an atlas sized by type. After construction attachTo adds the sprites to a scene,
 * animate shows and starts one, and stopAnimate stops and hides it. The double win and loss
 * sprites pull their message sprites along in both directions, and setX and set show the first
 * frame without animating.
 */
package ru.galrifen.games.frutcoctail;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Animations {
	
    /**
     * Per-frame duration in milliseconds passed to AnimatedSprite.animate, also used for any type
     * without its own speed entry.
     */
    private final static int DEFAULT_SPEED = 200;
	
    /**
     * Fixed scene coordinates of each sprite; animate(type, x) and setX can move X, but Y always
     * stays at these values.
     */
    public final static float MAIN_ICE_POS_X = 0f;
    public final static float MAIN_ICE_POS_Y = 491f;
	public final static float MAIN_SEESLOT_POS_X = 104f;
	public final static float MAIN_SEESLOT_POS_Y = 475f;
	public final static float MAIN_SETSLOT_POS_X = 106f;
	public final static float MAIN_SETSLOT_POS_Y = 476f;
	public final static float MAIN_AROUND_POS_X = 169f;
	public final static float MAIN_AROUND_POS_Y = 499f;
	public final static float MAIN_CLOSE_POS_X = 165f;
	public final static float MAIN_CLOSE_POS_Y = 499f;
	
	/**
	 * The win and loss animations share one position, and the two messages share another.
	 */
	public final static float DOUBLE_LOSS_POS_X = 104f;
	public final static float DOUBLE_LOSS_POS_Y = 490f;
	public final static float LOSS_MSG_POS_X = 206f;
	public final static float LOSS_MSG_POS_Y = 471f;
	
	/**
	 * One atlas holds every region; the offsets below are picked by hand, so a new sheet needs a
	 * free area inside this atlas's size.
	 */
	private final BitmapTextureAtlas animTextureAtlas;
	private final BaseGameActivity activity;
	private Map<AnimationTypes, AnimatedSprite> animations;
	private Map<AnimationTypes, Integer> speed;
	private boolean isHelm = false;
	
	public boolean isHelm() {
		return isHelm;
	}

	public void setHelm(boolean bHelm) {
		this.isHelm = bHelm;
	}

	public Animations(BaseGameActivity activity, GameType gameType) {
		this.activity = activity;
		
		// 256 by 256 is used for any game type not listed in the switch.
		int xSize = 256;
		int ySize = 256;
		
		switch (gameType) {
			case Main:
				xSize = 1024;
				ySize = 512;
				break;
			case Check:
				xSize = 1024;
				ySize = 512;
				break;
			case Cards:
				xSize = 1024;
				ySize = 512;
				break;
			// Roulette gets the largest atlas, 2048 by 1024, although no sprites are created for
			// it here.
			case Roulette:
				xSize = 2048;
				ySize = 1024;
				break;
		}
		this.animTextureAtlas =  new BitmapTextureAtlas (xSize, ySize, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		animations = new HashMap<AnimationTypes, AnimatedSprite>();
		speed = new HashMap<AnimationTypes, Integer>();

		switch (gameType) {
			case Main:

				// 7 * 1
				animations.put(AnimationTypes.EYE_AROUND, new AnimatedSprite(MAIN_AROUND_POS_X, MAIN_AROUND_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/EyeAround.png", 0, 0, 7, 1)));
				// Every sprite has a speed entry under the same key; animate reads it on each
				// call.
				speed.put(AnimationTypes.EYE_AROUND, new Integer(DEFAULT_SPEED));
				
				// 10 * 1
				animations.put(AnimationTypes.EYE_CLOSE, new AnimatedSprite(MAIN_CLOSE_POS_X, MAIN_CLOSE_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/CloseEye.png", 203, 0, 10, 1)));
				speed.put(AnimationTypes.EYE_CLOSE, new Integer(DEFAULT_SPEED));
				
				// 5 * 2
				animations.put(AnimationTypes.SEESLOT, new AnimatedSprite(MAIN_SEESLOT_POS_X, MAIN_SEESLOT_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/seeslot.png", 0, 24, 5, 2)));
				speed.put(AnimationTypes.SEESLOT, new Integer(DEFAULT_SPEED));
	
				// 7 * 1
				animations.put(AnimationTypes.SETSLOT, new AnimatedSprite(MAIN_SETSLOT_POS_X, MAIN_SETSLOT_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/setslot.png", 0, 128 + 52 + 8, 7, 1)));
				speed.put(AnimationTypes.SETSLOT, new Integer(DEFAULT_SPEED));
				
				// 4 * 2
				animations.put(AnimationTypes.ICE, new AnimatedSprite(MAIN_ICE_POS_X, MAIN_ICE_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/ice.png", 0, 270, 4, 2)));
				speed.put(AnimationTypes.ICE, new Integer(DEFAULT_SPEED));
				
				break;
			case Cards:
				
				// Проигрыш (сообщение): 5 * 1
				animations.put(AnimationTypes.DOUBLE_LOSS_MSG, new AnimatedSprite(LOSS_MSG_POS_X, LOSS_MSG_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/msg/loss.png", 0, 0, 5, 1)));
				speed.put(AnimationTypes.DOUBLE_LOSS_MSG, new Integer(150));
				
				// Выигрыш (сообщение): 5 * 1
				animations.put(AnimationTypes.DOUBLE_WIN_MSG, new AnimatedSprite(LOSS_MSG_POS_X, LOSS_MSG_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/msg/win_msg.png", 0, 50, 5, 1)));
				speed.put(AnimationTypes.DOUBLE_WIN_MSG, new Integer(150));
				
				// Выигрыш: 9 * 1
				animations.put(AnimationTypes.DOUBLE_WIN, new AnimatedSprite(DOUBLE_LOSS_POS_X, DOUBLE_LOSS_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/double/anim/win.png", 0, 100, 9, 1)));
				speed.put(AnimationTypes.DOUBLE_WIN, new Integer(150));
				
				// Проигрыш: 10 * 1
				animations.put(AnimationTypes.DOUBLE_LOSS, new AnimatedSprite(DOUBLE_LOSS_POS_X, DOUBLE_LOSS_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/double/anim/lose.png", 52 * 9, 100, 10, 1)));
				speed.put(AnimationTypes.DOUBLE_LOSS, new Integer(150));
				
				// 4 * 2
				animations.put(AnimationTypes.ICE, new AnimatedSprite(MAIN_ICE_POS_X, MAIN_ICE_POS_Y, 
						BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.animTextureAtlas, activity, "data/animation/ice_dbl.png", 0, 168, 4, 2)));
				speed.put(AnimationTypes.ICE, new Integer(DEFAULT_SPEED));
				
				break;
		}
		
		// Every sprite starts hidden; animate, setX and set make them visible.
		for (Iterator<AnimatedSprite> m_it = animations.values().iterator(); m_it.hasNext();) {
			m_it.next().setVisible(false);
		  };
		
		// The atlas is loaded only after all its regions have been created.
		this.activity.getEngine().getTextureManager().loadTexture(this.animTextureAtlas);
	}
	
	/**
	 * Attaches every created sprite, still hidden, so that later animate calls have something
	 * drawn on the scene.
	 */
	public void attachTo(Scene scene) {
		for (Iterator<AnimationTypes> m_it = animations.keySet().iterator(); m_it.hasNext();)
			  scene.attachChild(animations.get(m_it.next()));
	}
	/**
	 * Moves the sprite to the given X and starts it; a type with no sprite does nothing.
	 */
	public void animate(AnimationTypes type, float x) { // свой х
		AnimatedSprite sprite = this.animations.get(type);
		if (sprite != null) {
			sprite.setPosition(x, sprite.getY());
			animate(type);
		}
	}
	public void animate(AnimationTypes type) {
		// A type without a speed falls back to DEFAULT_SPEED.
		int speed = (this.speed.get(type) == null ? DEFAULT_SPEED : this.speed.get(type).intValue()); 
		// Only the eye, seeslot and ice animations loop; the win, loss and message animations play
		// once.
		boolean loop = false;
		AnimatedSprite sprite;
		
		switch (type) {
			case EYE_AROUND:
			case EYE_CLOSE:
			case SEESLOT:
			case ICE:
				loop = true;
				break;
		}
		
		sprite = this.animations.get(type);
		if (sprite != null) {
			// A running animation is left alone, so repeated calls do not restart it, yet the
			// linked message is still triggered below.
			if (!sprite.isAnimationRunning()){
				if (!sprite.isVisible()) sprite.setVisible(true);
				sprite.animate(speed, loop);
			}
			// Each result sprite also starts its message sprite, which then runs at its own speed
			// of 150.
			switch (type) {
				case DOUBLE_LOSS:
					animate(AnimationTypes.DOUBLE_LOSS_MSG);
					break;
				case DOUBLE_WIN:
					animate(AnimationTypes.DOUBLE_WIN_MSG);
					break;
			}
		}
	}
	/**
	 * The sprite is hidden even when its animation has already finished.
	 */
	public void stopAnimate(AnimationTypes type) {
		AnimatedSprite sprite = this.animations.get(type);
		if (sprite != null) {
			if (sprite.isAnimationRunning())
				sprite.stopAnimation();
			sprite.setVisible(false);
 // The paired message sprite is stopped and hidden too, mirroring animate.
 switch (type) {
	 case DOUBLE_LOSS:
		 stopAnimate(AnimationTypes.DOUBLE_LOSS_MSG);
		 break;
	 case DOUBLE_WIN:
		 stopAnimate(AnimationTypes.DOUBLE_WIN_MSG);
		 break;
 }
		}
	}
	
	/**
	 * A message sprite can be stopped twice, once through its result sprite and once as its own
	 * key; the second call just hides it again.
	 */
	public void stopAnimateAll() {
		for (Iterator<AnimationTypes> m_it = this.animations.keySet().iterator(); m_it.hasNext();)
			stopAnimate(m_it.next());
	}

	/**
	 * Only the exact key is kept: excepting DOUBLE_WIN still stops DOUBLE_WIN_MSG, and excepting a
	 * message does not keep it, because stopping its result sprite stops it too.
	 */
	public void stopAnimateExcept(AnimationTypes except) {
		for (Iterator<AnimationTypes> m_it = this.animations.keySet().iterator(); m_it.hasNext();) {
			AnimationTypes type = m_it.next();
			if (except != type)
				stopAnimate(type);
		}
	}
	
	public float getX(AnimationTypes type) {
		AnimatedSprite sprite = this.animations.get(type);
		// Returns -200 when this game type has no sprite for the key.
		return sprite == null ? -200 : sprite.getX();
	}
	/**
	 * Shows frame 0 at the new X without starting the animation.
	 */
	public void setX(AnimationTypes type, float x) { // свой х 
		AnimatedSprite sprite = this.animations.get(type);
		if (sprite != null) {
			sprite.setCurrentTileIndex(0);
			sprite.setPosition(x, sprite.getY());
			sprite.setVisible(true);
		}
	}
	/**
	 * Like setX, but the sprite keeps its current position.
	 */
	public void set(AnimationTypes type) {
		AnimatedSprite sprite = this.animations.get(type);
		if (sprite != null) {
			sprite.setCurrentTileIndex(0);
			sprite.setVisible(true);
		}
	}
	
}
