/*
 * Java handle for a native table of contents returned by DotBookEngine.nativeToc. It is read as a
 * list of TocEntry title/href pairs.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class DotBookEngineToc {
    @KeepFromShrinking
    private long nativePointer;

    DotBookEngineToc() {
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
    public final native int nativeElementsLength();

    /**
     * index runs from 0 up to nativeElementsLength(); tocEntryClass names the TocEntry type that
     * the result is built from.
     */
    @KeepFromShrinking
    public final native TocEntry nativeElementAt(int index, Class<?> tocEntryClass);

    static {
        Library.ensureLoaded();
    }
}
