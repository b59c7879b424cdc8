/*
 * Wraps one native font object whose handle sits in field a: the public constructor has native
 * code allocate it, finalization releases it, and createDefault and create(ReadableStream) ask
 * native code for a ready instance, passing FontContext.class, whose no-argument constructor
 * Library registers with native code.
 */
package jp.co.sydatra.dotbookengine.graphics;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;
import jp.co.sydatra.dotbookengine.stream.ReadableStream;

public class FontContext {

    public FontContext() {
        nativeInitialize();
    }
    
    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }
    
    public static FontContext createDefault() {
        return nativeCreateDefault(FontContext.class);
    }

    public static FontContext create(ReadableStream stream) {
        return nativeCreate(stream, FontContext.class);
    }
    
    static {
        // Runs Library's initializer first, so the native methods below are bound and the class
        // table is registered before a constructor or factory can call into native code.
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
    public static final native FontContext nativeCreateDefault(Class type);

    @KeepFromShrinking
    private static final native FontContext nativeCreate(String filepath, Class type);

    @KeepFromShrinking
    private static final native FontContext nativeCreate(ReadableStream stream, Class type);

}
