package jp.co.sydatra.animation.layer.opengl;

/**
 * Primitive types for the vertex renderers; glMode is the GL constant.
 */
public enum DrawMode {
    Triangles(4),
    TriangleStrip(5);

    public final int glMode;

    DrawMode(int glMode) {
        this.glMode = glMode;
    }
}
