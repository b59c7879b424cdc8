/*
 * Java handle for a native path element. The constructor calls nativeInitialize, finalize calls
 * nativeFinalize before the superclass's finalize, and the static block loads the library.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

/**
 * Native-backed path element of a page entity.
 */
public class DotBookEnginePagePathElement {
    /**
     * Kept from shrinking so native code can find it by name.
     */
    @KeepFromShrinking
    private long nativePointer;

    DotBookEnginePagePathElement() {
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

    static {
        // Runs before any native method.
        Library.ensureLoaded();
    }
}
