/*
 * Maps an animation progress value through a cubic Bézier easing curve whose end points are fixed
 * at (0,0) and (1,1). interpolate treats the curve's x polynomial as an equation in the curve
 * parameter t and solves it in closed form, using the quadratic formula or Cardano's cubic method.
 * It keeps the first root found in [0,1] and evaluates the y polynomial at that t. The control
 * points are built once in the constructor and are only read afterwards.
 */
package jp.co.sydatra.animation.easing;

import jp.co.sydatra.animation.Interpolator2;
import jp.co.sydatra.animation.geometry.Vector2;

public final class CubicBezierInterpolator implements Interpolator2 {

    /**
     * Only the x-coordinates of the two control points feed the root solve; the y-coordinates only
     * shape the returned value.
     */
    private Vector2 firstControl;
    private Vector2 secondControl;

    /**
     * The second control point's y is always 1, so only three of the four control values can be
     * set.
     */
    public CubicBezierInterpolator(float x1, float y1, float x2) {
        firstControl = new Vector2(x1, y1);
        secondControl = new Vector2(x2, 1);
    }

    @Override
    public final float interpolate(float amount) {
        final float a1 = firstControl.getX();
        final float a2 = secondControl.getX();

        // Expanding x(t) = 3(1−t)²t·x1 + 3(1−t)t²·x2 + t³ gives these coefficients. d moves amount
        // to the left side, so the roots of a t³ + b t² + c t + d are the parameters where x(t)
        // equals amount.
        final float a = 1 - a2 * 3 + a1 * 3 - 0; // c3
        final float b = a2 * 3 - a1 * 6 + 0; // c2
        final float c = a1 * 3 - 0; // c1
        final float d = 0 - amount; // c0

        float[] t;
        // When a is exactly zero the cubic term drops out, and b t² + c t + d is solved with the
        // quadratic formula.
        if (a == 0) { // c3がゼロ
            // Solve quadratic equation
            final float discriminant = c * c - d * (4 * b);
            if (discriminant < 0) {
                t = new float[0];
            } else if (discriminant > 0) {
                final float sqrt = (float) Math.sqrt(discriminant);
                final float t1 = (-c + sqrt) / b / 2;
                final float t2 = (-c - sqrt) / b / 2;
                t = new float[] {t1, t2};
            } else {
                final float t1 = -c / b / 2;
                t = new float[] {t1};
            }
        } else { // 3次方程式. Cardanoの公式
            // Dividing by a gives the monic form t³ + c1 t² + c2 t + c3 = 0.
            final float c1 = b / a;
            final float c2 = c / a;
            final float c3 = d / a;
            // Substituting t = y − c1/3 removes the square term, and every root below adds −c1/3
            // back. Example: x1 = 0, x2 = 1 and amount = 0.5 give a = −2, c1 = −1.5, c2 = 0 and c3
            // = 0.25, so p = −0.75 and q = 0.
            final float p = (3 * c2 - c1 * c1) / 3;
            final float q = (c3 * 27 + (c1 * c1 * 2 * c1 - c2 * (9 * c1))) / 27;

            // The equation was reduced to the form y^3 + py + q = 0.
            if (p == 0) {
                final double y = Math.cbrt(-q);
                final float t1 = (float) (-c1 / 3 + y);
                t = new float[] {t1};
            } else if (q == 0) {
                // With q = 0 the equation factors as y(y² + p) = 0. In the example this gives
                // roots 0.5 and 0.5 ± √0.75, and the loop keeps 0.5.
                final float t1 = -c1 / 3;
                final float sqrt = (float) Math.sqrt(-p);
                final float t2 = -c1 / 3 + sqrt;
                final float t3 = -c1 / 3 - sqrt;
                t = new float[] {t1, t2, t3};
            } else {
                // The sign picks the case: positive means one real root (Cardano), negative means
                // three real roots (trigonometric form), and zero means a repeated root.
                final float discriminant = (float) (Math.pow(q/2, 2) + Math.pow(p / 3, 3));
                if (discriminant > 0) {
                    final float sqrt = (float) Math.sqrt(discriminant);
                    final float t1 = (float) (-c1 / 3 + Math.cbrt(-q/2 + sqrt) - Math.cbrt(q/2 + sqrt));
                    t = new float[] {t1};
                } else if (discriminant < 0) {
                    // A negative discriminant implies p < 0, so −p/3 is positive and r is real.
                    // The three roots are cosines spaced 2π/3 apart.
                    final double r = Math.sqrt(Math.pow(-p / 3, 3));
                    final double cos = -q / 2 / r;
                    final float phi = (float) Math.acos(cos);
                    final float cbrt = (float) (2 * Math.cbrt(r));
                    final float t1 = (float) (-c1 / 3 + cbrt * Math.cos(phi / 3));
                    final float t2 = (float) (-c1 / 3 + cbrt * Math.cos((phi + 2*Math.PI) / 3));
                    final float t3 = (float) (-c1 / 3 + cbrt * Math.cos((phi + 4*Math.PI) / 3));
                    t = new float[] {t1, t2, t3};
                } else {
                    final float t1 = (float) (-c1 / 3 + 2 * Math.cbrt(-q / 2));
                    final float t2 = (float) (-c1 / 3 + Math.cbrt(q / 2));
                    t = new float[] {t1, t2};
                }
            }
        }

        // −1 marks that no root fell inside [0,1].
        float result = -1;

        for (float v : t) {
            // NaN passes this check as well
            if (!(v < 0) && !(v > 1)) {
                result = v;
                break;
            }
        }

        // With no root in range, amount is returned unchanged.
        if (result < 0) {
            return amount;
        } else {
            final float b1 = firstControl.getY();
            final float b2 = secondControl.getY();
            final float s = 1 - result;
            final float mid = b1 * s + result * b2;
            // Nested linear interpolation (de Casteljau) of the y-values 0, y1, y2, 1 at t =
            // result. In the example, with y1 = 0, it gives 0.125 + 0.375 = 0.5.
            return s * ((0 * s + result * b1) * s + result * mid) + result * (mid * s + (b2 * s + 1 * result) * result);
        }
    }
}
