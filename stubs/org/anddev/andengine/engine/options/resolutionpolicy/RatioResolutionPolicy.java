// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Nothing is drawn, so nothing is scaled. */
public class RatioResolutionPolicy {
    public RatioResolutionPolicy(float width, float height) {}
}
