package jp.co.sydatra.ebook.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.time.Duration;

import jp.co.sydatra.ebook.animation.frame.FrameListener;
import jp.co.sydatra.ebook.animation.frame.ScheduledCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The bookshelf's layer tree animates on frame ticks and draws into a Canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerTreeTest {

    /** A layer that fills its bounds with one colour. */
    static final class Box extends Layer {
        @Override
        public void onDraw(Canvas canvas) {
            float[] bounds = getBounds(new float[4]);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            canvas.drawRect(bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3], paint);
        }
    }

    /** Advances the tree each frame, draws it, and stops the ticks once nothing animates. */
    static final class Frames implements FrameListener {
        final Layer root;
        final Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        ScheduledCallback callback;
        int frames;

        Frames(Layer root) {
            this.root = root;
        }

        @Override
        public void onFrame(long duration) {
            frames++;
            boolean running = root.advanceAnimations();
            bitmap.eraseColor(Color.TRANSPARENT);
            root.drawContents(new Canvas(bitmap));
            if (!running) {
                callback.cancel();
            }
        }

        /** x of the first red pixel on the middle row, or -1. */
        int boxLeft() {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, 20) == Color.RED) {
                    return x;
                }
            }
            return -1;
        }
    }

    @Test
    public void implicitAnimationsAdvanceOnFrameTicksUntilDone() {
        Layer root = new Layer();
        Box box = new Box();
        PooledAnimator.obtain().active = false;
        root.setSize(100, 40);
        box.setSize(20, 20);
        box.setPosition(10, 20, 0);
        root.addSublayer(box);
        PooledAnimator.release();

        Frames frames = new Frames(root);
        frames.callback = new ScheduledCallback(frames);
        frames.callback.schedule();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(0, frames.boxLeft());

        // moved inside an animator: the box slides over 250 ms
        PooledAnimator.obtain();
        box.setPosition(80, 20, 0);
        PooledAnimator.release();
        frames.callback.schedule();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(130));
        int middle = frames.boxLeft();
        assertTrue("box at " + middle, middle > 5 && middle < 65);
        assertTrue(frames.callback.scheduled);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(70, frames.boxLeft());
        // nothing left to animate: the callback took itself off the frame ticks
        assertFalse(frames.callback.scheduled);
        int count = frames.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(count, frames.frames);
    }
}
