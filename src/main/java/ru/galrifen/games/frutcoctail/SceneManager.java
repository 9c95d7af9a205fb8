/*
 * Keeps one shared map of game scenes keyed by GameType and drives each scene with a repeating
 * timer whose callback works as a state machine. The first getInstance(activity) call builds the
 * single instance and stores that activity; the no-argument getInstance then returns it, or null
 * before that call. Scenes must be added with createScene before initSceneTimer, setScene,
 * getScene or setSceneStatus look them up. On every tick a callback reads the current scene's
 * GameStatus and a reels status and advances both. Control passes between the Main, Cards and
 * Roulette scenes by setting the target scene's status to a RETURN value and then calling
 * setScene.
 */
package ru.galrifen.games.frutcoctail;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;
import ru.galrifen.games.frutcoctail.text.ImgText;

public class SceneManager {
	/**
	 * Stays null until the first getInstance(activity) call; every later caller shares this one
	 * object and its scene map.
	 */
	private static SceneManager inst = null;
	private BaseGameActivity activity;
	/**
	 * Starts as None, so getCurrentScene returns whatever the map holds for None (null unless a
	 * scene was created for it) until setScene or setCurrentType is called.
	 */
	private GameType currentSceneType = GameType.None;
	/**
	 * Holds at most one scene per type; the timer callbacks below reach scenes only through this
	 * map.
	 */
	private Map<GameType, GameScene> sceneMap;
	
	private SceneManager(BaseGameActivity activity){
		this.activity = activity;
		this.sceneMap = new HashMap<GameType, GameScene>();
	}
	
	/**
	 * Builds the instance only once. The activity argument is used only on that first call, and
	 * later calls return the existing instance unchanged.
	 */
	public static SceneManager getInstance(BaseGameActivity activity){
        if (inst == null){
            synchronized (SceneManager.class) {
                if (inst == null){
                    inst = new SceneManager(activity);
                }
            }
        }
		return inst;
	}

	/**
	 * Returns null if getInstance(activity) has not run yet; the timer callbacks rely on it having
	 * run, because they run inside the instance.
	 */
	public static SceneManager getInstance(){
		return inst;
	}

	public BaseGameActivity getActivity() {
		return activity;
	}
	
	/**
	 * Changes only the type that getCurrentScene reads; unlike setScene, it does not change what
	 * the engine shows.
	 */
	public synchronized void setCurrentType(GameType type){
	    this.currentSceneType = type;  
	}

    /**
     * A second call for the same type replaces the earlier scene, so a timer set on the old object
     * stays with that old object.
     */
    public synchronized void createScene(GameType type){
        this.sceneMap.put(type, new GameScene(type));
    }     
    
    public synchronized GameScene getScene(GameType type){
        return this.sceneMap.get(type);  
    } 
    
    /**
     * Returns null when no scene has been created for the current type.
     */
    public synchronized GameScene getCurrentScene(){
        return this.sceneMap.get(currentSceneType);  
    }       
    
    public synchronized GameType getCurrentType(){
        return this.currentSceneType;  
    }     
    
    /**
     * The type is stored before the engine switches, so getCurrentScene in the timer callbacks
     * refers to the scene being shown. If no scene exists for the type, the engine is handed null.
     */
    public synchronized void setScene(GameType type){
        currentSceneType = type;
        this.activity.getEngine().setScene(this.sceneMap.get(type));  
    }     
    
    /**
     * Tick intervals are 0.5 s for Main, 0.25 s for Cards and 0.1 s for Roulette, and every
     * showTimes count in the callbacks is measured in these ticks. The scene for the type must
     * already exist, or the lookup yields null and setTimer throws. Any other type gets no timer.
     */
    public synchronized void initSceneTimer(GameType type){
        switch (type) {
            case Main:
                this.sceneMap.get(type).setTimer(this.initMainSceneTimer(activity, 0.5f));
                break;
            case Cards:
                this.sceneMap.get(type).setTimer(this.initCardsSceneTimer(activity, 0.25f));
                break;
            case Roulette:
                this.sceneMap.get(type).setTimer(this.initRouletteSceneTimer(activity, 0.1f));
                break;                
            default:
                break;
        }
    }     

    /**
     * Each tick runs two switches in a fixed order: first on the current scene's status, then on
     * the main reels' status. The callback's fields keep their values between ticks because the
     * same callback object is reused by the repeating TimerHandler.
     */
    private TimerHandler initMainSceneTimer(final BaseGameActivity activity, float sec){
        return (new TimerHandler(sec, true, new ITimerCallback(){
            // Created in the scene INIT branch. That branch runs before the reels switch on the
            // same first tick, so the reels branches below find it set.
            Animations mAnim;
            // A value of -1, set by the reels RUN branch, tells CHECKWIN that the win lines for
            // this spin have not been fetched yet.
            int arrIndex=0;
            int prize=0;
            // Tick counter with several roles: it drives the 0 to 20 idle eye cycle in READY, acts
            // as a -1 marker once the spin animation has started in RUN, and counts up to 18 in
            // BONUS.
            int showTimes=0;
            // Amount moved from win to credit on each CREDIT tick; set in
            // RETURN_DOUBLE/RETURN_BONUS.
            int prizeStep=0;
            int[] lwArr = new int[0];
              
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {

                // The activity must be a FrutCoctailActivity, or every cast in this callback
                // throws ClassCastException.
                ReelsStatus rStatus = ((FrutCoctailActivity)activity).getReels().status;
                // Read from whichever scene is current, so this switch acts on Main's status only
                // while Main is the current scene.
                GameStatus status   = getCurrentScene().status;
                
                //update GameScene logic
                switch(status) { 
                    case INIT:
                        mAnim = new Animations(activity, GameType.Main);
                        mAnim.attachTo(getCurrentScene());
                        // There is no break after this, so the code falls through to READY and the
                        // ICE animation starts on the same tick that initialises it.
                        setSceneStatus(GameType.Main, GameStatus.READY);                                                                   
                    case READY:
                        mAnim.animate(AnimationTypes.ICE);
                        break;
                    // Re-enables the buttons, allows Double only when a win remains, returns the
                    // reels to READY and restarts the idle eye cycle from 0.
                    case RETURN:
                        Log.d("MAIN", "RETURN WIN["+((FrutCoctailActivity)activity).mWin+"]");
                        //update TEXT
                        ((FrutCoctailActivity)activity).getText().writeWin();

                        ((FrutCoctailActivity)activity).getButtons().Activate();
                        // Double is a gamble on the current win, so with a zero win it stays
                        // disabled.
                        if (((FrutCoctailActivity)activity).mWin == 0)  ((FrutCoctailActivity)activity).getButtons().Dectivate(BTNType.Double);
                        ((FrutCoctailActivity)activity).getReels().status = ReelsStatus.READY;
                        this.showTimes=0;
                        getCurrentScene().setStatus(GameStatus.READY);
                        break;
                    // Entered after the Cards gamble or the Roulette bonus sets this status. Any
                    // remaining win is moved into credit over several CREDIT ticks; with no win,
                    // the lines and buttons are restored at once.
                    case RETURN_DOUBLE:
                    case RETURN_BONUS:
                        Log.d("MAIN", "RETURN WIN["+((FrutCoctailActivity)activity).mWin+"]");
                        //update TEXT
                        ((FrutCoctailActivity)activity).getText().writeWin();
                        
                        ((FrutCoctailActivity)activity).getReels().status = ReelsStatus.READY;
                               
                        this.showTimes=0;
                        if (((FrutCoctailActivity)activity).mWin > 0){
                            ((FrutCoctailActivity)activity).getSManager().play(Sounds.CREDIT, true);
                            // The step is max(mWin/3, mTotalBet) in integer division. Example:
                            // mWin 90 with bet 10 gives a step of 30, so credit rises by 30 on
                            // each of three ticks. mWin 20 with bet 10 gives 20/3 = 6 < 10, so the
                            // step is 10 and the transfer takes two ticks.
                            this.prizeStep = ((((FrutCoctailActivity)activity).mWin/3 > ((FrutCoctailActivity)activity).mTotalBet) ? (((FrutCoctailActivity)activity).mWin/3) : (((FrutCoctailActivity)activity).mTotalBet));
                            getCurrentScene().setStatus(GameStatus.CREDIT);
                        }else{
                            ((FrutCoctailActivity)activity).getLines().hideWin();
                            ((FrutCoctailActivity)activity).getLines().showSelected();
                            ((FrutCoctailActivity)activity).getButtons().Activate();
                            ((FrutCoctailActivity)activity).getButtons().Dectivate(BTNType.Double);
                            getCurrentScene().setStatus(GameStatus.READY);
                        }
                        break;  
                    case CREDIT:
                        // The comparison is strict, so the last chunk (mWin 30 with step 30 leaves
                        // 0) goes to the else branch. That branch stops the credit sound and ends
                        // the transfer, so the credit gained always equals the starting mWin.
                        if (((FrutCoctailActivity)activity).mWin - this.prizeStep > 0){
                            ((FrutCoctailActivity)activity).mWin -= this.prizeStep;
                            ((FrutCoctailActivity)activity).mCredit += this.prizeStep;
                        }else{
                            ((FrutCoctailActivity)activity).mCredit += ((FrutCoctailActivity)activity).mWin;
                            ((FrutCoctailActivity)activity).mWin = 0;
                            ((FrutCoctailActivity)activity).getSManager().stop(Sounds.CREDIT);

                            ((FrutCoctailActivity)activity).getButtons().Activate();
                            ((FrutCoctailActivity)activity).getButtons().Dectivate(BTNType.Double);
                            getCurrentScene().setStatus(GameStatus.READY);
                        }
                        
                        //update TEXT
                        ((FrutCoctailActivity)activity).getText().writeWin();
                        ((FrutCoctailActivity)activity).getText().writeCredit();
                        
                        break;                        
                    default:
                        break;							
                }
                
                //update REELS logic
                switch(rStatus) { 
                    // Registers and attaches the main buttons and initialises the reels once, then
                    // falls through to READY on the same tick.
                    case INIT:

                        ((FrutCoctailActivity)activity).getButtons().RegisterAndAttach(getScene(GameType.Main));
                        ((FrutCoctailActivity)activity).getButtons().Dectivate(BTNType.Double);
                        ((FrutCoctailActivity)activity).getReels().initReels();
                    case READY:
                        // While a win is waiting and Double is active, the footer invites the
                        // gamble; otherwise the play prompt and the idle eye animation run.
                        if ((((FrutCoctailActivity)activity).mWin > 0) && ( ((FrutCoctailActivity)activity).getButtons().getButton(BTNType.Double).isActive() )){  
                            ((FrutCoctailActivity)activity).getFooter().animateDouble();
                        }else{
                            ((FrutCoctailActivity)activity).getFooter().animatePlay();                      
                            // Trace: at 0 the slot animations reset and EYE_AROUND starts; at 10
                            // the eyes close; at 20 EYE_AROUND restarts and the count drops to 0,
                            // and the increment below makes it 1. Later cycles therefore alternate
                            // between 10 and 20, and the showTimes == 0 reset happens only when
                            // another branch has set the count to 0.
                            if (this.showTimes == 0){
                                mAnim.stopAnimate(AnimationTypes.SETSLOT);
                                mAnim.stopAnimate(AnimationTypes.SEESLOT);
                                mAnim.set(AnimationTypes.SEESLOT);
                                mAnim.animate(AnimationTypes.EYE_AROUND);    
                            }else if (this.showTimes == 10){
                                mAnim.stopAnimate(AnimationTypes.EYE_AROUND); 
                                mAnim.animate(AnimationTypes.EYE_CLOSE); 
                            }else if (this.showTimes == 20){
                                mAnim.stopAnimate(AnimationTypes.EYE_CLOSE); 
                                mAnim.animate(AnimationTypes.EYE_AROUND); 
                                this.showTimes = 0;  
                            }
                            if (this.showTimes < 20) this.showTimes++;
                        }                        
                        break;
                    case RUN:
                        // Any positive count is cleared, so the first RUN tick starts SEESLOT and
                        // sets -1. On later RUN ticks the count is -1, which matches neither test,
                        // so the animation is not restarted.
                        if (this.showTimes > 0) this.showTimes = 0;
                        
                        if (this.showTimes == 0){ 
                            mAnim.stopAnimateExcept(AnimationTypes.ICE);
                            mAnim.animate(AnimationTypes.SEESLOT);    
                            this.showTimes--;
                        }
                        
                        ((FrutCoctailActivity)activity).getFooter().stopAnimatePlay();
                        ((FrutCoctailActivity)activity).getFooter().stopAnimateDouble();
                        ((FrutCoctailActivity)activity).getFooter().showBonus();
                        
                        // Reset here so the first CHECKWIN tick of this spin fetches a fresh list
                        // of winning lines.
                        this.arrIndex=-1;
                        this.prize = 0;     
                        // The previous spin's win is discarded when the next spin starts.
                        if (((FrutCoctailActivity)activity).mWin > 0 ) ((FrutCoctailActivity)activity).mWin = 0;
                        break;
                    case CHECKWIN:
                        // Runs once per spin: the lines compute their wins from mBetPerLine, and
                        // the indexes of the winning lines are stored for the ticks that follow.
                        if (this.arrIndex == -1){
                            ((FrutCoctailActivity)activity).getLines().getWinVolume(((FrutCoctailActivity)activity).mBetPerLine);
                            this.lwArr = ((FrutCoctailActivity)activity).getLines().getWinLinesIndexArr();
                            Log.d("MAIN", "get WIN Lines Array length="+this.lwArr.length);                            
                            this.arrIndex=0;
                        }
                        // Handles one winning line per tick, so wins appear one by one every 0.5
                        // s. Example: two winning lines take two ticks, and the else branch runs
                        // on the third.
                        if (this.arrIndex < this.lwArr.length){
                            this.prize = ((FrutCoctailActivity)activity).getLines().getLine(this.lwArr[this.arrIndex]).getWinVol(); 
                            ((FrutCoctailActivity)activity).mWin += this.prize;

                            if (this.prize > 0){
                                mAnim.stopAnimate(AnimationTypes.SEESLOT);
                                mAnim.animate(AnimationTypes.SETSLOT);
                                
                                ((FrutCoctailActivity)activity).getFooter().writeLinePrize(""+(this.lwArr[this.arrIndex]+1), ""+this.prize);
                                ((FrutCoctailActivity)activity).getText().writeWin();
                                ((FrutCoctailActivity)activity).getLines().getLine(this.lwArr[this.arrIndex]).showWin();
                            }                                                            
                            this.arrIndex++;                          
                        }else{
                            //update TEXT
                            ((FrutCoctailActivity)activity).getText().writeWin();
      
                            // When bonusInField(3) is true, the attempt count is the bonus count
                            // minus 2. For example, 3 bonus symbols give 1 attempt and 5 give 3.
                            // The reels then move to BONUS instead of READY.
                            if (((FrutCoctailActivity)activity).getReels().bonusInField(3)){
                                ((FrutCoctailActivity)activity).mAttempt = ((FrutCoctailActivity)activity).getReels().bonusNumInField()-2;
                        
                                ((FrutCoctailActivity)activity).getButtons().Deactivate();
                                // Reset so the BONUS branch counts its ticks from 0.
                                this.showTimes=0;
                                ((FrutCoctailActivity)activity).getReels().animateBonus();
                                ((FrutCoctailActivity)activity).getReels().status = ReelsStatus.BONUS;
                            }else{
                                ((FrutCoctailActivity)activity).getReels().shuffleReels();

                                ((FrutCoctailActivity)activity).getButtons().Activate();
                                // With no win, Double stays off and the selected lines are shown
                                // again.
                                if (((FrutCoctailActivity)activity).mWin == 0){                                  
                                    ((FrutCoctailActivity)activity).mButtons.Dectivate(BTNType.Double);
                                    ((FrutCoctailActivity)activity).getLines().showSelected();
                                }
                               
                                this.showTimes=0;
                                ((FrutCoctailActivity)activity).getReels().status = ReelsStatus.READY;
                            }
                        }
                        break;
                    case BONUS:
                        // The first BONUS tick plays the bonus sound. At 18, after 9 s at 0.5 s
                        // per tick, the bonus animation stops, the reels are shuffled and the
                        // Roulette scene takes over.
                        if (this.showTimes == 0) {
                            mAnim.stopAnimateExcept(AnimationTypes.ICE);
                            mAnim.animate(AnimationTypes.SETSLOT);
                            ((FrutCoctailActivity)activity).getSManager().play(Sounds.BONUS);                         
                        }                        
                        if (this.showTimes == 18){
                            ((FrutCoctailActivity)activity).getReels().stopAnimateBonus();
                            mAnim.stopAnimate(AnimationTypes.SETSLOT);
                            mAnim.set(AnimationTypes.SEESLOT);                           
                            ((FrutCoctailActivity)activity).getReels().shuffleReels();
                            
                            // Makes Roulette the current scene, so getCurrentScene in the Roulette
                            // callback refers to it from then on.
                            setScene(GameType.Roulette);
                        }
                        this.showTimes++;
                        break;
                    default:
                        break;
                }
                
            }}));  
    }
    
    
    /**
     * Runs the double-up gamble. Unlike the other callbacks, it reads its status from the Cards
     * scene directly rather than from the current scene.
     */
    private TimerHandler initCardsSceneTimer(final BaseGameActivity activity, float sec){
        return (new TimerHandler(sec, true, new ITimerCallback(){
            Animations mAnim;
            // The stake being gambled: it doubles on each WIN, drops to 0 on LOOSE and is written
            // back to mWin on EXIT.
            int prize=0; //mWin
            int showTimes=0;   
            int inputVol = 0; //mWin
            int win = 0;

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                GameStatus status = getScene(GameType.Cards).status;

                switch(status) { 
                    // Wires the buttons, animations and deck once, then falls through to RETURN,
                    // which resets the round on every entry.
                    case INIT:  
                        //attach buttons to object 
                        ((FrutCoctailActivity)activity).getCardsButtons().RegisterAndAttach(getScene(GameType.Cards));
                        ((FrutCoctailActivity)activity).getCardsButtons().Deactivate();
                        ((FrutCoctailActivity)activity).getCardsButtons().Activate(BTNType.Start);
                        
                        //init animation objects
                        mAnim = new Animations(activity, GameType.Cards);
                        // Attaches the animations to whichever scene is current when INIT runs.
                        mAnim.attachTo(getCurrentScene());
                        
                        //attach deck object
                        getScene(GameType.Cards).attachChild(((FrutCoctailActivity)activity).mDeck);
                    // EXIT leaves the scene in RETURN, so each later visit starts here: it reads
                    // the current mWin as the input, resets the deck and redraws the texts.
                    case RETURN:            
                        this.win=0;
                        this.inputVol = ((FrutCoctailActivity)activity).mWin;
                        this.prize = this.inputVol;
                        
                        //init CardsScene
                        ((FrutCoctailActivity)activity).getDeck().setStep(0);
                        ((FrutCoctailActivity)activity).getDeck().resetMatrix();
                        
                        Log.d("DOUBLE", "input["+this.inputVol+"] prize["+this.prize+"] win["+this.win+"] credit["+((FrutCoctailActivity)activity).mCredit+"]");
                        
                        //init CardsText
                        ((FrutCoctailActivity)activity).getCardText().writeCredit();
                        ((FrutCoctailActivity)activity).getCardText().writePrize(""+this.win);
                        ((FrutCoctailActivity)activity).getCardText().writeInput(""+this.inputVol);
                        
                        mAnim.animate(AnimationTypes.DOUBLE_WAIT);
                        ((FrutCoctailActivity)activity).getSManager().play(Sounds.OPENCARD);                       
                        this.showTimes=0;    
                        setSceneStatus(GameType.Cards, GameStatus.READY);
                        break;
                    case READY:
                        // The first READY tick sets the ICE and DOUBLE_WIN animations. RETURN, WIN
                        // and PASS reset the count to 0 so this runs again after each round.
                        if (this.showTimes == 0){
                            mAnim.animate(AnimationTypes.ICE);
                            mAnim.set(AnimationTypes.DOUBLE_WIN);
                            this.showTimes++;
                        }
                        //animate footer button
                        ((FrutCoctailActivity)activity).getCardFooter().animateDouble();
                        break;
                    case CHECKWIN:
                        this.showTimes=0;  
                        // WIN doubles the stake, LOOSE zeroes it, and any other result moves to
                        // PASS with the stake unchanged. Example: 50 becomes 100 after one win and
                        // 200 after two; any loss makes it 0.
                        GameStatus check = ((FrutCoctailActivity)activity).getDeck().checkWin();
                        if (check == GameStatus.WIN){
                            this.prize*=2;
                            ((FrutCoctailActivity)activity).getCardFooter().showDoubleTo();
                            ((FrutCoctailActivity)activity).getCardText().writeDoubleTo(""+this.prize);
                            setSceneStatus(GameType.Cards, GameStatus.WIN);
                        }else if (check == GameStatus.LOOSE){   
                            this.prize=0;
                            setSceneStatus(GameType.Cards, GameStatus.LOOSE);
                        }else{
                            this.showTimes=0;  
                            setSceneStatus(GameType.Cards, GameStatus.PASS);
                        }                        
                        // The displayed prize always matches the stake after this check.
                        this.win=this.prize;
                        ((FrutCoctailActivity)activity).getCardText().writePrize(""+this.win);
                        Log.d("DOUBLE", "input["+this.inputVol+"] prize["+this.prize+"] win["+this.win+"]");
                        break;
                    case LOOSE:
                        if (this.showTimes == 0){
                            mAnim.stopAnimate(AnimationTypes.DOUBLE_WIN);
                            mAnim.animate(AnimationTypes.DOUBLE_LOSS);
                            ((FrutCoctailActivity)activity).getCardText().writeDoubleTo("");
                            ((FrutCoctailActivity)activity).getSManager().play(Sounds.OPENCARD);                       
                        }
                       
                        // The loss animation starts on the first tick. On the seventh tick, when
                        // the count reaches 6 (1.5 s after the first tick at 0.25 s), the scene
                        // moves to EXIT.
                        if (this.showTimes >=6){
                            setSceneStatus(GameType.Cards, GameStatus.EXIT);
                        }
                        this.showTimes++;
                        break;
                    case EXIT:
                        ((FrutCoctailActivity)activity).getDeck().clearOld();
                        
                        mAnim.stopAnimateAll();
                        ((FrutCoctailActivity)activity).mWin=this.prize;  
                        Log.d("DOUBLE", "EXIT WIN["+((FrutCoctailActivity)activity).mWin+"]");
                        // Left in RETURN so that the next entry to Cards resets the round.
                        getScene(GameType.Cards).setStatus(GameStatus.RETURN);
                        

                        ((FrutCoctailActivity)activity).getCardsButtons().Activate(BTNType.Start);                     
                        
                        ((FrutCoctailActivity)activity).getButtons().Deactivate();
                        // The Main status is set before switching scenes, so Main's next tick runs
                        // RETURN_DOUBLE and credits whatever stake remains.
                        SceneManager.getInstance().getScene(GameType.Main).setStatus(GameStatus.RETURN_DOUBLE);
                        setScene(GameType.Main);
                        break;
                    case WIN:
                        if (this.showTimes == 0){
                            mAnim.animate(AnimationTypes.DOUBLE_WIN);
                            ((FrutCoctailActivity)activity).getSManager().play(Sounds.WINMSG);   
                        }
                        // After the win shows for 6 ticks, the deck is cleared and Start is
                        // re-enabled, and play returns to READY with the doubled stake kept so it
                        // can be gambled again. The break inside this block skips the increment
                        // below.
                        if (this.showTimes >=6){
                            mAnim.stopAnimate(AnimationTypes.DOUBLE_WIN);
                            ((FrutCoctailActivity)activity).getDeck().clearOld();
                            ((FrutCoctailActivity)activity).getDeck().resetMatrix();
                            ((FrutCoctailActivity)activity).getCardText().writeDoubleTo("");
                            this.showTimes=0; 

                            ((FrutCoctailActivity)activity).getCardsButtons().Activate(BTNType.Start);
                            setSceneStatus(GameType.Cards, GameStatus.READY);
                            break;
                        }
                        this.showTimes++;
                        break;
                    case PASS:
                        // Same timing as WIN, but the stake is unchanged and only the card sound
                        // plays.
                        if (this.showTimes == 0) ((FrutCoctailActivity)activity).getSManager().play(Sounds.OPENCARD);
                        if (this.showTimes >=6){
                            ((FrutCoctailActivity)activity).getDeck().clearOld();
                            ((FrutCoctailActivity)activity).getDeck().resetMatrix(); 
                            ((FrutCoctailActivity)activity).getCardText().writeDoubleTo("");
                            
                            ((FrutCoctailActivity)activity).getCardsButtons().Activate(BTNType.Start);                          
                            
                            this.showTimes=0; 
                            setSceneStatus(GameType.Cards, GameStatus.READY);
                            break;
                        }
                        this.showTimes++;
                        break;
                    default:
                        break;							
                }    
            }
        }));         
    }

    /**
     * Runs the bonus roulette at 0.1 s ticks: the scene switch handles entry and exit, and the
     * reels switch starts spins, moves the symbol pointer and pays matches.
     */
    private TimerHandler initRouletteSceneTimer(final BaseGameActivity activity, float sec){
        return (new TimerHandler(sec, true, new ITimerCallback()
        {
            CardsText mText;
            // One frame text per reel position shows that reel's payout; both star texts show the
            // remaining attempts.
            ImgText[] ramkaText=new ImgText[3];
            ImgText[] starText=new ImgText[2];
            RouletteSymbols symbols;
            
            Random rnd;
            // Read from mTotalBet on each entry; each matching reel pays this amount times the
            // current symbol's win volume.
            int inputVol = 0; //mTotalBet
            int win = 0;
            int showTimes = 0;
            int total_win = 0;
            // Extra symbol moves made after the reels stop, drawn from 1 to 7 for each spin.
            int postRunSteps = 0;
              
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                
                ReelsStatus rStatus = ((FrutCoctailActivity)activity).getRouletteReels().status;
                GameStatus status   = getCurrentScene().status;
                
                //set  Scene logic
                switch (status) {
                    // Builds the reels, texts, symbols and random generator once, then falls
                    // through to RETURN on the same tick.
                    case INIT:
                        //tiles init
                        ((FrutCoctailActivity)activity).getRouletteReels().initReels();
                        ((FrutCoctailActivity)activity).getRouletteReels().ramkaAttachTo(getCurrentScene());
                        
                        //init text
                        mText = new CardsText(activity);
                        mText.initTextObjects();
                        mText.attachTo(getScene(GameType.Roulette));
                        
                        //init imgText
                        for (int i=0; i<ramkaText.length; i++){
                            ramkaText[i] = new ImgText(activity, "data/fonts/yellow_big/", 6, 
                                    RouletteReels.REEL_POS_X[i]-4f, 321, 15);  
                            ramkaText[i].attachTo(getCurrentScene());
                        }
                        
                        for (int i=0; i<starText.length; i++){
                            starText[i] = new ImgText(activity, "data/fonts/bet/", 1, 
                                    CardsText.STAR_POS_X[i], 289, 21);  
                            starText[i].attachTo(getCurrentScene());
                        }
                                                
                        //init symbols
                        symbols = new RouletteSymbols(activity);
                        getCurrentScene().attachChild(symbols);
                        
                        //init rnd obj
                        rnd = new Random();
                    // Resets the counters and the symbol pointer on every entry, because EXIT
                    // leaves this scene in RETURN.
                    case RETURN:    
                        this.inputVol = ((FrutCoctailActivity)activity).mTotalBet;
                        this.win = 0;
                        this.total_win = 0;
                        this.postRunSteps = 0;   
                        this.showTimes = 0;  
                        
                        symbols.resetRoulette();
                        
                        mText.writeCredit();
                        mText.writeInput(""+this.inputVol);
                        mText.writePrize(""+this.total_win); 
                        starText[0].writeText(""+((FrutCoctailActivity)activity).mAttempt);
                        starText[1].writeText(""+((FrutCoctailActivity)activity).mAttempt);                 

                        getCurrentScene().setStatus(GameStatus.READY);                                                                   
                        break;
                    // Sets Roulette back to RETURN and Main to RETURN_BONUS before switching, so
                    // Main's next tick credits the bonus, which is added to mWin here.
                    case EXIT:
                        SceneManager.getInstance().getScene(GameType.Roulette).setStatus(GameStatus.RETURN);
                        SceneManager.getInstance().getScene(GameType.Main).setStatus(GameStatus.RETURN_BONUS);
                        
                        ((FrutCoctailActivity)activity).mWin += this.total_win;
                        
                        setScene(GameType.Main);
                        break;
                    default:
                        break;
                }
                
                //set reels logic
                switch(rStatus) { 
                    // Reels INIT only clears the counter, then falls through to READY.
                    case INIT:
                        this.showTimes=0;
                    case READY:
                        // Spins start only while the current scene is not in EXIT.
                        if (SceneManager.getInstance().getCurrentScene().status != GameStatus.EXIT){
                            // Waits 25 ticks (2.5 s) between spins. The count runs from 0 to 24
                            // and acts on the 26th tick: it spins if attempts remain, otherwise it
                            // requests EXIT.
                            if (this.showTimes >= 25){                        
                                if (((FrutCoctailActivity)activity).mAttempt != 0){   
                                    Log.d("ROULETTE","Attempts["+((FrutCoctailActivity)activity).mAttempt+"]"); 
                                    ((FrutCoctailActivity)activity).getRouletteReels().hideRamka();
                                    for (ImgText itext : this.ramkaText) itext.reset();
                                    ((FrutCoctailActivity)activity).getRouletteReels().animateReels();  
                                    this.showTimes=0;
                                    // nextInt(7) returns 0 to 6, so one to seven extra moves
                                    // follow the stop.
                                    this.postRunSteps = rnd.nextInt(7)+1;
                                }else{
                                    Log.d("ROULETTE","Attempts["+((FrutCoctailActivity)activity).mAttempt+"] left, EXIT");                                
                                    SceneManager.getInstance().getScene(GameType.Roulette).setStatus(GameStatus.EXIT);
                                    this.showTimes=0;
                                } 
                            }else{
                                this.showTimes++;
                            }
                        }
                        break;
                    case RUN:
                        // Marks the spin as running with -1 and advances the symbol pointer once
                        // per tick while the reels turn.
                        if (this.showTimes>0) this.showTimes=-1;
                        symbols.moveNext();
                        break;  
                    case CHECKWIN:
                        // Clears the running marker so the next READY wait counts from 0. The
                        // pointer keeps moving for postRunSteps ticks before the result is read.
                        if (this.showTimes<0) this.showTimes=0;
                        if (this.postRunSteps>0){
                            symbols.moveNext();
                            this.postRunSteps--;
                        }else{
                            int symVol = symbols.getCurrentVol();
                            // A value of -1 uses up an attempt and updates both star counters;
                            // attempts decrease only here, so a symbol that pays does not use one.
                            if (symVol == -1){
                                ((FrutCoctailActivity)activity).mAttempt--;
                                starText[0].writeText(""+((FrutCoctailActivity)activity).mAttempt);
                                starText[1].writeText(""+((FrutCoctailActivity)activity).mAttempt);
                                this.showTimes=0;                                
                                ((FrutCoctailActivity)activity).getRouletteReels().shuffleReels();                                
                            }else{
                                FieldMatrix matrix = ((FrutCoctailActivity)activity).getRouletteReels().getFieldMatrix();  
                                Log.d("ROULETTE","current symbol["+symVol+"]");
                                // Every row whose column-0 value equals the chosen symbol pays.
                                // Example: input 10 and win volume 5 give 50 per matching row, so
                                // two matches add 100 to total_win.
                                for (int i=0; i<matrix.getMatrix().length; i++){
                                    if (matrix.getVolume(i, 0) == symVol){
                                        this.win = this.inputVol*symbols.getCurrentWinVol();
                                        ((FrutCoctailActivity)activity).getRouletteReels().showRamka(i);
                                        ramkaText[i].writeText(""+this.win);
                                        this.total_win+=this.win;
                                        mText.writePrize(""+this.total_win);
                                        Log.d("ROULETTE","WIN TILE["+Tile.getTypeFromVol(symVol)+"] VOLUME["+symbols.getCurrentWinVol()+"] WIN["+this.win+"]");
                                    }
                                }                          
                                ((FrutCoctailActivity)activity).getRouletteReels().shuffleReels();
                            }
                        }
                        break;
                    default:
                        break;
                }
                
            }}));    
    }
    
    /**
     * Throws NullPointerException if no scene was created for the type.
     */
    public synchronized void setSceneStatus(GameType type, GameStatus status){
        this.getScene(type).setStatus(status);
    }
}
