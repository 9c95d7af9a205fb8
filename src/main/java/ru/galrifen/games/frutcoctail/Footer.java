/*
 * Builds and controls the footer message area of the screen. The constructor cuts all message
 * images from one atlas and hides them. initText creates the line and prize text fields and must
 * run before attachTo or writeLinePrize, which use them. The play and double animations share one
 * position and each method stops the other before starting, so at most one of them is shown.
 * showDoubleTo, showBonus and writeLinePrize switch which static message is visible.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class Footer
{

  public static final float BONUS_POS_X = 325.0F;
  public static final float BONUS_POS_Y = 509.0F;
  public static final float FOOTER_POS_X = 319.0F;
  public static final float FOOTER_POS_Y = 503.0F;
  public static final float TXT_PRIZE_POS_X = 353.0F;
  public static final float TXT_PRIZE_POS_Y = 528.0F;
  private final BaseGameActivity activity;
  public static final int FOOTER_MSG_SIZE_X = 134;
  public static final float TXT_LINE_POS_X = 426.0F;
  public static final float TXT_LINE_POS_Y = 508.0F;
  private final Sprite bonusSprite;
  private final Sprite doubleToSprite;
  private final Sprite lineprizeSprite;
  private final AnimatedSprite playSprite;
  private final AnimatedSprite doubleSprite;
  private boolean animationRun = false;
  private ChangeableText mLine;
  private ChangeableText mPrize;

  public Footer(BaseGameActivity activity, BitmapTextureAtlas footerTextureAtlas)
  {
    this.activity = activity;

    // Images sit side by side along the atlas top row, at x = 0, 134, 268, 402 and 670. The play
    // strip is two frames spanning 402 to 670, so each frame is 134 px wide.
    this.bonusSprite = new Sprite(BONUS_POS_X, BONUS_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/bonus.png", 0, 0));

    this.doubleToSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/double_to.png", FOOTER_MSG_SIZE_X, 0));

    this.lineprizeSprite = new Sprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createFromAsset(footerTextureAtlas, activity, "data/msg/lineprize.png", 268, 0));

    this.playSprite = new AnimatedSprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(footerTextureAtlas, activity, "data/msg/play.png", 402, 0, 2, 1));

    this.doubleSprite = new AnimatedSprite(FOOTER_POS_X, FOOTER_POS_Y, BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(footerTextureAtlas, activity, "data/msg/double.png", 670, 0, 2, 1));

    this.playSprite.setVisible(false);
    this.bonusSprite.setVisible(false);
    this.lineprizeSprite.setVisible(false);
    this.doubleSprite.setVisible(false);
    this.doubleToSprite.setVisible(false);
  }

  /**
   * The line field holds one character and the prize field holds up to six.
   */
  public void initText(Font font) {
    this.mLine = new ChangeableText(TXT_LINE_POS_X, TXT_LINE_POS_Y, font, "", 1);
    this.mPrize = new ChangeableText(TXT_PRIZE_POS_X, TXT_PRIZE_POS_Y, font, "", 6);
  }

  /**
   * Children are drawn in the order they are attached, so the play and double animations are drawn
   * over the static messages and texts.
   */
  public void attachTo(Scene scene) {
    scene.attachChild(this.lineprizeSprite);
    scene.attachChild(this.mLine);
    scene.attachChild(this.mPrize);
    scene.attachChild(this.doubleToSprite);
    scene.attachChild(this.bonusSprite);
    scene.attachChild(this.doubleSprite);
    scene.attachChild(this.playSprite);
  }

  public void showDoubleTo()
  {
    stopAnimatePlay();
    stopAnimateDouble();

    this.bonusSprite.setVisible(false);
    this.doubleToSprite.setVisible(true);
  }

  /**
   * The running check keeps repeated calls from restarting the animation; frames switch every 150
   * ms and loop.
   */
  public void animatePlay()
  {
    stopAnimateDouble();

    if (!this.playSprite.isAnimationRunning()) {
      if (!this.playSprite.isVisible()) {
        this.playSprite.setVisible(true);
      }

      this.playSprite.animate(150L, true);
    }
  }

  public void stopAnimatePlay()
  {
    if (this.playSprite.isAnimationRunning()) {
      this.playSprite.stopAnimation();
    }

    this.playSprite.setVisible(false);
  }

  public void animateDouble()
  {
    stopAnimatePlay();

    if (!this.doubleSprite.isAnimationRunning()) {
      if (!this.doubleSprite.isVisible()) {
        this.doubleSprite.setVisible(true);
      }

      this.doubleSprite.animate(150L, true);
    }
  }

  public void stopAnimateDouble()
  {
    if (this.doubleSprite.isAnimationRunning()) {
      this.doubleSprite.stopAnimation();
    }

    this.doubleSprite.setVisible(false);
  }

  public void showBonus()
  {
    if (!this.bonusSprite.isVisible())
      this.bonusSprite.setVisible(true);
  }

  /**
   * This shows the line-and-prize message in place of the bonus and double-to messages. The double
   * animation is not stopped here, so it can stay visible alongside.
   */
  public void writeLinePrize(String line, String prize)
  {
    stopAnimatePlay();
    this.bonusSprite.setVisible(false);
    this.doubleToSprite.setVisible(false);

    if (!this.lineprizeSprite.isVisible()) {
      this.lineprizeSprite.setVisible(true);
    }

    this.mLine.setText(line);
    this.mPrize.setText(prize);
  }
}
