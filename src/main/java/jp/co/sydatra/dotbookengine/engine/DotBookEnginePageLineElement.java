/*
 * Java handle for one native text line on a page. It exposes the line's character runs by count
 * and index as DotBookEnginePageCharacterRunElement objects.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEnginePageLineElement {
    @KeepFromShrinking
    private long nativePointer;

    DotBookEnginePageLineElement() {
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
    public final native int nativeCharacterRunsLength();

    /**
     * index runs from 0 up to nativeCharacterRunsLength(). Each run then gives per-character data
     * through nativeCharacterAt.
     */
    @KeepFromShrinking
    public final native DotBookEnginePageCharacterRunElement nativeCharacterRunAt(int index, Class<?> characterRunElementClass);

    static {
        Library.ensureLoaded();
    }
}
