/*
 * Java handle for one native page produced by DotBookEngineReflower.next. nativeEntitize turns it
 * into a DotBookEnginePageEntity for a given reflow, and nativeCharacterIndex reports its long
 * character index.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEnginePage {
    @KeepFromShrinking
    private long nativePointer;

    /**
     * Package-private, so only code in this package can create pages.
     */
    DotBookEnginePage() {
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
    public final native DotBookEnginePageEntity nativeEntitize(DotBookEngineReflow reflow, Class<?> entityClass);

    @KeepFromShrinking
    public final native long nativeCharacterIndex();

    static {
        Library.ensureLoaded();
    }
}
