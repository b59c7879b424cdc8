/*
 * Stores a layer's alpha, bounds, anchor point, position, transform, sublayer transform and hidden
 * flag as keyed values, and turns setter calls into implicit animations when the current
 * AnimationScope is active. A setter locks the layer, opens a transaction and builds a
 * ValueAnimation from the old value. It registers that animation under an "implicitAnimation."
 * key, so it replaces the previous animation for the same property, and then writes the new value
 * in the transaction's context. Position is where the anchor point sits in the superlayer, so
 * frame, bounds and position are tied together through the anchor. Point conversion walks
 * superlayer chains to a common ancestor and builds matrices from these same values.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.Interpolator2;
import jp.co.sydatra.animation.ValueEvaluator;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.MutableMatrix4;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.math.Matrix4Ops;

public class DefaultPropertyLayer extends AnimatedLayer {

    public DefaultPropertyLayer() {
        // Defaults are: fully opaque, empty bounds, centered anchor, origin position, identity
        // transforms, and visible.
        setValue("defaultPropertyAnimationLayer.alpha", 1.0f);
        setValue("defaultPropertyAnimationLayer.bounds", new Segment(0.0f, 0.0f, 0.0f, 0.0f));
        setValue("defaultPropertyAnimationLayer.anchorPoint", new Vector2(0.5f, 0.5f));
        setValue("defaultPropertyAnimationLayer.position", new Vector3(0.0f, 0.0f, 0.0f));
        setValue("defaultPropertyAnimationLayer.transform", Matrix4.IDENTITY);
        setValue("defaultPropertyAnimationLayer.sublayerTransform", Matrix4.IDENTITY);
        setValue("defaultPropertyAnimationLayer.hidden", Boolean.valueOf(false));
    }

    /**
     * Returns null when the scope is inactive. Otherwise the animation starts from obj; with no to
     * value set, ValueAnimation.interpolate moves it toward whatever value it is handed at apply
     * time, which is how setters animate from the old value to the new one.
     */
    public static Animation2 createAndSet(AnimationScope animationScope, String str, ValueEvaluator evaluator, Object obj) {
        ValueAnimation createAnimation = createAnimation(animationScope, str, evaluator);
        if (createAnimation != null) {
            createAnimation.setFrom(obj);
        }
        return createAnimation;
    }

    /**
     * Same as createAnimation, with the evaluator looked up from the key path and no from value
     * set.
     */
    private static ValueAnimation createAnimationFor(AnimationScope animationScope, String str) {
        return createAnimation(animationScope, str, PropertyLayer.interpolatorForKeyPath(str));
    }

    /**
     * Copies the start time, duration and interpolator from the scope. The interpolator is
     * assigned under the animation's monitor after checkIdle, the same guard the public setters
     * use; a freshly built animation is IDLE, so it passes.
     */
    protected static ValueAnimation createAnimation(AnimationScope animationScope, String str, ValueEvaluator evaluator) {
        if (!animationScope.active) {
            return null;
        }
        ValueAnimation valueAnimation2 = new ValueAnimation(str, evaluator);
        valueAnimation2.setStartTime(animationScope.startValue);
        valueAnimation2.setDuration(animationScope.duration);
        Interpolator2 interpolator2 = animationScope.interpolator;
        synchronized (valueAnimation2) {
            valueAnimation2.checkIdle();
            valueAnimation2.interpolator = interpolator2;
        }
        return valueAnimation2;
    }

    /**
     * Accumulates the matrix from layer's space up to stop's space by climbing superlayers. At
     * each level the pivot is the bounds start plus the size times the anchor; for example, start
     * (0,0), size (100,50) and anchor (0.5,0.5) give (50,25). A layer's sublayerTransform is
     * applied around its pivot only when that layer is an ancestor, and stop contributes nothing
     * beyond it. If layer is stop, the result is identity; if stop is never met, the loop ends
     * when getSuperlayerInternal returns null.
     */
    private static float[] computeTransformMatrix(DefaultPropertyLayer defaultPropertyLayer, DefaultPropertyLayer defaultPropertyLayer2) {
        MutableMatrix4 mutableMatrix4 = new MutableMatrix4();
        DefaultPropertyLayer defaultPropertyLayer3 = defaultPropertyLayer;
        while (defaultPropertyLayer3 != null) {
            Segment bounds = defaultPropertyLayer3.getBounds();
            Vector2 start = bounds.getStart();
            Point2 end = bounds.getEnd();
            Vector2 anchorPoint = defaultPropertyLayer3.getAnchorPoint();
            float x2 = start.getX() + (end.getX() * anchorPoint.getX());
            float y2 = start.getY() + (end.getY() * anchorPoint.getY());
            if (defaultPropertyLayer3 != defaultPropertyLayer) {
                mutableMatrix4.addTranslation(-x2, -y2, 0.0f);
                mutableMatrix4.multiply(defaultPropertyLayer3.getSublayerTransform());
                mutableMatrix4.addTranslation(x2, y2, 0.0f);
            }
            if (defaultPropertyLayer3 == defaultPropertyLayer2) {
                break;
            }
            // The layer's own transform is applied around the pivot, and then the position moves
            // the pivot to its place in the superlayer.
            mutableMatrix4.addTranslation(-x2, -y2, 0.0f);
            mutableMatrix4.multiply(defaultPropertyLayer3.getTransform());
            Vector3 position = defaultPropertyLayer3.getPosition();
            mutableMatrix4.addTranslation(position.getX(), position.getY(), position.getZ());
            defaultPropertyLayer3 = (DefaultPropertyLayer) defaultPropertyLayer3.getSuperlayerInternal();
        }
        return mutableMatrix4.toArray();
    }

    /**
     * Starts the implicit animation from obj, using the evaluator for the key path.
     */
    private static Animation2 createAnimationWithValue(AnimationScope animationScope, String str, Object obj) {
        return createAndSet(animationScope, str, PropertyLayer.interpolatorForKeyPath(str), obj);
    }

    /**
     * Converts a point between this layer's space and the other layer's space through their common
     * ancestor. It holds the read lock and both layer monitors, taken in hash-code order.
     */
    public Vector2 convertPoint(Vector2 vector2, DefaultPropertyLayer defaultPropertyLayer) {
        acquireReadLock();
        try {
            // Both convert methods take the two monitors in the same hash-code order, whichever
            // layer they are called on, so two conversions on the same pair do not lock in
            // opposite orders.
            if (hashCode() > defaultPropertyLayer.hashCode()) {
                synchronized (this) {
                    synchronized (defaultPropertyLayer) {
                        return mapPointTo(vector2, defaultPropertyLayer);
                    }
                }
            } else {
                synchronized (defaultPropertyLayer) {
                    synchronized (this) {
                        return mapPointTo(vector2, defaultPropertyLayer);
                    }
                }
            }
        } finally {
            releaseReadLock();
        }
    }

    /**
     * Returns a new DefaultLayerProperties bound to this layer and the given clock on each call.
     */
    public LayerProperties newAnimator(Clock clock) {
        return new DefaultLayerProperties(this, clock);
    }

    public void setAlpha(float f) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                // The old alpha is read before the new one is written, so the animation starts
                // from it. Registering it under the fixed implicit key replaces any earlier
                // implicit alpha animation, and cancels it if running.
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.alpha", getValue("defaultPropertyAnimationLayer.alpha"));
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.alpha", createAnimationWithValue);
                }
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.alpha", Float.valueOf(f));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    public void setAnchorPoint(Vector2 vector2) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                Vector2 vector22 = (Vector2) getValue("defaultPropertyAnimationLayer.anchorPoint");
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.anchorPoint", vector22);
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.anchorPoint", createAnimationWithValue);
                }
                // Position is left alone, so the frame shifts: with size 100 and position x 50,
                // moving anchor x from 0.5 to 0 moves frame x from 0 to 50. A new Vector2 is
                // stored, not the argument.
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.anchorPoint", new Vector2(vector2));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    public void setPosition(Vector3 vector3) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                Vector3 vector32 = (Vector3) getValue("defaultPropertyAnimationLayer.position");
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.position", vector32);
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.position", createAnimationWithValue);
                }
                // Stores a new Vector3 built from the argument, not the argument itself.
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.position", new Vector3(vector3));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    /**
     * Treats the segment as a frame: the bounds keep their old start and take the new size, and
     * position moves so the anchor lands at the new start plus anchor times size, with z kept. For
     * example, anchor (0.5,0.5), start (10,20) and size (100,40) give position (60,40), and
     * getFrame then returns (10,20,100,40). Bounds and position both animate from their old
     * values.
     */
    public void setBounds(Segment segment) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                Segment segment2 = (Segment) getValue("defaultPropertyAnimationLayer.bounds");
                Vector2 vector2 = (Vector2) getValue("defaultPropertyAnimationLayer.anchorPoint");
                Vector3 vector3 = (Vector3) getValue("defaultPropertyAnimationLayer.position");
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.bounds", segment2);
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.bounds", createAnimationWithValue);
                }
                Animation2 createAnimationWithValue2 = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.position", vector3);
                if (createAnimationWithValue2 != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.position", createAnimationWithValue2);
                }
                Vector2 start = segment2.getStart();
                Vector2 start2 = segment.getStart();
                Point2 end = segment.getEnd();
                float x = end.getX();
                float y = end.getY();
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.bounds", new Segment(start.getX(), start.getY(), x, y));
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.position", new Vector3((vector2.getX() * x) + start2.getX(), (vector2.getY() * y) + start2.getY(), vector3.getZ()));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    public void setTransform(Matrix4 matrix4) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                Matrix4 matrix42 = (Matrix4) getValue("defaultPropertyAnimationLayer.transform");
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.transform", matrix42);
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.transform", createAnimationWithValue);
                }
                // Stores a new Matrix4 built from the argument, not the argument itself.
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.transform", new Matrix4(matrix4));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    public void setHidden(boolean z) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                boolean booleanValue = ((Boolean) getValue("defaultPropertyAnimationLayer.hidden")).booleanValue();
                // Only a real change animates; the value is still written when it is unchanged.
                if (z ^ booleanValue) {
                    Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.hidden", Boolean.valueOf(booleanValue));
                    if (createAnimationWithValue != null) {
                        addAnimation("implicitAnimation.defaultPropertyAnimationLayer.hidden", createAnimationWithValue);
                        // The alpha fade is added only when the hidden animation exists. Hiding
                        // sets only a to value of 0, so alpha goes from the value handed at apply
                        // time down to 0. Showing sets only a from value of 0, so alpha rises from
                        // 0 to that value. Either way it replaces any implicit alpha animation.
                        ValueAnimation createAnimationFor = createAnimationFor(beginTransaction.getContext(), "defaultPropertyAnimationLayer.alpha");
                        if (createAnimationFor != null) {
                            if (z) {
                                createAnimationFor.setTo(Float.valueOf(0.0f));
                            } else {
                                createAnimationFor.setFrom(Float.valueOf(0.0f));
                            }
                            addAnimation("implicitAnimation.defaultPropertyAnimationLayer.alpha", createAnimationFor);
                        }
                    }
                }
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.hidden", Boolean.valueOf(z));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    /**
     * Uses the same locking as convertPoint, but maps through mapPointFrom, which swaps the roles
     * of the two layers.
     */
    public Vector2 convertPointInverse(Vector2 vector2, DefaultPropertyLayer defaultPropertyLayer) {
        acquireReadLock();
        try {
            if (hashCode() > defaultPropertyLayer.hashCode()) {
                synchronized (this) {
                    synchronized (defaultPropertyLayer) {
                        return mapPointFrom(vector2, defaultPropertyLayer);
                    }
                }
            } else {
                synchronized (defaultPropertyLayer) {
                    synchronized (this) {
                        return mapPointFrom(vector2, defaultPropertyLayer);
                    }
                }
            }
        } finally {
            releaseReadLock();
        }
    }

    /**
     * Unlike setBounds, this stores the whole segment, including its start, and leaves position
     * alone, so only the bounds animate and the frame resizes around the fixed anchor position.
     */
    public void setBoundsOnly(Segment segment) {
        synchronized (this) {
            LayerTransaction beginTransaction = beginTransaction();
            try {
                Segment segment2 = (Segment) getValue("defaultPropertyAnimationLayer.bounds");
                Animation2 createAnimationWithValue = createAnimationWithValue(beginTransaction.getContext(), "defaultPropertyAnimationLayer.bounds", segment2);
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.bounds", createAnimationWithValue);
                }
                setValueInContext(beginTransaction.getContext(), "defaultPropertyAnimationLayer.bounds", new Segment(segment));
            } finally {
                beginTransaction.endTransaction();
            }
        }
    }

    /**
     * Builds both chains up to the common ancestor, combines the inverse of this layer's chain
     * with the other layer's chain, and applies the result to (x, y, 0, 1). Only x and y are read
     * back; w is not divided out.
     */
    private Vector2 mapPointTo(Vector2 vector2, DefaultPropertyLayer defaultPropertyLayer) {
        DefaultPropertyLayer defaultPropertyLayer2 = (DefaultPropertyLayer) commonAncestor((Layer) this, (Layer) defaultPropertyLayer);
        float[] computeTransformMatrix = computeTransformMatrix(this, defaultPropertyLayer2);
        float[] computeTransformMatrix2 = computeTransformMatrix(defaultPropertyLayer, defaultPropertyLayer2);
        Matrix4Ops.invert(computeTransformMatrix);
        float[] fArr = new float[16];
        Matrix4Ops.multiply(fArr, computeTransformMatrix, computeTransformMatrix2);
        float[] fArr2 = {vector2.getX(), vector2.getY(), 0.0f, 1.0f};
        Matrix4Ops.transformVector(fArr, fArr2);
        return new Vector2(fArr2[0], fArr2[1]);
    }

    /**
     * Mirror of mapPointTo with the chains swapped: it inverts the other layer's chain and
     * combines it with this layer's chain.
     */
    private Vector2 mapPointFrom(Vector2 vector2, DefaultPropertyLayer defaultPropertyLayer) {
        DefaultPropertyLayer defaultPropertyLayer2 = (DefaultPropertyLayer) commonAncestor((Layer) this, (Layer) defaultPropertyLayer);
        float[] computeTransformMatrix = computeTransformMatrix(defaultPropertyLayer, defaultPropertyLayer2);
        float[] computeTransformMatrix2 = computeTransformMatrix(this, defaultPropertyLayer2);
        Matrix4Ops.invert(computeTransformMatrix);
        float[] fArr = new float[16];
        Matrix4Ops.multiply(fArr, computeTransformMatrix, computeTransformMatrix2);
        float[] fArr2 = {vector2.getX(), vector2.getY(), 0.0f, 1.0f};
        Matrix4Ops.transformVector(fArr, fArr2);
        return new Vector2(fArr2[0], fArr2[1]);
    }

    /**
     * The frame origin is position minus anchor times size, with the bounds end taken as the size;
     * for example, position (60,40), anchor (0.5,0.5) and size (100,40) give (10,20,100,40). All
     * three values are read under the layer's monitor, the same one the setters hold.
     */
    public Segment getFrame() {
        Segment segment;
        synchronized (this) {
            Segment segment2 = (Segment) getValue("defaultPropertyAnimationLayer.bounds");
            Vector2 vector2 = (Vector2) getValue("defaultPropertyAnimationLayer.anchorPoint");
            Vector3 vector3 = (Vector3) getValue("defaultPropertyAnimationLayer.position");
            Point2 end = segment2.getEnd();
            float x = end.getX();
            float y = end.getY();
            segment = new Segment(vector3.getX() - (vector2.getX() * x), vector3.getY() - (vector2.getY() * y), x, y);
        }
        return segment;
    }

    /**
     * Getters return the stored object under the monitor without copying it, while the setters for
     * vector and matrix values store fresh copies.
     */
    public Segment getBounds() {
        Segment segment;
        synchronized (this) {
            segment = (Segment) getValue("defaultPropertyAnimationLayer.bounds");
        }
        return segment;
    }

    public Vector2 getAnchorPoint() {
        Vector2 vector2;
        synchronized (this) {
            vector2 = (Vector2) getValue("defaultPropertyAnimationLayer.anchorPoint");
        }
        return vector2;
    }

    public Vector3 getPosition() {
        Vector3 vector3;
        synchronized (this) {
            vector3 = (Vector3) getValue("defaultPropertyAnimationLayer.position");
        }
        return vector3;
    }

    public Matrix4 getTransform() {
        Matrix4 matrix4;
        synchronized (this) {
            matrix4 = (Matrix4) getValue("defaultPropertyAnimationLayer.transform");
        }
        return matrix4;
    }

    public Matrix4 getSublayerTransform() {
        Matrix4 matrix4;
        synchronized (this) {
            matrix4 = (Matrix4) getValue("defaultPropertyAnimationLayer.sublayerTransform");
        }
        return matrix4;
    }

    public boolean isHidden() {
        boolean booleanValue;
        synchronized (this) {
            booleanValue = ((Boolean) getValue("defaultPropertyAnimationLayer.hidden")).booleanValue();
        }
        return booleanValue;
    }

    @Override
    protected void onAddedToSuperlayer() {
        super.onAddedToSuperlayer();
        if (getSuperlayerInternal() != null) {
            AnimationScope current = AnimationScope.current();
            if (current != null) {
                Animation2 createAnimationWithValue = createAnimationWithValue(current, "defaultPropertyAnimationLayer.alpha", Float.valueOf(0.0f));
                if (createAnimationWithValue != null) {
                    addAnimation("implicitAnimation.defaultPropertyAnimationLayer.alpha", createAnimationWithValue);
                }
            }
        }
    }
}
