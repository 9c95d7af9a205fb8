// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler timerHandler);
}
