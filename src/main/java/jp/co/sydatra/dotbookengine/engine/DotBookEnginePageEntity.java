/*
 * Java handle for a native page entity returned by DotBookEnginePage.nativeEntitize. Its content
 * is read through three length/at pairs, for paths, images and lines, plus a background Color.
 * nativeRender draws it into a DotBookEngineRendering.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEnginePageEntity {
    /**
     * Private and never touched by Java code; only this class's native methods reach it.
     */
    @KeepFromShrinking
    private long nativePointer;

    DotBookEnginePageEntity() {
        nativeInitialize();
    }

    @KeepFromShrinking
    private final native void nativeInitialize();

    @KeepFromShrinking
    private final native void nativeFinalize();

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    @KeepFromShrinking
    public final native Color nativeBackgroundColor(Class<?> colorClass);

    @KeepFromShrinking
    public final native int nativePathsLength();

    /**
     * Each of the three ...At methods takes an index from 0 up to the count returned by the
     * matching ...Length method; the Class argument names the element type to build.
     */
    @KeepFromShrinking
    public final native DotBookEnginePagePathElement nativePathAt(int i, Class<?> pathElementClass);

    @KeepFromShrinking
    public final native int nativeImagesLength();

    @KeepFromShrinking
    public final native DotBookEnginePageImageElement nativeImageAt(int i, Class<?> imageElementClass);

    @KeepFromShrinking
    public final native int nativeLinesLength();

    @KeepFromShrinking
    public final native DotBookEnginePageLineElement nativeLineAt(int i, Class<?> lineElementClass);

    @KeepFromShrinking
    public final native void nativeRender(DotBookEngineRendering mRendering);

    static {
        Library.ensureLoaded();
    }
}
