/*
 * Face culling modes, each carrying the integer code that is sent to native code.
 */
package jp.co.sydatra.animation.layer.opengl;

public enum CullingType {
    None(0), Front(1), Back(2), Both(3);
    int value;

    private CullingType(int value) {
        this.value = value;
    }
}
