/*
 * Animates one key path between two values, using a ValueEvaluator for arithmetic and copies. The
 * from and to values can be set only while the animation is IDLE, and interpolate fills in any
 * missing end from the value passed to it, normally the property's current value.
 */
package jp.co.sydatra.animation.layer;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.ValueEvaluator;

public final class ValueAnimation extends PropertyLayer {

    private Object fromValue;
    private Object toValue;
    private Object byValue;

    public ValueAnimation(String str, ValueEvaluator evaluator) {
        super(str, evaluator);
    }

    /**
     * Cases in order: from to to; from to subtract(from, by); from to obj; add(to, by) to to; obj
     * to to; obj to subtract(obj, by); with none set, obj comes back unchanged. For example, from
     * 0 with obj 1 at progress 0.25 gives the evaluator's interpolation of 0 and 1 at 0.25.
     */
    @Override
    public final Object interpolate(Clock clock, Object obj) {
        float progress = getProgress(clock);
        ValueEvaluator valueEvaluator = this.evaluator;
        if (this.fromValue != null) {
            if (this.toValue != null) {
                return valueEvaluator.interpolate(this.fromValue, this.toValue, progress);
            }
            if (this.byValue != null) {
                return valueEvaluator.interpolate(this.fromValue, valueEvaluator.subtract(this.fromValue, this.byValue), progress);
            }
            return valueEvaluator.interpolate(this.fromValue, obj, progress);
        } else if (this.toValue != null) {
            if (this.byValue != null) {
                return valueEvaluator.interpolate(valueEvaluator.add(this.toValue, this.byValue), this.toValue, progress);
            }
            return valueEvaluator.interpolate(obj, this.toValue, progress);
        } else if (this.byValue != null) {
            return valueEvaluator.interpolate(obj, valueEvaluator.subtract(obj, this.byValue), progress);
        } else {
            return obj;
        }
    }

    /**
     * checkIdle throws IllegalStateException once the animation has been added; the evaluator's
     * copy of obj is stored, not obj itself.
     */
    public final void setFrom(Object obj) {
        synchronized (this) {
            checkIdle();
            this.fromValue = this.evaluator.copy(obj);
        }
    }

    public final void setTo(Object obj) {
        synchronized (this) {
            checkIdle();
            this.toValue = this.evaluator.copy(obj);
        }
    }
}
