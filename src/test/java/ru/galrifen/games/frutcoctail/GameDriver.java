/*
 * Drives the game in a Robolectric test the way a player would. The constructor clears the
 * SceneManager singleton, launches the package's launcher activity through an ActivityController,
 * and idles 2 s of main-looper time. After that, game time passes only through run, which idles
 * the paused main looper. So touch and tap change nothing that is scheduled unless a run follows
 * them. Taps go to the render surface view in camera units, scaled to the view's size. spin forces
 * a field onto the reels once they stop, and header turns the HUD into one string that tests can
 * compare.
 */
package ru.galrifen.games.frutcoctail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.casinoapps1234.aussiefruitslotsfree.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.galrifen.games.frutcoctail.Buttons.BTNType;

/**
 * Plays the game as a person would: starts the manifest's launcher activity, runs the engine's
 * clock and taps the render surface view at points of the 480x800 camera.
 */
public class GameDriver {

    public final ActivityController<? extends Activity> controller;
    public final FrutCoctailActivity activity;

    public GameDriver() throws Exception {
        // Each start of the game is a new process on a device; here the singleton is cleared instead.
        Field inst = SceneManager.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test starts whatever activity
        // the game declares; the cast below then requires it to be a FrutCoctailActivity, or
        // construction throws ClassCastException.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        this.controller = Robolectric.buildActivity(launcher, launch).setup();
        this.activity = (FrutCoctailActivity) this.controller.get();
        // Two seconds of looper time let the work that setup posted, such as the engine's frames
        // and timers, run before the first assertion.
        run(2);
    }

    /**
     * Runs every main-looper task due within the span; 0.016 is 16 ms, about one engine frame, and
     * spans under 1 ms truncate to 0 and run only what is already due.
     */
    public void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** One touch on the render surface view at a point of the camera, without running the clock. */
    public void touch(float x, float y, int action) {
        View view = this.activity.findViewById(R.id.game_rendersurfaceview);
        // Scales camera units to view pixels: a 960x1600 view gives sx = sy = 2, so camera point
        // (240, 400) lands at pixel (480, 800); before layout a width or height of 0 falls back to
        // 1, so points pass unscaled.
        float sx = view.getWidth() > 0 ? view.getWidth() / 480f : 1f;
        float sy = view.getHeight() > 0 ? view.getHeight() / 800f : 1f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * sx, y * sy, 0));
    }

    /**
     * A full press is down, 0.1 s, up, 0.1 s, so handlers that act on release, and whatever they
     * schedule within that time, have run before the caller checks anything.
     */
    public void tap(float x, float y) {
        touch(x, y, MotionEvent.ACTION_DOWN);
        run(0.1);
        touch(x, y, MotionEvent.ACTION_UP);
        run(0.1);
    }

    public void tap(Sprite sprite) {
        // Aims at the sprite's centre from its position and size: a 100x50 sprite at (20, 700) is
        // tapped at (70, 725).
        tap(sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2);
    }

    /** Taps a button of the scene on show. */
    public void tap(BTNType type) {
        // The Cards scene has a button set of its own, so the button is looked up there while
        // Cards is on show and in the main set otherwise.
        boolean cards = SceneManager.getInstance().getCurrentType() == GameType.Cards;
        tap((cards ? this.activity.getCardsButtons() : this.activity.getButtons()).getButton(type));
    }

    /** Taps Start and, once the reels stop, puts the given field (rows x reels) on them. */
    public void spin(int[][] field) {
        tap(BTNType.Start);
        // Waiting for CHECKWIN one 16 ms frame at a time means the field is written after the
        // reels settle, so the win the game reckons next comes from the given symbols.
        while (this.activity.getReels().status != ReelsStatus.CHECKWIN)
            run(0.016);
        // field[row][reel] maps to setVolume(row, reel, value): rows are the outer index and reels
        // the inner, so field[1][0] is row 1 of the first reel.
        for (int row = 0; row < field.length; row++)
            for (int reel = 0; reel < field[row].length; reel++)
                this.activity.getReels().getFieldMatrix().setVolume(row, reel, field[row][reel]);
    }

    /**
     * The child at that index must be a ChangeableText, otherwise the cast throws
     * ClassCastException; an index past the end throws from getChild.
     */
    public static String text(Entity entity, int child) {
        return ((ChangeableText) entity.getChild(child)).getText();
    }

    /** What the main header shows, in the order HeaderText attaches its children. */
    public String header() {
        HeaderText header = this.activity.getText();
        return "credit " + text(header, 3) + " | total bet " + text(header, 2) + " | "
                + (header.getChild(0).isVisible() ? "win " : "lines ") + text(header, 6)
                + " | bet per line " + text(header, 4) + " | scene " + SceneManager.getInstance().getCurrentType();
    }
}
