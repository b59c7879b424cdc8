/*
 * Keeps a tree of drawable layers: property setters start implicit animations, and a frame pass
 * turns model values plus running animations into canvas matrices for each layer. Each setter
 * compares the new value with the model. When the current PooledAnimator is active, the setter
 * adds a two-point keyframe from the old value under a fixed key for that property, which replaces
 * any earlier one. advanceAnimations walks the tree, and at each layer it drops finished
 * animations, copies model into presentationModel, lets active animations write their values,
 * builds the layer's transform and re-sorts its drawing array by z. drawTree stacks each level's
 * 3x3 matrix onto the canvas, so presentation values are current only after that pass. Animations
 * that implement LifecycleListener are told when they start, end or are replaced.
 */
package jp.co.sydatra.ebook.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Pair;
import android.view.animation.AnimationUtils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class Layer {
    /**
     * Shared by every layer and only ever read; it is the parent transform handed to the layer on
     * which advanceAnimations is called.
     */
    private static final Matrix4 scratchTransform = new Matrix4();
    /**
     * Orders sublayer nodes by presentation z; used to re-sort the drawing array after each
     * update.
     */
    private static final Comparator zOrderComparator;
    /**
     * Target values written by the setters; animations never change it, and concatModelMatrix,
     * getBounds and the getters read it.
     */
    private final LayerModel model = new LayerModel((byte) 0);
    /**
     * Rebuilt on each updatePresentation from model plus active animations; drawing reads these
     * values.
     */
    public final LayerModel presentationModel = new LayerModel((byte) 0);
    /**
     * Layer origin (x, y, z) in the superlayer's drawing space after the last update, divided by
     * the w term; its z drives sibling sorting.
     */
    final float[] presentationPosition = new float[]{0, 0, 0};
    /**
     * Product of the superlayer's sublayer transform and this layer's local transform, so it is
     * relative to the superlayer, since drawTree stacks each level's matrix on the canvas.
     */
    private final Matrix4 absoluteTransform = new Matrix4();
    /**
     * Scratch matrix used twice per update: first it holds the local transform, then the sublayer
     * transform passed to children.
     */
    private final Matrix4 anchorTransform = new Matrix4();
    /**
     * 2D form of absoluteTransform that drawTree concatenates onto the canvas; affineValues is the
     * row-major 3x3 buffer used to fill it.
     */
    private final Matrix affineMatrix = new Matrix();
    private final float[] affineValues = new float[]{
            1, 0, 0,
            0, 1, 0,
            0, 0, 1
    };
    /**
     * Null for a root; set by attachTo and cleared by detach.
     */
    public Layer superlayer = null;
    /**
     * Sublayer nodes in drawing order, kept as a LayerNode[] so the casts hold; re-sorted by z
     * after each update, so array position only decides order between equal z.
     */
    private final ObjectList sublayers = new ObjectList(LayerNode.class);
    /**
     * Sentinel of a circular doubly linked list of the same nodes in the order they were added;
     * update, hasActiveAnimation and removeAllSublayers walk it, so z sorting does not change
     * their order.
     */
    private final LayerNode sublayerList = new LayerNode();
    /**
     * Pairs of string key and Animation2 in the order added; putAnimation keeps keys unique by
     * replacing in place.
     */
    private final ObjectList animations = new ObjectList(Pair.class);

    static {
        zOrderComparator = new ZOrderComparator();
    }

    /**
     * Post-concatenates onto matrix the 2D mapping from this layer's space up through every
     * ancestor, using model values, so running animations are ignored. Each level applies its
     * local transform, then the parent's sublayer transform about the parent's pivot, as
     * updatePresentation does. Each level is flattened to 3x3 before concatenation, just as
     * drawTree stacks per-level matrices. Callers pass a new Matrix.
     */
    private void concatModelMatrix(Matrix matrix) {
        LayerModel m = model;
        // Local transform: start from transform, apply scale, shift the pivot (bounds origin plus
        // size times anchor) to the origin, then move to position. With bounds {0,0,100,50} and
        // anchor {0.5,0.5,0}, the shift is (-50,-25,0).
        Matrix4 t = new Matrix4();
        t.copyFrom(m.transform);
        t.scaleAxes(m.scale[0], m.scale[1], m.scale[2]);
        t.translate(-m.bounds[0] - (m.bounds[2] * m.anchorPoint[0]),
                -m.bounds[1] - (m.bounds[3] * m.anchorPoint[1]),
                -m.anchorPoint[2]);
        t.translateLocal(m.position[0], m.position[1], m.position[2]);

        Matrix androidMatrix = new Matrix();
        float[] values = new float[]{
                1, 0, 0,
                0, 1, 0,
                0, 0, 1
        };
        // Walk to the root; after each step t holds the next ancestor's local transform, which the
        // next iteration or the final concat consumes.
        Layer s = this.superlayer;
        while (s != null) {
            m = s.model;

            // Pivot of the ancestor, from its bounds origin, size and anchor.
            float px = (m.bounds[0]) + (m.bounds[2] * m.anchorPoint[0]);
            float py = (m.bounds[1]) + (m.bounds[3] * m.anchorPoint[1]);
            float pz = m.anchorPoint[2];

            // Wrap the child's transform in the parent's sublayer transform, applied about the
            // parent's pivot rather than its origin.
            t.translateLocal(-px, -py, -pz);
            {
                float[] sublayerTransformValues = m.sublayerTransform.elements;
                // tmp holds t's elements because multiply writes its product into t while reading
                // this operand.
                float[] tmp = new float[16];
                t.copyTo(tmp);
                t.multiply(sublayerTransformValues, tmp, 0);
            }
            t.translateLocal(px, py, pz);

            // postConcat places this level after those already in matrix, so points are mapped
            // child first, then outward.
            copyMatrixValues(values, t);
            androidMatrix.setValues(values);
            matrix.postConcat(androidMatrix);

            // Reuse t for the ancestor's own local transform; the next iteration wraps it, or, for
            // the root, the concat after the loop adds it.
            t.copyFrom(m.transform);
            t.scaleAxes(m.scale[0], m.scale[1], m.scale[2]);
            t.translate(-px, -py, -pz);
            t.translateLocal(m.position[0], m.position[1], m.position[2]);
            s = s.superlayer;
        }
        // The root has no sublayer transform above it, so its local transform is concatenated last
        // as is.
        copyMatrixValues(values, t);
        androidMatrix.setValues(values);
        matrix.postConcat(androidMatrix);
    }

    /**
     * Frame pass for this layer and, recursively, its sublayers at time now. It drops finished
     * animations, rebuilds presentationModel from model plus active animations, and derives the
     * matrices and presentationPosition used for drawing. It then updates the children with this
     * layer's sublayer transform and re-sorts the drawing array. parentSublayerTransform is only
     * read.
     */
    private void updatePresentation(Matrix4 parentSublayerTransform, long now) {
        // remove finished animations

        {
            ObjectList animations = this.animations;
            Pair[] animationsNodes = (Pair[]) animations.elements;
            // i stays put after a removal so the entry now at i is checked, and size shrinks with
            // the list; markCancelled only notifies animations still PENDING or ACTIVE.
            int i = 0, size = animations.size;
            while (i < size) {
                Pair pair = animationsNodes[i];
                Animation2 animation = (Animation2) pair.second;

                if (animation.isFinished(now)) {
                    animations.removeAt(i);
                    --size;
                    markCancelled(animation);
                } else {
                    ++i;
                }
            }
        }

        // apply model changes

        presentationModel.opacity[0] = model.opacity[0];
        // Model values are copied first, so properties without an active animation show the model
        // value and animations write on top.
        System.arraycopy(model.bounds, 0, presentationModel.bounds, 0, 4);
        System.arraycopy(model.anchorPoint, 0, presentationModel.anchorPoint, 0, 3);
        System.arraycopy(model.position, 0, presentationModel.position, 0, 3);
        System.arraycopy(model.scale, 0, presentationModel.scale, 0, 3);
        presentationModel.transform.copyFrom(model.transform);
        presentationModel.sublayerTransform.copyFrom(model.sublayerTransform);

        // apply animation changes

        {
            ObjectList animations = this.animations;
            float[] opacityValues = presentationModel.opacity;
            float[] boundsValues = presentationModel.bounds;
            float[] anchorPointValues = presentationModel.anchorPoint;
            float[] positionValues = presentationModel.position;
            float[] scaleValues = presentationModel.scale;
            Matrix4 transformMatrix = presentationModel.transform;
            Matrix4 sublayerTransformMatrix = presentationModel.sublayerTransform;
            Pair[] animationsNodes = (Pair[]) animations.elements;
            // Applied in list order, so for one property a later entry runs after an earlier one;
            // animations not yet active leave the copied values, and ones found finished are
            // marked cancelled.
            int i = 0, size = animations.size;
            while (i < size) {
                Pair pair = animationsNodes[i];
                Animation2 animation = (Animation2) pair.second;

                applyAnimatedValues(animation,
                        opacityValues,
                        boundsValues,
                        anchorPointValues,
                        positionValues,
                        scaleValues,
                        transformMatrix,
                        sublayerTransformMatrix,
                        now);
                ++i;
            }
        }

        // compile model transforms

        {
            // Pivot is the bounds origin plus size times anchor; bounds {10,20,100,50} with anchor
            // {0.5,0.5,0} gives (60,45,0).
            float px = (presentationModel.bounds[0]) + (presentationModel.bounds[2] * presentationModel.anchorPoint[0]);
            float py = (presentationModel.bounds[1]) + (presentationModel.bounds[3] * presentationModel.anchorPoint[1]);
            float pz = presentationModel.anchorPoint[2];

            // Same local transform as concatModelMatrix builds, here from presentation values.
            Matrix4 t = anchorTransform;
            t.copyFrom(presentationModel.transform);
            t.scaleAxes(presentationModel.scale[0], presentationModel.scale[1], presentationModel.scale[2]);
            t.translate(-px, -py, -pz);
            t.translateLocal(presentationModel.position[0], presentationModel.position[1], presentationModel.position[2]);
            // Must run before anchorTransform is overwritten below.
            absoluteTransform.multiply(parentSublayerTransform.elements, anchorTransform.elements, 0);  // absoluteTransform = parentSublayerTransform * anchorTransform

            // update sublayerTransform
            anchorTransform.copyFrom(presentationModel.sublayerTransform);
            // Shifting by the pivot on both sides makes the sublayer transform act about this
            // layer's pivot; children receive the result as their parent transform.
            anchorTransform.translate(-px, -py, -pz);
            anchorTransform.translateLocal(px, py, pz);
        }

        // Flatten to the 3x3 that drawTree concatenates.
        copyMatrixValues(affineValues, absoluteTransform);
        affineMatrix.setValues(affineValues);

        // presentationPosition = transform * (0,0,0,1)
        {
            float[] elements = absoluteTransform.elements;
            // Dividing by w keeps a perspective matrix giving a plain point; elements 12..15 =
            // (30,40,0,1) give position (30,40,0).
            presentationPosition[0] = elements[12] / elements[15];
            presentationPosition[1] = elements[13] / elements[15];
            presentationPosition[2] = elements[14] / elements[15];
        }

        // Children update after this layer because they need this frame's anchorTransform; the
        // linked list gives insertion order.
        for (LayerNode n = this.sublayerList.next; n != this.sublayerList; n = n.next) {
            Layer layer = (Layer) n.layer;
            layer.updatePresentation(anchorTransform, now);
        }
        {
            LayerNode[] sublayerNodes = (LayerNode[]) sublayers.elements;
            int size = sublayers.size;
            // Sorted only after the children are updated, so it uses this frame's z. Arrays.sort
            // on objects is stable, so equal z keeps the previous array order, and drawTree draws
            // the array in this order.
            Arrays.sort(sublayerNodes, 0, size, zOrderComparator);
        }
    }

    /**
     * Tells a LifecycleListener animation it became ACTIVE, but only while its kind is PENDING.
     */
    private static void markStarted(Animation2 animation) {
        if (animation instanceof LifecycleListener) {
            LifecycleListener listener = (LifecycleListener) animation;
            if (animation.getKind() == Lifecycle.PENDING) {
                listener.onLifecycleChanged(Lifecycle.ACTIVE);
            }
        }
    }

    /**
     * Passes value to every active property animation for key, going into groups with time
     * measured from the group's begin time. Setters use it to hand their from-value arrays to
     * running animations of the same property. Animations not yet active are skipped, and finished
     * ones are marked cancelled.
     */
    private static void setKeyValue(Animation2 animation, int key, Object value, long now) {
        if (animation.isActive(now)) {
            markStarted(animation);

            if (animation instanceof PropertyAnimation) {
                PropertyAnimation keyedAnimation = (PropertyAnimation) animation;

                if (keyedAnimation.getPropertyKey() == key) {
                    keyedAnimation.setKeyedValue(now, value);
                }
            } else if (animation instanceof AnimationGroup) {
                AnimationGroup group = (AnimationGroup) animation;
                long compositeNow = now - group.getBeginTime();
                for (Animation2 anim : (Collection<Animation2>) group.getChildren()) {
                    setKeyValue(anim, key, value, compositeNow);
                }
            }
        } else if (animation.isFinished(now)) {
            markCancelled(animation);
        }
    }

    /**
     * Routes an active animation to the presentation array or matrix for its property key, so it
     * can set the value for now; groups recurse with their clock shifted. Unknown keys and null
     * targets are skipped, and a finished animation is marked cancelled instead.
     */
    private static void applyAnimatedValues(Animation2 animation,
                                            float[] opacityValues,
                                            float[] boundsValues,
                                            float[] anchorPointValues,
                                            float[] positionValues,
                                            float[] scaleValues,
                                            Matrix4 transformMatrix,
                                            Matrix4 sublayerTransformMatrix,
                                            long now) {
        if (animation.isActive(now)) {
            markStarted(animation);

            if (animation instanceof PropertyAnimation) {
                PropertyAnimation animationImpl = (PropertyAnimation) animation;
                switch (animationImpl.getPropertyKey()) {
                    case AnimatedProperty.OPACITY:
                        if (opacityValues != null) {
                            animationImpl.setKeyedValue(now, opacityValues);
                        }
                        break;
                    case AnimatedProperty.BOUNDS:
                        if (boundsValues != null) {
                            animationImpl.setKeyedValue(now, boundsValues);
                        }
                        break;
                    case AnimatedProperty.ANCHOR_POINT:
                        if (anchorPointValues != null) {
                            animationImpl.setKeyedValue(now, anchorPointValues);
                        }
                        break;
                    case AnimatedProperty.POSITION:
                        if (positionValues != null) {
                            animationImpl.setKeyedValue(now, positionValues);
                        }
                        break;
                    case AnimatedProperty.SCALE:
                        if (scaleValues != null) {
                            animationImpl.setKeyedValue(now, scaleValues);
                        }
                        break;
                    case AnimatedProperty.TRANSFORM:
                        if (transformMatrix != null) {
                            animationImpl.setKeyedValue(now, transformMatrix);
                        }
                        break;
                    case AnimatedProperty.SUBLAYER_TRANSFORM:
                        if (sublayerTransformMatrix != null) {
                            animationImpl.setKeyedValue(now, sublayerTransformMatrix);
                        }
                        break;
                }
            } else if (animation instanceof AnimationGroup) {
                AnimationGroup group = (AnimationGroup) animation;
                // Child times are relative to the group: a group begun at 1000, at now 1250, gives
                // its children 250.
                long compositeNow = now - group.getBeginTime();
                for (Animation2 anim : (Collection<Animation2>) group.getChildren()) {
                    applyAnimatedValues(anim,
                            opacityValues,
                            boundsValues,
                            anchorPointValues,
                            positionValues,
                            scaleValues,
                            transformMatrix,
                            sublayerTransformMatrix,
                            compositeNow);
                }
            }
        } else if (animation.isFinished(now)) {
            markCancelled(animation);
        }
    }

    /**
     * Runs setKeyValue over every animation in list, in order.
     */
    private static void setKeyValueOnAll(ObjectList list, int key, Object value, long now) {
        Pair[] elements = (Pair[]) list.elements;
        int i = 0;
        final int length = list.size;
        while (i < length) {
            setKeyValue((Animation2) elements[i].second, key, value, now);
            ++i;
        }
    }

    /**
     * Replaces the animation under key at its existing position, so application order is kept, and
     * reports the old one removed; otherwise appends. A null key throws NullPointerException from
     * key.equals.
     */
    private static void putAnimation(ObjectList list, String key, Animation2 animation) {
        Pair[] elements = (Pair[]) list.elements;
        Pair pair;
        int i = 0;
        final int length = list.size;
        while (i < length) {
            pair = elements[i];
            if (key.equals(pair.first)) {
                elements[i] = new Pair(key, animation);
                markRemoved((Animation2) pair.second);
                return;
            }
            ++i;
        }
        // not found, append
        pair = new Pair(key, animation);
        list.add(pair);
    }

    /**
     * Converts a column-major 4x4 (translation in elements 12-14, as the presentationPosition step
     * reads it) into Android's row-major 3x3. Row one takes elements 0, 4, 12, row two takes 1, 5,
     * 13, and row three takes the w row 3, 7, 15. The z row and column are dropped.
     */
    private static void copyMatrixValues(float[] values, Matrix4 matrix) {
        float[] me = matrix.elements;
        values[0] = me[0];
        values[1] = me[4];
        values[2] = me[12];
        values[3] = me[1];
        values[4] = me[5];
        values[5] = me[13];
        values[6] = me[3];
        values[7] = me[7];
        values[8] = me[15];
    }

    /**
     * True if any animation of this layer, or of any layer below it, is active at now; checks its
     * own animations first and stops at the first hit.
     */
    private boolean hasActiveAnimation(long now) {
        {
            ObjectList animations = this.animations;
            Pair[] elements = (Pair[]) animations.elements;
            for (int i = 0, size = animations.size; i < size; ++i) {
                Animation2 animation = (Animation2) elements[i].second;
                if (animation.isActive(now)) {
                    return true;
                }
            }
        }
        for (LayerNode n = this.sublayerList.next; n != this.sublayerList; n = n.next) {
            Layer layer = (Layer) n.layer;
            if (layer.hasActiveAnimation(now)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the hook first, then clears superlayer and removes every animation with removed
     * notices; unlinking the node from the superlayer's lists is left to callers.
     */
    private void detach() {
        onDetach();
        superlayer = null;
        removeAllAnimations();
    }

    /**
     * Implicit transform animation from the current model transform to matrix; it must run before
     * the caller overwrites model.transform, since it reads the from value there. Does nothing
     * while the current animator is inactive.
     */
    private void animateTransform(Matrix4 matrix) {
        PooledAnimator animator = PooledAnimator.current();
        if (animator.active) {
            // A copy, because model.transform is overwritten right after this returns and running
            // transform animations receive this array through setKeyValueOnAll.
            Matrix4 fromMatrixCopy = new Matrix4(model.transform);
            setKeyValueOnAll(animations, AnimatedProperty.TRANSFORM, fromMatrixCopy, animator.startTime);
            Animation2 animation = new TwoPointKeyframe(
                    AnimatedProperty.TRANSFORM,
                    TransformInterpolator.factory,
                    animator.startTime,
                    animator.duration,
                    fromMatrixCopy,
                    matrix,
                    animator.interpolator);
            putAnimation(animations, "ImplicitTransformAnimationKey", animation);
        }
    }

    /**
     * Draws this layer and its subtree with this layer's presentation matrix and opacity stacked
     * on the canvas, so updatePresentation must have run. The canvas is restored to its entry save
     * count even if a draw throws.
     */
    private void drawTree(Canvas canvas) {
        int saveCount = canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        try {
            canvas.concat(affineMatrix);
            // Opacity below 1 draws into an offscreen alpha layer clipped to bounds, so
            // overlapping children fade as one; opacity 0.5 gives alpha (int) 127.5 = 127. A zero
            // or negative width or height skips this, and such a layer draws at full opacity.
            if (presentationModel.opacity[0] < 1) {
                if (presentationModel.bounds[2] > 0 && presentationModel.bounds[3] > 0) {
                    int alpha = (int) (255.0f * presentationModel.opacity[0]);
                    canvas.saveLayerAlpha(
                            presentationModel.bounds[0],
                            presentationModel.bounds[1],
                            presentationModel.bounds[0] + presentationModel.bounds[2],
                            presentationModel.bounds[1] + presentationModel.bounds[3],
                            alpha,
                            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                }
            }
            // Own content first, then sublayers in z-sorted array order, each drawn over the
            // previous.
            onDraw(canvas);
            {
                LayerNode[] subLayers = (LayerNode[]) sublayers.elements;
                int i = 0, length = sublayers.size;
                while (i < length) {
                    Layer subLayer = (Layer) subLayers[i].layer;
                    subLayer.drawTree(canvas);
                    ++i;
                }
            }
        } finally {
            // Also pops the alpha layer, since restoreToCount unwinds every save made after
            // saveCount.
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Reports CANCELLED to a listener animation still PENDING or ACTIVE, then recurses into a
     * group's children whatever the group's own state.
     */
    private static void markCancelled(Animation2 animation) {
        if (animation instanceof LifecycleListener) {
            LifecycleListener listener = (LifecycleListener) animation;
            switch (animation.getKind()) {
                case Lifecycle.ACTIVE:
                case Lifecycle.PENDING:
                    listener.onLifecycleChanged(Lifecycle.CANCELLED);
                    break;
            }
        }
        if (animation instanceof AnimationGroup) {
            AnimationGroup group = (AnimationGroup) animation;
            for (Animation2 a : (Collection<Animation2>) group.getChildren()) {
                markCancelled(a);
            }
        }
    }

    /**
     * Like markCancelled but reports REMOVED; used when an animation is replaced, removed by key
     * or cleared.
     */
    private static void markRemoved(Animation2 animation) {
        if (animation instanceof LifecycleListener) {
            LifecycleListener listener = (LifecycleListener) animation;
            switch (animation.getKind()) {
                case Lifecycle.ACTIVE:
                case Lifecycle.PENDING:
                    listener.onLifecycleChanged(Lifecycle.REMOVED);
                    break;
            }
        }
        if (animation instanceof AnimationGroup) {
            AnimationGroup group = (AnimationGroup) animation;
            for (Animation2 a : (Collection<Animation2>) group.getChildren()) {
                markRemoved(a);
            }
        }
    }

    /**
     * Sets the superlayer. If opacity is above 0 while the current animator is active, it also
     * fades in from 0 to the model opacity under the key setOpacity uses, so either one replaces
     * the other. It then calls the onAddSublayer hook with the new superlayer.
     */
    private void attachTo(Layer layer) {
        this.superlayer = layer;
        if (model.opacity[0] > 0) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                Animation2 anim = new TwoPointKeyframe(
                        AnimatedProperty.OPACITY,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        new float[]{0},
                        new float[]{model.opacity[0]},
                        animator.interpolator);
                putAnimation(animations, "ImplicitAlphaAnimationKey", anim);
            }
        }
        onAddSublayer(layer);
    }

    /**
     * Hook for subclasses; called as the layer leaves its superlayer, before superlayer is
     * cleared.
     */
    protected void onDetach() {
    }

    /**
     * Draws the layer's own content; the canvas is already in this layer's space, and inside
     * drawTree it is under its opacity layer.
     */
    protected void onDraw(Canvas canvas) {
    }

    /**
     * Called on the layer being attached, with its new superlayer, after superlayer is set and any
     * fade-in is added.
     */
    protected void onAddSublayer(Layer layer) {
    }

    /**
     * Changes the anchor only when some component differs, and with an active animator first
     * animates from the current anchor under a fixed key. Per the pivot formula, x and y are
     * fractions of the bounds size and z is an absolute offset.
     */
    public final void setAnchorPoint(final float x, final float y, final float z) {
        float[] anchorPointValues = new float[]{x, y, z};
        if (model.anchorPoint[0] != anchorPointValues[0] ||
                model.anchorPoint[1] != anchorPointValues[1] ||
                model.anchorPoint[2] != anchorPointValues[2]) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                float[] fromValues = new float[]{
                        model.anchorPoint[0],
                        model.anchorPoint[1],
                        model.anchorPoint[2]};
                setKeyValueOnAll(animations, AnimatedProperty.ANCHOR_POINT, fromValues, animator.startTime);
                Animation2 animation = new TwoPointKeyframe(
                        AnimatedProperty.ANCHOR_POINT,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        fromValues,
                        anchorPointValues,
                        animator.interpolator);
                putAnimation(animations, "ImplicitAnchorPointAnimationKey", animation);
            }
            System.arraycopy(anchorPointValues, 0, model.anchorPoint, 0, 3);
        }
    }

    /**
     * Null means identity: it animates and resets only if some element differs from
     * Matrix4.IDENTITY. Otherwise it animates and copies only when equals reports a change. The
     * animation is always queued before model.transform changes, since it reads the old value.
     */
    public final void setTransform(Matrix4 transform) {
        if (transform == null) {
            boolean b = false;
            Matrix4 me = model.transform;
            for (int i = 0, length = me.elements.length; i < length; ++i) {
                if (me.elements[i] != Matrix4.IDENTITY[i]) {
                    b = true;
                    break;
                }
            }
            if (b) {
                animateTransform(new Matrix4());
                model.transform.setIdentity();
            }
        } else {
            if (!model.transform.equals(transform)) {
                animateTransform(transform);
                model.transform.copyFrom(transform);
            }
        }
    }

    /**
     * Places the node at index in the drawing array, which must be from 0 to size inclusive or
     * IndexOutOfBoundsException is thrown, but appends it at the end of the linked list.
     * updatePresentation re-sorts the array by z, so index matters only until then and between
     * equal z.
     */
    public final void insertSublayer(Layer layer, int index) {
        // Removed first, so re-inserting into this same layer leaves no duplicate and the tail
        // read next is current.
        layer.removeFromSuperlayer();

        LayerNode node = new LayerNode(layer, this.sublayerList.prev, this.sublayerList);

        ObjectList sublayers = this.sublayers;
        int size = sublayers.size;
        if (index > size || index < 0) {
            throw new IndexOutOfBoundsException(
                    String.format("Invalid index %d, size is %d", index, size));
        }
        Object[] elements = sublayers.elements;
        Object[] newElements;
        // There is room: shift the tail up one slot in place; size 3 with index 1 moves elements
        // 1..2 to 2..3.
        if (size < elements.length) {
            System.arraycopy(elements, index, elements, index + 1, size - index);
            newElements = elements;
        } else {
            // Full: grow into a new array of the same component type, since other code casts
            // elements to LayerNode[], leaving a gap at index.
            int newCapacity = ObjectList.growCapacity(size);
            newElements = (Object[]) Array.newInstance(elements.getClass().getComponentType(), newCapacity);
            System.arraycopy(elements, 0, newElements, 0, index);
            System.arraycopy(elements, index, newElements, index + 1, size - index);
            sublayers.elements = newElements;
        }
        newElements[index] = node;
        sublayers.size = size + 1;

        // Append at the linked list tail: the old tail points forward to node and the sentinel
        // points back to it.
        sublayerList.prev.next = node;
        sublayerList.prev = node;

        layer.attachTo(this);
    }

    /**
     * A begin time of 0 counts as unset and is replaced by the current animation clock; any
     * animation already under key is replaced and reported removed.
     */
    public final void addAnimation(Animation2 animation, String key) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (animation.getBeginTime() == 0) {
            animation.setBeginTime(now);
        }
        putAnimation(animations, key, animation);
    }

    /**
     * Maps points from fromLayer's space into this layer's: up to the shared top space through
     * fromLayer's model chain, then down through the inverse of this layer's. point holds x, y
     * pairs, is changed in place, and the result reflects model values, not running animations.
     */
    public final float[] convertPointFromLayer(float[] point, Layer fromLayer) {
        Matrix fromMatrix = new Matrix();
        fromLayer.concatModelMatrix(fromMatrix);
        fromMatrix.mapPoints(point);

        Matrix toMatrix = new Matrix();
        this.concatModelMatrix(toMatrix);

        Matrix toMatrixInverse = new Matrix();
        toMatrix.invert(toMatrixInverse);
        toMatrixInverse.mapPoints(point);

        return point;
    }

    /**
     * Resets the bounds origin to (0,0) as well as setting the size, animated like setBounds.
     */
    final public void setSize(float width, float height) {
        setBounds(new float[]{0, 0, width, height});
    }

    final public void setPosition(float x, float y, float z) {
        setPositionValues(new float[]{x, y, z});
    }

    /**
     * Draws own content and sublayers with the bounds origin moved to (0,0), but without this
     * layer's own matrix or opacity. Sublayers still apply theirs, so presentation values must be
     * current.
     */
    public final void drawContents(Canvas canvas) {
        int saveCount = canvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        try {
            canvas.translate(-presentationModel.bounds[0],
                    -presentationModel.bounds[1]);
            onDraw(canvas);
            {
                LayerNode[] subLayers = (LayerNode[]) sublayers.elements;
                int i = 0, length = sublayers.size;
                while (i < length) {
                    Layer subLayer = (Layer) subLayers[i].layer;
                    subLayer.drawTree(canvas);
                    ++i;
                }
            }
        } finally {
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Detaches the layer from any superlayer, then appends its node to both the drawing array and
     * the linked list before attachTo runs the fade-in and hook.
     */
    public final void addSublayer(Layer layer) {
        layer.removeFromSuperlayer();

        LayerNode node = new LayerNode(layer, this.sublayerList.prev, this.sublayerList);
        this.sublayers.add(node);
        this.sublayerList.prev.next = node;
        this.sublayerList.prev = node;
        layer.attachTo(this);
    }

    /**
     * Removes only the first entry whose key matches and reports it removed; returns false if
     * none. A null key throws NullPointerException.
     */
    public final boolean removeAnimation(String key) {
        boolean removed = false;

        Animation2 animation = null;
        {
            ObjectList animations = this.animations;
            Pair[] elements = (Pair[]) animations.elements;
            for (int i = 0, size = animations.size; i < size; ) {
                Pair pair = elements[i];
                if (key.equals(pair.first)) {
                    animations.removeAt(i);
                    animation = (Animation2) pair.second;
                    break;
                } else {
                    ++i;
                }
            }
        }
        if (animation != null) {
            removed = true;
            markRemoved(animation);
        }

        return removed;
    }

    /**
     * Copies the model bounds {x, y, width, height}, not presentation values, into an array of at
     * least 4.
     */
    public final float[] getBounds(float[] bounds) {
        return model.fillBounds(bounds);
    }

    /**
     * Reverse of convertPointFromLayer: maps from this layer's space to toLayer's, again from
     * model values, changing point in place.
     */
    public final float[] convertPointTo(float[] point, Layer toLayer) {
        Matrix fromMatrix = new Matrix();
        this.concatModelMatrix(fromMatrix);
        fromMatrix.mapPoints(point);

        Matrix toMatrix = new Matrix();
        toLayer.concatModelMatrix(toMatrix);

        Matrix toMatrixInverse = new Matrix();
        toMatrix.invert(toMatrixInverse);
        toMatrixInverse.mapPoints(point);

        return point;
    }

    /**
     * Implicit fade from the current to the new opacity; the from value passes through running
     * opacity animations first and is then copied for the keyframe.
     */
    final public void setOpacity(float opacity) {
        if (model.opacity[0] != opacity) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                float[] fromValues = new float[]{model.opacity[0]};
                setKeyValueOnAll(animations, AnimatedProperty.OPACITY, fromValues, animator.startTime);
                Animation2 animation = new TwoPointKeyframe(
                        AnimatedProperty.OPACITY,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        new float[]{fromValues[0]},
                        new float[]{opacity},
                        animator.interpolator);
                putAnimation(animations, "ImplicitAlphaAnimationKey", animation);
            }
            model.opacity[0] = opacity;
        }
    }

    /**
     * z scale is always set to 1, so a model whose z scale differs from 1 counts as changed.
     */
    final public void setScale(float x, float y) {
        final float[] scaleValues = new float[]{x, y, 1};
        if (model.scale[0] != scaleValues[0] ||
                model.scale[1] != scaleValues[1] ||
                model.scale[2] != scaleValues[2]) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                float[] fromValues = new float[]{
                        model.scale[0],
                        model.scale[1],
                        model.scale[2]};
                setKeyValueOnAll(animations, AnimatedProperty.SCALE, fromValues, animator.startTime);
                Animation2 animation = new TwoPointKeyframe(
                        AnimatedProperty.SCALE,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        fromValues,
                        scaleValues,
                        animator.interpolator);
                putAnimation(animations, "ImplicitScaleAnimationKey", animation);
            }
            System.arraycopy(scaleValues, 0, model.scale, 0, 3);
        }
    }

    /**
     * Needs at least 4 values {x, y, width, height}; only the first four are compared and copied
     * into the model.
     */
    final public void setBounds(final float[] bounds) {
        if (model.bounds[0] != bounds[0] ||
                model.bounds[1] != bounds[1] ||
                model.bounds[2] != bounds[2] ||
                model.bounds[3] != bounds[3]) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                float[] fromValues = new float[]{
                        model.bounds[0],
                        model.bounds[1],
                        model.bounds[2],
                        model.bounds[3],};
                setKeyValueOnAll(animations, AnimatedProperty.BOUNDS, fromValues, animator.startTime);
                Animation2 animation = new TwoPointKeyframe(
                        AnimatedProperty.BOUNDS,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        fromValues,
                        bounds,
                        animator.interpolator);
                putAnimation(animations, "ImplicitBoundsAnimationKey", animation);
            }
            System.arraycopy(bounds, 0, model.bounds, 0, 4);
        }
    }

    /**
     * Returns a new copy of the model position.
     */
    final public float[] getPosition() {
        return new float[]{
                model.position[0],
                model.position[1],
                model.position[2]};
    }

    /**
     * Follows superlayer links to the top; returns this for a root.
     */
    final public Layer getRootLayer() {
        Layer root = this;
        while (root.superlayer != null) {
            root = root.superlayer;
        }
        return root;
    }

    /**
     * Copies the model anchor into anchor, which needs at least 3 entries.
     */
    final public float[] getAnchorInto(float[] anchor) {
        System.arraycopy(model.anchorPoint, 0, anchor, 0, model.anchorPoint.length);
        return anchor;
    }

    /**
     * Detaches each child in insertion order, removing its animations, then empties both lists;
     * the children keep their own sublayers.
     */
    final public void removeAllSublayers() {
        for (LayerNode n = this.sublayerList.next; n != this.sublayerList; n = n.next) {
            Layer layer = (Layer) n.layer;
            layer.detach();
        }
        sublayers.clear();
        this.sublayerList.next = this.sublayerList;
        this.sublayerList.prev = this.sublayerList;
    }

    /**
     * Copies the model position into position, which needs at least 3 entries.
     */
    final public float[] getPositionInto(float[] position) {
        System.arraycopy(model.position, 0, position, 0, model.position.length);
        return position;
    }

    /**
     * Unlinks this layer's node from the superlayer's array and linked list, then detaches it. If
     * no node matched, the second check still detaches so that superlayer is cleared; after a
     * match, detach has already cleared it. Does nothing for a root.
     */
    final public void removeFromSuperlayer() {
        if (superlayer != null) {
            Layer layer = superlayer;

            {
                ObjectList subLayers = layer.sublayers;
                LayerNode node;
                LayerNode[] nodes = (LayerNode[]) subLayers.elements;
                int i = 0;
                final int length = subLayers.size;
                while (i < length) {
                    node = nodes[i];
                    if (node.layer == this) {
                        subLayers.removeAt(i);
                        node.prev.next = node.next;
                        node.next.prev = node.prev;
                        detach();
                        break;
                    }
                    ++i;
                }
            }
            if (this.superlayer != null) {
                detach();
            }
        }
    }

    /**
     * Same implicit pattern as setBounds, for position; only the first three entries are read.
     */
    final public void setPositionValues(final float[] position) {
        if (model.position[0] != position[0] ||
                model.position[1] != position[1] ||
                model.position[2] != position[2]) {
            PooledAnimator animator = PooledAnimator.current();
            if (animator.active) {
                float[] fromValues = new float[]{
                        model.position[0],
                        model.position[1],
                        model.position[2]};
                setKeyValueOnAll(animations, AnimatedProperty.POSITION, fromValues, animator.startTime);
                Animation2 animation = new TwoPointKeyframe(
                        AnimatedProperty.POSITION,
                        FloatArrayValues.FACTORY,
                        animator.startTime,
                        animator.duration,
                        fromValues,
                        position,
                        animator.interpolator);
                putAnimation(animations, "ImplicitPositionAnimationKey", animation);
            }
            System.arraycopy(position, 0, model.position, 0, 3);
        }
    }

    /**
     * Reports each animation removed before clearing the list.
     */
    public final void removeAllAnimations() {
        {
            ObjectList animations = this.animations;
            Pair[] elements = (Pair[]) animations.elements;
            for (int i = 0, size = animations.size; i < size; ++i) {
                markRemoved((Animation2) elements[i].second);
            }
            animations.clear();
        }
    }

    /**
     * Frame entry point: updates this layer's subtree at the current animation clock with
     * scratchTransform as parent, after PooledAnimator.releaseAll. Returns whether any animation
     * in the subtree is still active, so a caller can keep requesting frames while it is true.
     */
    final public boolean advanceAnimations() {
        long now = AnimationUtils.currentAnimationTimeMillis();
        PooledAnimator.releaseAll();
        updatePresentation(scratchTransform, now);
        return hasActiveAnimation(now);
    }
}
