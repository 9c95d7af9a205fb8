/*
 * A scene with a public status and at most one registered timer.
 */
package ru.galrifen.games.frutcoctail;

import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;

/**
 * A scene of one game type with the status its timer works from.
 */
public class GameScene extends Scene {

    private TimerHandler timer;
    public GameStatus status = GameStatus.INIT;

    /**
     * The type is not kept.
     */
    public GameScene(GameType type) {
    }

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    /**
     * The timer becomes this scene's update handler, so it ticks only while the engine shows the
     * scene.
     */
    public void setTimer(TimerHandler timer) {
        // Any earlier timer is unregistered first, so only the newest one ticks.
        if (this.timer != null)
            unregisterUpdateHandler(this.timer);
        this.timer = timer;
        registerUpdateHandler(timer);
    }
}
