// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.font;

/** Nothing is drawn, so there is nothing to upload. */
public class FontManager {
    public void loadFonts(FontLibrary library) {
    }
}
