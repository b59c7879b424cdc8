package jp.co.sydatra.dotbookengine.engine;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.library.Library;

/**
 * Native drawing target of a page entity: a bitmap, the matrix from page to bitmap coordinates
 * (identity when none is given) and the fonts.
 */
public class DotBookEngineRendering {
    @KeepFromShrinking
    private long nativePointer;

    public DotBookEngineRendering(Bitmap bitmap, FontManager fontManager) {
        this(bitmap, identity(), fontManager);
    }

    /**
     * matrix holds the nine values of an android.graphics.Matrix.
     */
    public DotBookEngineRendering(Bitmap bitmap, float[] matrix, FontManager fontManager) {
        nativeInitialize(bitmap, matrix, fontManager);
    }

    private static float[] identity() {
        float[] values = new float[9];
        new Matrix().getValues(values);
        return values;
    }

    @KeepFromShrinking
    private final native void nativeInitialize(Bitmap bitmap, float[] matrix, FontManager fontManager);

    @KeepFromShrinking
    private final native void nativeFinalize();

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    static {
        Library.ensureLoaded();
    }
}
