// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture;

/**
 * Only a name is kept; AndEngine's options carry filter, wrap and alpha settings.
 */
public final class TextureOptions {
    public static final TextureOptions DEFAULT = new TextureOptions("DEFAULT");
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA =
            new TextureOptions("BILINEAR_PREMULTIPLYALPHA");

    private final String mName;

    private TextureOptions(String name) { mName = name; }

    @Override
    public String toString() { return mName; }
}
