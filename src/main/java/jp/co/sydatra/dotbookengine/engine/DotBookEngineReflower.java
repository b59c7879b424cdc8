/*
 * Steps through reflowed pages. Each next call hands the native reflower the reflow and a
 * DotBookEnginePage, and gets back an entity and a page as a pair. nativeFragmentAbsoluteIndex
 * maps a fragment string to a long absolute index.
 */
package jp.co.sydatra.dotbookengine.engine;

import android.util.Pair;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEngineReflower {
    @KeepFromShrinking
    private long nativePointer;

    DotBookEngineReflower() {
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

    /**
     * When hasEntity is false, null is passed as the entity class. The Object[] result is unpacked
     * with the entity at [0] and the page at [1]; a wrongly typed element raises
     * ClassCastException.
     */
    public final Pair<DotBookEnginePageEntity, DotBookEnginePage> next(DotBookEngineReflow reflow, DotBookEnginePage page, boolean hasEntity) {
        Object[] entityAndPage = nativeNext(reflow, page, hasEntity ? DotBookEnginePageEntity.class : null, DotBookEnginePage.class, Object.class);
        return new Pair<>((DotBookEnginePageEntity) entityAndPage[0], (DotBookEnginePage) entityAndPage[1]);
    }

    @KeepFromShrinking
    private native Object[] nativeNext(DotBookEngineReflow reflow, DotBookEnginePage page, Class<?> entityClass, Class<?> pageClass, Class<?> objectClass);

    @KeepFromShrinking
    public native long nativeFragmentAbsoluteIndex(String fragment);

    static {
        Library.ensureLoaded();
    }
}
