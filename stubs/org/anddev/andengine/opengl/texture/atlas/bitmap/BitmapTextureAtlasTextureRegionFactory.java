// Stand-in for AndEngine GLES1: lets the game run and draws nothing.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** Makes regions sized from asset images (only the size is read, no pixels). */
public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {}

    public static void setAssetBasePath(String basePath) {
        // An empty path throws here, while AndEngine accepts it as well as paths ending in '/'.
        if (basePath == null || !basePath.endsWith("/")) {
            throw new IllegalArgumentException("asset base path must end with '/': " + basePath);
        }
        sBasePath = basePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context,
            String assetPath, int x, int y) {
        int[] size = readSize(context, sBasePath + assetPath);
        checkFits(atlas, sBasePath + assetPath, x, y, size);
        return new TextureRegion(atlas, x, y, size[0], size[1]);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context,
            String assetPath, int x, int y, int columns, int rows) {
        int[] size = readSize(context, sBasePath + assetPath);
        checkFits(atlas, sBasePath + assetPath, x, y, size);
        return new TiledTextureRegion(atlas, x, y, size[0], size[1], columns, rows);
    }

    private static int[] readSize(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot open asset " + path, e);
        }
        // No MIME type means no decoder knew the format (Robolectric then still reports 100x100).
        if (options.outMimeType == null || options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("cannot read image size of asset " + path);
        }
        return new int[] {options.outWidth, options.outHeight};
    }

    private static void checkFits(BitmapTextureAtlas atlas, String path, int x, int y, int[] size) {
        if (x < 0 || y < 0 || (long) x + size[0] > atlas.getWidth()
                || (long) y + size[1] > atlas.getHeight()) {
            throw new IllegalArgumentException("asset " + path + " (" + size[0] + "x" + size[1]
                    + " at " + x + "," + y + ") does not fit atlas " + atlas.getWidth() + "x"
                    + atlas.getHeight());
        }
    }
}
