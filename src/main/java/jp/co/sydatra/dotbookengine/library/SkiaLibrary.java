/*
 * Loads gnustl_shared through GnuStlLibrary before skialocal; unlike that step, a skialocal load
 * failure propagates to the caller.
 */
package jp.co.sydatra.dotbookengine.library;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

final class SkiaLibrary {
    
    static {
        GnuStlLibrary.ensureLoaded();
        System.loadLibrary("skialocal");
    }
    
    @KeepFromShrinking
    public static final void ensureLoaded() {
    }
    
}
