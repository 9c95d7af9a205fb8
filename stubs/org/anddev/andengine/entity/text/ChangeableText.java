// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** Holds at most maxLength characters of text; longer text is cut. */
public class ChangeableText extends Entity {
    private final int mMaxLength;
    private String mText;

    public ChangeableText(float x, float y, Font font, String text, int maxLength) {
        super(x, y);
        if (maxLength < 0) throw new IllegalArgumentException("maxLength < 0: " + maxLength);
        mMaxLength = maxLength;
        setText(text);
    }

    /** null is kept as "". */
    public void setText(String text) {
        String s = text == null ? "" : text;
        mText = s.length() > mMaxLength ? s.substring(0, mMaxLength) : s;
    }

    public String getText() { return mText; }
}
