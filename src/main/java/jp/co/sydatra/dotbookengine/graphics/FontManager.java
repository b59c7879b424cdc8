/*
 * Abstract bridge through which native code asks the application for four font sets. The
 * constructor gives native code this class and a WeakReference to the new instance, and each
 * static callback a, b, c and d takes that reference and forwards to one abstract getter on the
 * manager. A weak reference does not by itself keep the manager reachable; once the manager is
 * collected, every callback returns null instead of a set.
 */
package jp.co.sydatra.dotbookengine.graphics;

import java.lang.ref.WeakReference;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public abstract class FontManager {

    public FontManager() {
        nativeInitialize(FontManager.class, new WeakReference<FontManager>(this));
    }
    
    public abstract FontContextSet getPrimaryFontSet();

    public abstract FontContextSet getSecondaryFontSet();

    public abstract FontContextSet getVerticalFontSet();

    public abstract FontContextSet getScaledFontSet();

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

    // The static callbacks below are looked up by name and called from native code.
    @KeepFromShrinking
    private static FontContextSet a(WeakReference<FontManager> ref) {
        // get returns null after the manager has been collected, so the null check doubles as the
        // live-object test; the other three callbacks follow the same pattern.
        FontManager manager = ref.get();
        return (manager != null) ? manager.getPrimaryFontSet() : null;
    }

    @KeepFromShrinking
    private static FontContextSet b(WeakReference<FontManager> ref) {
        FontManager manager = ref.get();
        return (manager != null) ? manager.getSecondaryFontSet() : null;
    }

    @KeepFromShrinking
    private static FontContextSet c(WeakReference<FontManager> ref) {
        FontManager manager = ref.get();
        return (manager != null) ? manager.getVerticalFontSet() : null;
    }

    @KeepFromShrinking
    private static FontContextSet d(WeakReference<FontManager> ref) {
        FontManager manager = ref.get();
        return (manager != null) ? manager.getScaledFontSet() : null;
    }

    @KeepFromShrinking
    public final native void nativeInitialize(Class type, WeakReference<FontManager> nativeManager);
    
    @KeepFromShrinking
    public final native void nativeFinalize();

}
