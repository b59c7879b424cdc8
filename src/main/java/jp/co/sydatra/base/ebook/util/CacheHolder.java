package jp.co.sydatra.base.ebook.util;

/**
 * Process-wide static instances. Only the primary one is exposed.
 */
public final class CacheHolder {
    private static com.e.a.b primaryCache = new com.e.a.b();
    
    private static com.e.a.b secondaryCache = new com.e.a.b();
    
    public static com.e.a.b getPrimaryCache() {
        return primaryCache;
    }
    
}
