/*
 * A placeholder page that reserves a slot in the flow. Its width and height are plain fields
 * reported by getSize and getMargin. setBounds ignores its arguments, getValue returns null, and
 * recycle detaches and empties its own layer.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class EmptyPage implements PageView {
    public float width;
    public float height;

    public Layer scene;

    private EmptyPage() {
        this.width = 0.0F;
        this.height = 0.0F;
        this.scene = new Layer();
    }

    /**
     * The byte argument is not used.
     */
    EmptyPage(byte marker) {
        this();
    }

    @Override
    public final float getMargin() {
        return this.height;
    }

    @Override
    public final float getSize() {
        return this.width;
    }

    @Override
    public final Layer getElement() {
        return this.scene;
    }

    @Override
    public final void setBounds(float s, float e, float b, float t) {
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final void recycle() {
        Layer layer = this.scene;
        layer.removeFromSuperlayer();
        layer.removeAllSublayers();
        layer.removeAllAnimations();
    }
}
