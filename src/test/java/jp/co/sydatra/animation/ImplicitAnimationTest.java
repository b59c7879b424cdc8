/*
 * Checks implicit animation under Robolectric. Setters called between AnimationScope.begin and
 * flush become animations over the scope's 250 ms duration, sampled on a new Clock after the main
 * looper's clock is moved forward. Setters in a scope marked inactive take effect at once. The
 * root's animate result reports whether more frames are needed: 0.0 asks for the next frame now
 * and -1.0 asks for none.
 */
package jp.co.sydatra.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;

import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.RenderingContextFactory;
import jp.co.sydatra.animation.layer.generic.GenericLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setters framed by AnimationScope.begin/flush animate from the old to the new values. */
@RunWith(RobolectricTestRunner.class)
public class ImplicitAnimationTest {

    /**
     * Builds a 64 by 64 canvas rendering context for animate to draw into; each call makes a new
     * bitmap.
     */
    private static Animatable target() {
        return RenderingContextFactory.create(new RenderState(),
                new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)), 64, 64);
    }

    /**
     * Moves the Robolectric main looper's clock forward by millis and runs the tasks that become
     * due.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void settersInsideAScopeAnimateToTheirEndValuesAndStop() {
        GenericLayer root = new GenericLayer();
        GenericLayer layer = new GenericLayer();
        root.addSublayer(layer);
        // the sublayer joins through the looper thread's implicit scope, flushed by the looper
        shadowOf(Looper.getMainLooper()).idle();

        AnimationScope scope = AnimationScope.begin();
        assertEquals(250, scope.duration);
        layer.setAlpha(0.25f);
        layer.setPosition(new Vector3(100f, 40f, 0f));
        AnimationScope.flush();

        // first frame: the animations start from the old values and ask for the next frame now
        Clock start = new Clock();
        assertEquals(0.0, root.animate(start, target()), 0.0);
        // At the start the values are still the old ones: full alpha and x at 0.
        assertEquals(1.0f, layer.newAnimator(start).getAlpha(), 1e-4f);
        assertEquals(0.0f, layer.newAnimator(start).getPosition().getX(), 1e-3f);

        // 125 ms is half of the 250 ms duration. The checks only require values strictly between
        // old and new, so no curve shape is assumed.
        advance(125);
        Clock middle = new Clock();
        assertEquals(0.0, root.animate(middle, target()), 0.0);
        float alpha = layer.newAnimator(middle).getAlpha();
        float x = layer.newAnimator(middle).getPosition().getX();
        assertTrue("alpha " + alpha, alpha < 1.0f && alpha > 0.25f);
        assertTrue("x " + x, x > 0f && x < 100f);

        // The clock is now 375 ms after the start, past the duration, so every value has reached
        // its end.
        advance(250);
        Clock end = new Clock();
        root.animate(end, target());
        assertEquals(0.25f, layer.newAnimator(end).getAlpha(), 1e-6f);
        assertEquals(100f, layer.newAnimator(end).getPosition().getX(), 1e-4f);
        assertEquals(40f, layer.newAnimator(end).getPosition().getY(), 1e-4f);
        // nothing is left to animate, so the layer tree asks for no more frames
        advance(20);
        assertEquals(-1.0, root.animate(new Clock(), target()), 0.0);
    }

    @Test
    public void anInactiveScopeSetsValuesWithoutAnimating() {
        GenericLayer root = new GenericLayer();
        AnimationScope scope = AnimationScope.begin();
        // With the scope inactive, the alpha of 0.5 applies directly, which is why the check below
        // allows no tolerance.
        scope.active = false;
        root.setAlpha(0.5f);
        AnimationScope.flush();

        Clock clock = new Clock();
        root.animate(clock, target());
        assertEquals(0.5f, root.newAnimator(clock).getAlpha(), 0f);
    }
}
