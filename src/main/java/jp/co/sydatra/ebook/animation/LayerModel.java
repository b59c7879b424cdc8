/*
 * Holds one set of a layer's animatable properties as fixed arrays and matrices that callers
 * change in place. Defaults are opacity 1, empty bounds, a centred anchor, zero position and unit
 * scale.
 */
package jp.co.sydatra.ebook.animation;

public final class LayerModel implements BoundsProvider {
    public final float[] opacity = {1};
    /**
     * Stored as x, y, width, height.
     */
    public final float[] bounds = new float[]{0, 0, 0, 0};
    public final float[] anchorPoint = new float[]{
            0.5f, 0.5f, 0
    };
    public final float[] position = new float[]{0, 0, 0};
    public final float[] scale = new float[]{
            1, 1, 1
    };
    public final Matrix4 transform = new Matrix4();
    public final Matrix4 sublayerTransform = new Matrix4();

    private LayerModel() {
    }

    LayerModel(byte ignored) {
        this();
    }

    @Override
    public final float[] fillBounds(float[] bounds) {
        System.arraycopy(this.bounds, 0, bounds, 0, this.bounds.length);
        return bounds;
    }
}
