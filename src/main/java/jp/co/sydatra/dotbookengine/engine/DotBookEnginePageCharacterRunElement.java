/*
 * Java handle for a native run of characters inside a DotBookEnginePageLineElement. It exposes the
 * run's href, its character count, and each character as a CharacterInfo.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEnginePageCharacterRunElement {
    @KeepFromShrinking
    private long nativePointer;

    DotBookEnginePageCharacterRunElement() {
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
    public final native String nativeHref();

    @KeepFromShrinking
    public final native int nativeCharactersLength();

    /**
     * Walk index from 0 up to nativeCharactersLength(). boundsClass and infoClass name the Bounds
     * and CharacterInfo types that the result is built from.
     */
    @KeepFromShrinking
    public final native CharacterInfo nativeCharacterAt(int index, Class<?> boundsClass, Class<?> infoClass);

    static {
        Library.ensureLoaded();
    }
}
