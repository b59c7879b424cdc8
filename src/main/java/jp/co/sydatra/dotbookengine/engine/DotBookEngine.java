/*
 * Wraps a native book engine. The constructor creates the native side, and nativeOpen hands it a
 * SeekableStream. The other native methods query the content for its ideal size, whether it is a
 * comic, its metadata, binding and text orientation, long absolute indexes for the cover, table of
 * contents and end, and forward or backward search hits from an origin index. nativeReflow and
 * nativeToc return the DotBookEngineReflower and DotBookEngineToc handles.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;
import jp.co.sydatra.dotbookengine.stream.SeekableStream;

public class DotBookEngine {
    @KeepFromShrinking
    private long nativePointer;

    public DotBookEngine() {
        nativeInitialize();
    }

    @KeepFromShrinking
    private final native void nativeInitialize();

    @KeepFromShrinking
    private final native void nativeFinalize();

    /**
     * Runs when the garbage collector finalizes the object, pairing with nativeInitialize in the
     * constructor; nativeFinalize runs before the superclass finalizer.
     */
    @Override
    public void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    @KeepFromShrinking
    public final native void nativeOpen(SeekableStream stream, Class<?> objectClass);

    @KeepFromShrinking
    public final native Size nativeContentIdealSize(Class<?> pointClass);
    @KeepFromShrinking
    public final native boolean nativeContentIsComic();
    @KeepFromShrinking
    public final native ContentMetadata nativeContentMetadata(Class<?> contentMetadataClass);
    @KeepFromShrinking
    public final native int nativeContentPageBinding();
    @KeepFromShrinking
    public final native int nativeContentTextOrientation();

    @KeepFromShrinking
    public final native long nativeCoverAbsoluteIndex();

    @KeepFromShrinking
    public final native long nativeTocAbsoluteIndex();

    @KeepFromShrinking
    public final native long nativeEndAbsoluteIndex();

    @KeepFromShrinking
    public final native long nativeSearchForward(String query, long origin);

    @KeepFromShrinking
    public final native long nativeSearchBackward(String query, long origin);

    @KeepFromShrinking
    public final native DotBookEngineReflower nativeReflow(ReflowSettings reflowSettings, Class<?> objectClass);

    @KeepFromShrinking
    public final native DotBookEngineToc nativeToc(Class<?> objectClass);

    static {
        // Runs once when the class is initialized, before any constructor, so
        // Library.ensureLoaded() always precedes nativeInitialize.
        Library.ensureLoaded();
    }
}
