// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/** Fonts by index; grows past its initial capacity. get returns null for an empty index. */
public class FontLibrary {
    private final ArrayList<Font> mFonts;

    public FontLibrary(int capacity) { mFonts = new ArrayList<>(Math.max(capacity, 0)); }

    public void put(int index, Font font) {
        if (index < 0) throw new IllegalArgumentException("negative font index " + index);
        while (mFonts.size() <= index) mFonts.add(null);
        mFonts.set(index, font);
    }

    public Font get(int index) {
        return index >= 0 && index < mFonts.size() ? mFonts.get(index) : null;
    }

}
