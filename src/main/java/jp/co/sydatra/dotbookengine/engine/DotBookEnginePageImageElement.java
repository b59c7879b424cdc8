/*
 * Java handle for a native image on a page. It exposes the image's rectangle as Bounds and its
 * href, and lists its map areas by count and index as MapArea objects.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEnginePageImageElement {
    @KeepFromShrinking
    private long nativePointer;

    DotBookEnginePageImageElement() {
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
    public final native Bounds nativeImageRect(Class<?> rectClass);

    @KeepFromShrinking
    public final native String nativeHref();

    @KeepFromShrinking
    public final native int nativeMapAreasLength();

    /**
     * index runs from 0 up to nativeMapAreasLength(). rectClass and mapAreaClass name the Bounds
     * and MapArea types that the result is built from.
     */
    @KeepFromShrinking
    public final native MapArea nativeMapAreaAt(int index, Class<?> rectClass, Class<?> mapAreaClass);

    static {
        Library.ensureLoaded();
    }
}
