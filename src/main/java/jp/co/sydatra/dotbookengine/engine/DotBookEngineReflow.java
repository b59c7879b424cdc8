/*
 * Java handle for native reflow state. The constructor hands the FontManager to nativeInitialize,
 * and finalize releases the native side before calling the superclass's finalize. The static block
 * loads the library first.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.library.Library;

/**
 * Native state of one reflow pass: the fonts the pages are laid out with.
 */
public class DotBookEngineReflow {
    /**
     * Kept from shrinking so native code can find it by name.
     */
    @KeepFromShrinking
    private long nativePointer;

    public DotBookEngineReflow(FontManager fontManager) {
        nativeInitialize(fontManager);
    }

    @KeepFromShrinking
    private final native void nativeInitialize(FontManager fontManager);

    @KeepFromShrinking
    private final native void nativeFinalize();

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    static {
        // Ensures the library is loaded before the constructor's native call.
        Library.ensureLoaded();
    }
}
