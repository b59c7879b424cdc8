/*
 * Per-surface renderer. The dispatchers call release() before replacing it or when the surface is
 * destroyed.
 */
package jp.co.sydatra.surface;

public interface Renderer2 {

    void release();
}
