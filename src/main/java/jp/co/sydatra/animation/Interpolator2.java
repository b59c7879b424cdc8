/*
 * Maps a progress fraction to an eased fraction. The named presets are CubicBezierInterpolator
 * curves, each built from three numbers.
 */
package jp.co.sydatra.animation;

import jp.co.sydatra.animation.easing.CubicBezierInterpolator;

public interface Interpolator2 {

    Interpolator2 LINEAR = new CubicBezierInterpolator(0.0f, 0.0f, 1.0f);

    Interpolator2 EASE_OUT = new CubicBezierInterpolator(0.0f, 0.0f, 0.58f);

    Interpolator2 EASE_IN = new CubicBezierInterpolator(0.42f, 0.0f, 1.0f);

    Interpolator2 EASE_IN_OUT = new CubicBezierInterpolator(0.42f, 0.0f, 0.58f);

    Interpolator2 EASE = new CubicBezierInterpolator(0.25f, 0.1f, 0.25f);

    /**
     * TimedAnimation.getProgress passes a fraction in [0,1).
     */
    float interpolate(float f);

}
