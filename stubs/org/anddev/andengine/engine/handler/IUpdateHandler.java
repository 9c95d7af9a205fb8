// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);
    void reset();
}
