/*
 * Checks that MatrixEvaluator blends transforms by parts. Halfway from the identity to a 90° turn
 * scaled by 3 with x translation 40 must give a 45° turn scaled by 2 with translation 20. The same
 * must hold when x and y share a scale that z does not.
 */
package jp.co.sydatra.animation.interpolator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import jp.co.sydatra.animation.geometry.Matrix4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transform animations decompose both matrices and blend rotation and scale separately. */
@RunWith(RobolectricTestRunner.class)
public class MatrixEvaluatorTest {

    /**
     * c and s carry the scale: for 90° and scale 3, c is about 0 and s is 3. z sets the z scale on
     * the diagonal and tx sets the x translation.
     */
    private static Matrix4 rotationScale(double degrees, float scale, float z, float tx) {
        float c = (float) Math.cos(Math.toRadians(degrees)) * scale;
        float s = (float) Math.sin(Math.toRadians(degrees)) * scale;
        // column-major, translation in elements 12 to 14
        return new Matrix4(new float[] {c, s, 0, 0, -s, c, 0, 0, 0, 0, z, 0, tx, 0, 0, 1});
    }

    @Test
    public void halfWayBetweenIdentityAndATurnIsHalfTheTurnAndHalfTheScale() {
        MatrixEvaluator evaluator = MatrixEvaluator.getInstance();
        Matrix4 from = Matrix4.IDENTITY;
        Matrix4 to = rotationScale(90, 3f, 3f, 40f);

        float[] end = ((Matrix4) evaluator.interpolate(from, to, 1f)).toArray();
        assertArrayEquals(to.toArray(), end, 1e-4f);

        // Rotation and scale blend separately: angle 0 to 90 gives 45, scale 1 to 3 gives 2, and
        // translation 0 to 40 gives 20.
        float[] middle = ((Matrix4) evaluator.interpolate(from, to, 0.5f)).toArray();
        float[] expected = rotationScale(45, 2f, 2f, 20f).toArray();
        assertArrayEquals(expected, middle, 1e-3f);
        // The homogeneous element must stay exactly 1.
        assertEquals(1f, middle[15], 0f);
    }

    @Test
    public void aScaleSharedByTwoAxesStillBlendsAsATurn() {
        // x and y scaled alike, z not: two equal singular values
        MatrixEvaluator evaluator = MatrixEvaluator.getInstance();
        // The scale is 3 on x and y but 1 on z.
        Matrix4 to = rotationScale(90, 3f, 1f, 0f);
        float[] middle = ((Matrix4) evaluator.interpolate(Matrix4.IDENTITY, to, 0.5f)).toArray();
        assertArrayEquals(rotationScale(45, 2f, 1f, 0f).toArray(), middle, 1e-3f);
    }
}
