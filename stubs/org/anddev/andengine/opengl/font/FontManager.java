// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.font;

import java.util.Objects;

/** Nothing to upload; only checks its arguments. */
public class FontManager {
    public void loadFont(Font font) { Objects.requireNonNull(font, "font"); }

    /** Empty indices of the library are skipped. */
    public void loadFonts(FontLibrary library) {
        for (Font font : library.fonts()) {
            if (font != null) loadFont(font);
        }
    }
}
