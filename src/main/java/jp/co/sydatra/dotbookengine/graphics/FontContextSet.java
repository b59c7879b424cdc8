/*
 * Wraps a native font set built from FontContextEntry pairs, each holding a FontContext and an
 * int[][]; create passes that array and FontContextSet.class to native code, and Library registers
 * the entry fields under this class's row. Construction allocates the native side and finalization
 * releases it, as in FontContext.
 */
package jp.co.sydatra.dotbookengine.graphics;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class FontContextSet {
    
    public FontContextSet() {
        nativeInitialize();
    }
    
    public static FontContextSet create(FontContextEntry[] entries) {
        return nativeCreate(entries, FontContextSet.class);
    }

    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }
    
    static {
        Library.ensureLoaded();
    }
    
    // native handle, looked up by name from native code
    @KeepFromShrinking
    private long a;

    @KeepFromShrinking
    private final native void nativeInitialize();

    @KeepFromShrinking
    private final native void nativeFinalize();

    @KeepFromShrinking
    public static final native FontContextSet nativeCreate(FontContextEntry[] contexts, Class type);
    
}
