package jp.co.sydatra.dotbookengine.library;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

final class GnuStlLibrary {
    
    static {
        // Any Throwable, including UnsatisfiedLinkError, is swallowed, so loading skialocal still
        // proceeds.
        try {
            System.loadLibrary("gnustl_shared");
        } catch (Throwable e) { // a failure to load this library is ignored
        }
    }
    
    @KeepFromShrinking
    public static final void ensureLoaded() {
    }
    
}
