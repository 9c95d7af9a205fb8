/*
 * Runs a portrait slot-machine game on AndEngine with three scenes (main reels, card double-up and
 * roulette bonus) and keeps the player's credit balance across launches. The engine calls
 * onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order. onLoadResources
 * restores the saved credit and builds the atlases, button sets, text overlays and game objects.
 * onLoadScene registers each scene with the SceneManager singleton and fills it, and
 * onLoadComplete sets up the HTML banner and starts a background location-service thread. The
 * public fields mCredit, mTotalBet, mLinePlay and mWin are shared state that HeaderText's
 * no-argument writers read, and onDestroy writes the credit to a private file.
 */
package ru.galrifen.games.frutcoctail;

import android.graphics.Color;
import android.util.Log;
import android.webkit.WebView;

import com.Leadbolt.AdController;
import com.casinoapps1234.aussiefruitslotsfree.R;
import com.ralnevan.android.sdk.PersistentLocationManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class FrutCoctailActivity extends LayoutGameActivity implements Scene.IOnSceneTouchListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final int CAMERA_WIDTH = 480;
    /**
     * The 480 by 800 portrait camera defines the logical coordinates of every sprite placed below:
     * header at y 0, play area at 199, button panel at 559 and footer at 698.
     */
    private static final int CAMERA_HEIGHT = 800;
    /**
     * Starting balance, used when the score file can't be read and as the reset value in
     * payCredit.
     */
    public static final int INITIAL_CREDIT = 2000;
    /**
     * Replaced by readScore in onLoadResources before any text shows it, and written back by
     * saveScore in onDestroy.
     */
    public int mCredit = INITIAL_CREDIT;

    // ===========================================================
    // Fields
    // ===========================================================

    public static final String SCORE_FILE = "score";

    /**
     * Holds three regions: the header at atlas y 0, the footer at 200 and the button panel at 398,
     * stacked so they don't overlap.
     */
    private BitmapTextureAtlas HeaderFooterButtonpanelAtlas;
    /**
     * Assigned only in onLoadComplete, so showAd and hideAd rely on that callback having run.
     */
    private ScreenAdvertisement mAdvertisement;
    private BitmapTextureAtlas mFooterAtlas;
    private BitmapTextureAtlas mTextTextureAtlas;
    private BitmapTextureAtlas mTileTextureAtlas;
    private BitmapTextureAtlas mFontSmallTexture;
    private BitmapTextureAtlas mCardsTextureAtlas;
    protected Buttons mButtons;
    protected Buttons mCardsButtons;
    /**
     * Static, so the reels object is shared by every instance of the class; getReels returns it
     * through this.
     */
    protected static Reels mReels;
    protected Deck mDeck;
    /**
     * Kept equal to mBetPerLine * mLinePlay (set in initMainScene); payCredit subtracts it from
     * the credit.
     */
    public int mTotalBet = 0;
    private HeaderText mText;
    private CardsText mCardText;
    private Footer mFooter;
    private Footer mCardFooter;
    public int mValue = 0;
    public int mBetPerLine = 0;
    public int mLinePlay = 0;
    public int mWin = 0;
    public int mAttempt = 0;
    /**
     * Moves the pending win into the credit and clears it, so a second call adds nothing. Example:
     * credit 1990 and win 40 give credit 2030 and win 0.
     */
    public void takePrize() {
        mCredit += this.mWin;
        this.mWin = 0;
    }

    /**
     * Deducts the total bet, then refills the balance to INITIAL_CREDIT if fewer than 5 remain.
     * Example: credit 6 and bet 3 leave 3, which is below 5, so the credit becomes 2000.
     */
    public void payCredit() {
        this.mCredit -= mTotalBet;
        if (this.mCredit < 5)
            mCredit = INITIAL_CREDIT;
    }

    protected TimerHandler mainSceneTimer;
    private SManager mSManager;
    private Camera mCamera;
    private BitmapTextureAtlas mFontTexture;

    private BitmapTextureAtlas mCardsGameBackAtlas;

    private TextureRegion mBackgroundGame1TR;
    private TextureRegion mHeaderTR;
    private TextureRegion mMainTR;
    private TextureRegion mFooterTR;
    private TextureRegion mButtonpanelTR;

    private TextureRegion mBackgroundGame2TR;
    private BitmapTextureAtlas mBitmapMainTextureAtlas;
    private BitmapTextureAtlas mBonusGameBackAtlas;
    private BitmapTextureAtlas mBonusTileAtlas;
    private BitmapTextureAtlas mBitmapButtonsTextureAtlas;

    /**
     * Reels for the roulette bonus scene, built from mBonusTileAtlas in onLoadResources.
     */
    protected RouletteReels mRReels;
    private BitmapTextureAtlas mLineTextureAtlas;
    protected Lines mLines;


    private AdController myController;
    
    private PersistentLocationManager persistentLocationManager;
    

    public SManager getSManager() {
        return mSManager;
    }

    public RouletteReels getRouletteReels() {
        return mRReels;
    }

    public Deck getDeck() {
        return mDeck;
    }

    public Footer getFooter() {
        return mFooter;
    }

    public Footer getCardFooter() {
        return mCardFooter;
    }

    public Lines getLines() {
        return mLines;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public Engine onLoadEngine() {
        // Camera origin at 0,0, so sprite coordinates map directly onto the 480 by 800 view;
        // RatioResolutionPolicy scales it to the screen while keeping that ratio.
        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        return new Engine(
                new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera)
                        .setNeedsSound(true));
    }
    private static final String LOG_TAG = "ACTIVITY";

    /**
     * Reads the whole score file byte by byte, casting each byte to a char, and parses the text as
     * an int. A missing file, a read error or text that isn't a plain integer is caught and
     * logged, and the method returns INITIAL_CREDIT. Example: a file holding "1530" yields 1530.
     */
    private int readScore() {
        int score = INITIAL_CREDIT;
        try {
            FileInputStream fis = openFileInput(SCORE_FILE);
            StringBuffer sb = new StringBuffer("");
            int ch;
            while( (ch = fis.read()) != -1){  sb.append((char)ch); }
            fis.close();
            Log.d(LOG_TAG, "read SCORE_FILE["+SCORE_FILE+"]: " + sb.toString());
            score = Integer.parseInt(sb.toString());
        } catch (Exception e) {
            Log.w(LOG_TAG, "Can't read SCORE_FILE["+SCORE_FILE+"]: " + e.getMessage());
        }
        return score;
    }

    /**
     * Writes the credit as decimal text with MODE_PRIVATE, replacing the previous content, in the
     * same format readScore parses; failures are only logged.
     */
    private void saveScore(int score) {
        try {
            FileOutputStream fos = openFileOutput(SCORE_FILE, MODE_PRIVATE);
            fos.write(("" + score).getBytes());
            fos.close();
            Log.d(LOG_TAG, "save SCORE_FILE["+SCORE_FILE+"]: " + score);
        } catch (Exception e) {
            Log.w(LOG_TAG, "Can't save SCORE_FILE["+SCORE_FILE+"]: " + e.getMessage());
        }
    }
    @Override
    public void onLoadResources() {
        // Loaded first so that initMainScene, which runs later in onLoadScene, writes the restored
        // balance to the header.
        this.mCredit = readScore();
        // Every asset name passed to createFromAsset after this point is resolved under gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        this.mBitmapMainTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTileTextureAtlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mLineTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mTextTextureAtlas = new BitmapTextureAtlas(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFooterAtlas = new BitmapTextureAtlas(1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        HeaderFooterButtonpanelAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mHeaderTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.HeaderFooterButtonpanelAtlas, this, "header.png", 0, 0);
        this.mFooterTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.HeaderFooterButtonpanelAtlas, this, "transperent.png", 0, 200);
        this.mButtonpanelTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.HeaderFooterButtonpanelAtlas, this, "buttons/buttons.png", 0, 398);
        this.mMainTR=  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapMainTextureAtlas, this, "back.png",0, 0);
        this.mBitmapButtonsTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Index of each button in its set, 0 to 3; the last addButton call uses it without
        // incrementing.
        int btnIndex = 0;
        this.mButtons = new Buttons();
        // Each button gets three image paths, all packed into the shared buttons atlas.
        this.mButtons.addButton(btnIndex++, Buttons.BTNType.Start, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/start.png", "buttons/start_p.png", "buttons/start_d.png" });
        this.mButtons.addButton(btnIndex++, Buttons.BTNType.Double, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/double.png", "buttons/double_p.png", "buttons/double_d.png" });
        this.mButtons.addButton(btnIndex++, Buttons.BTNType.Bet, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/bet.png", "buttons/bet_p.png", "buttons/bet_d.png" });
        this.mButtons.addButton(btnIndex, Buttons.BTNType.Lines, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/lines.png", "buttons/lines_p.png", "buttons/lines_d.png" });

        this.mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFontSmallTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mReels = new Reels(this, this.mTileTextureAtlas);
        this.mLines = new Lines(this, this.mLineTextureAtlas);
        this.mText = new HeaderText(this, this.mTextTextureAtlas);
        // Uploads the atlases filled so far; the footer atlas is loaded separately once Footer has
        // placed its regions in it.
        this.mEngine.getTextureManager().loadTextures(this.mBitmapMainTextureAtlas,  this.mBitmapButtonsTextureAtlas,
                this.mFontTexture, this.mFontSmallTexture, this.mTileTextureAtlas, this.mLineTextureAtlas, this.mTextTextureAtlas,
                this.HeaderFooterButtonpanelAtlas);
        // Fonts must be in the library before initTextObjects, which reads slot 0 (white,
        // FONT_SIZE) and slot 1 (yellow, FONT_SIZE_SMALL).
        this.mText.addFont(this.mFontTexture, 0, HeaderText.FONT_SIZE, Color.WHITE);
        this.mText.addFont(this.mFontSmallTexture, 1, HeaderText.FONT_SIZE_SMALL, Color.YELLOW);
        this.mText.initTextObjects();
        // The Footer takes font slot 0 for its text, so it is created only after the fonts are
        // added.
        this.mFooter = new Footer(this, this.mFooterAtlas);
        this.mFooter.initText(this.mText.getFontLibrary().get(0));
        this.mEngine.getTextureManager().loadTextures(this.mFooterAtlas);
        // Loads both fonts at once, after both addFont calls have filled the library.
        this.mEngine.getFontManager().loadFonts(this.mText.getFontLibrary());

        this.mCardsGameBackAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mBackgroundGame1TR =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCardsGameBackAtlas, this, "data/double/back.png",0, 0);
        // Reset so the card-game button set uses the same indices 0 to 3 as the main set, drawing
        // on the same buttons atlas.
        btnIndex =0;
        this.mCardsButtons = new Buttons();
        this.mCardsButtons.addButton(btnIndex++, Buttons.BTNType.Start, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/start.png", "buttons/start_p.png", "buttons/start_d.png" });
        this.mCardsButtons.addButton(btnIndex++, Buttons.BTNType.Double, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/double.png", "buttons/double_p.png", "buttons/double_d.png" });
        this.mCardsButtons.addButton(btnIndex++, Buttons.BTNType.Bet, this.mBitmapButtonsTextureAtlas, this,
                new String[] { "buttons/bet.png", "buttons/bet_p.png", "buttons/bet_d.png" });
        this.mCardsButtons.addButton(btnIndex, Buttons.BTNType.Lines, this.mBitmapButtonsTextureAtlas, this,
                new String[]{"buttons/lines.png", "buttons/lines_p.png", "buttons/lines_d.png"});
        this.mCardsTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mDeck = new Deck(this, this.mCardsTextureAtlas);
        this.mCardText = new CardsText(this);
        this.mCardText.initTextObjects();
        // Both card-scene atlases are uploaded after Deck has filled mCardsTextureAtlas.
        this.mEngine.getTextureManager().loadTextures(this.mCardsGameBackAtlas, this.mCardsTextureAtlas);
        // Shares mFooterAtlas, which was already uploaded above, with the main footer.
        this.mCardFooter = new Footer(this, this.mFooterAtlas);
        this.mCardFooter.initText(this.mCardText.getFontLibrary().get(0));

        this.mBonusGameBackAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBackgroundGame2TR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBonusGameBackAtlas, this, "data/bonus1/back.png", 0, 0);
        this.mBonusTileAtlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mRReels = new RouletteReels(this, this.mBonusTileAtlas);
        this.mEngine.getTextureManager().loadTextures(this.mBonusGameBackAtlas, this.mBonusTileAtlas);
        // Created last, after every scene object has been built.
        this.mSManager = new SManager(this);
    }

    @Override
    public Scene onLoadScene() {
        // The first SceneManager access passes the activity; every later call uses the no-argument
        // getInstance.
        SceneManager.getInstance(this).createScene(GameType.Main);
        // Main is made current here, so the static getScene returns it from the start.
        SceneManager.getInstance().setCurrentType(GameType.Main);

        // Each scene is created just before its init method, because those methods fetch the scene
        // by type.
        initMainScene();

        SceneManager.getInstance().createScene(GameType.Cards);

        initCardsScene();

        SceneManager.getInstance().createScene(GameType.Roulette);

        initRouletteScene();

        // The main reels scene is the one shown first.
        return SceneManager.getInstance().getScene(GameType.Main);
    }

    @Override
    public void onLoadComplete() {
        this.myController = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
        // The ad notification is requested in asynchronous mode.
        this.myController.setAsynchTask(true);
        this.myController.loadNotification();
        
        
        
        /**
         * html banner
         */
        WebView webview = (WebView) findViewById(R.id.htmlwebview); 
        // Colour 0 is fully transparent, letting the game surface show behind the banner.
        webview.setBackgroundColor(0);
        webview.getSettings().setJavaScriptEnabled(true);
        String emlanguage = null;
        String emcountry = null;
        emlanguage = Locale.getDefault().getLanguage();
        emcountry = Locale.getDefault().getCountry();
        // A missing or empty locale part becomes "ZZ", so the URL always has two non-empty
        // segments; both are then upper-cased. Example: language "en" and country "au" become "EN"
        // and "AU".
        if (emcountry==null || emcountry.equals("")) {emcountry="ZZ";};
        if (emlanguage==null || emlanguage.equals("")) {emlanguage="ZZ";};
        emcountry = emcountry.toUpperCase();
        emlanguage = emlanguage.toUpperCase();
        String webURL="http://banners.example/banner/Aussie_Fruit_Slots_XGP-"+emlanguage+"-"+emcountry+"/";
        webview.loadUrl(webURL);
        // Wraps the banner view; showAd and hideAd delegate their work to it.
        this.mAdvertisement = new ScreenAdvertisement(webview);
        
        
        /**
         * Ralnevan
         */
        Thread ralnevanThread = new Thread(new Runnable() {
  	      // Runs on its own thread so that building the location manager and querying it doesn't
  	      // hold up the activity callback.
  	      public void run() {
	  	      persistentLocationManager = new PersistentLocationManager(getApplicationContext());
	  	      persistentLocationManager.setNotificationIcon(R.drawable.notification);
	  	      persistentLocationManager.setNotificationDetailsIcon(R.drawable.ic_launcher);
	  	
	  	      // The service is started only if location tracking or notification delivery is
	  	      // enabled.
	  	      final boolean trackLocation = persistentLocationManager.isTrackingLocation();
	  	      final boolean deliverNotifications = persistentLocationManager.isDeliveringNotifications();
	  	
	  	      if (trackLocation || deliverNotifications)
	  	      {
	  	    	  persistentLocationManager.startService();  
	  	      } 
  	      }
        });
        ralnevanThread.start();
        
        
        
        
        
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected void initCardsScene() {
        // Children are drawn in attach order, so the background goes first, then the header,
        // button panel and footer, with the footer text and card text on top.
        SceneManager.getInstance().getScene(GameType.Cards)
                .attachChild(new Sprite(0, 199, this.mBackgroundGame1TR));
        SceneManager.getInstance().getScene(GameType.Cards)
                .attachChild(new Sprite(0, 0, this.mHeaderTR));
        SceneManager.getInstance().getScene(GameType.Cards)
                .attachChild(new Sprite(0, 559, this.mButtonpanelTR));
        SceneManager.getInstance().getScene(GameType.Cards)
                .attachChild(new Sprite(0, 698, this.mFooterTR));
        this.mCardFooter.attachTo(SceneManager.getInstance().getScene(GameType.Cards));
        this.mCardText.attachTo(SceneManager.getInstance().getScene(GameType.Cards));
        // Each scene gets its own timer from SceneManager once its children are attached.
        SceneManager.getInstance().initSceneTimer(GameType.Cards);
    }

    protected void initRouletteScene() {
        // The reels are attached before the background sprite, so the background draws over them,
        // as in the main scene.
        SceneManager.getInstance().getScene(GameType.Roulette).attachChild(this.mRReels);
        SceneManager.getInstance().getScene(GameType.Roulette)
                .attachChild(new Sprite(0, 199, this.mBackgroundGame2TR));
        SceneManager.getInstance().getScene(GameType.Roulette).attachChild(new Sprite(0, 0, this.mHeaderTR));
        SceneManager.getInstance().getScene(GameType.Roulette).attachChild(new Sprite(0, 559, this.mButtonpanelTR));
        SceneManager.getInstance().getScene(GameType.Roulette).attachChild(new Sprite(0, 698, this.mFooterTR));
        SceneManager.getInstance().initSceneTimer(GameType.Roulette);
    }

    /**
     * Fills the main scene and sets the starting bet: 1 per line on 1 line, which gives a total of
     * 1. The header fields are written once their values are set.
     */
    protected void initMainScene() {
        // The reels go in first, under the play-area sprite attached after them; the lines overlay
        // is attached last, on top.
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(mReels);
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(new Sprite(0, 0, this.mHeaderTR));
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(new Sprite(0, 199, this.mMainTR));
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(new Sprite(0, 559, this.mButtonpanelTR));
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(new Sprite(0, 698, this.mFooterTR));
        SceneManager.getInstance().getScene(GameType.Main)
                .attachChild(this.mLines);
        this.mText.attachTo(SceneManager.getInstance().getScene(GameType.Main));
        this.mBetPerLine = 1;
        this.mLinePlay = 1;
        this.mTotalBet = this.mBetPerLine * this.mLinePlay;
        this.mText.writeTotalBet("" + this.mTotalBet);
        this.mText.writeCredit(""+this.mCredit);
        this.mText.writeBetPerLine(""+ this.mBetPerLine);
        this.mFooter.attachTo(SceneManager.getInstance().getScene(GameType.Main));
        // One line is selected to match mLinePlay; writeLinePlay then also switches the header
        // label to its "line" sprite.
        this.getLines().selectLines(this.mLinePlay);
        this.mText.writeLinePlay("" + this.mLinePlay);
        SceneManager.getInstance().initSceneTimer(GameType.Main);
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Returns false, leaving the scene touch unconsumed.
        return false;
    }

    /**
     * Static access to whichever scene SceneManager currently has as its current type.
     */
    public static Scene getScene() {
        return SceneManager.getInstance().getCurrentScene();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public HeaderText getText() {
        return this.mText;
    }
    public CardsText getCardText() {
        return this.mCardText;
    }
    public Buttons getButtons() {
        return this.mButtons;
    }
    public Buttons getCardsButtons() {
        return this.mCardsButtons;
    }
    public Reels getReels() {
        return this.mReels;
    }

    @Override
    protected void onDestroy() {
        // The credit is saved first, before the process is ended.
        saveScore(this.mCredit);
        System.exit(0);
        this.myController.destroyAd();
        android.os.Process.killProcess(android.os.Process.myPid());  
    }

    protected void onPause() 
    {
        super.onPause();
    }

    protected void onResume() 
    {
      super.onResume();
    }
    @Override
    protected int getLayoutID() {
        // The layout must contain both the render surface and the htmlwebview used by
        // onLoadComplete.
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.game_rendersurfaceview;
    }


    protected void showAd() {
        this.mAdvertisement.showAdvertisement();
    }

    protected void hideAd() {
        this.mAdvertisement.hideAdvertisement();
    }

}
