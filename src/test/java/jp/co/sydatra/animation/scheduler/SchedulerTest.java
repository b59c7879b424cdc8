package jp.co.sydatra.animation.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.scheduler.canvas.CanvasRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scheduler ticks its renderer on the render thread until the renderer says stop. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private static void waitFor(Scheduler scheduler, int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            synchronized (scheduler) {
                if (scheduler.state == state) {
                    return;
                }
            }
            assertTrue("tick state " + scheduler.state, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    @Test
    public void ticksWhileTheLayerTreeAnimatesThenStops() throws Exception {
        Scheduler scheduler = new Scheduler();
        CanvasRendererTest.BitmapSurface surface = new CanvasRendererTest.BitmapSurface(64, 64);
        scheduler.renderer = new CanvasRenderer(surface);
        scheduler.thread = new PriorityThread(scheduler, "RenderingLoop");
        scheduler.thread.start();
        scheduler.handler = new Handler(scheduler.thread.getLooper());

        GenericLayer page = new GenericLayer();
        AnimationScope.begin().active = false;
        scheduler.layer.setBounds(new Segment(0, 0, 64, 64));
        page.setBounds(new Segment(0, 0, 32, 32));
        scheduler.layer.addSublayer(page);
        AnimationScope.flush();
        // the changes above asked for a frame; it is drawn and nothing more is due
        waitFor(scheduler, TickState.IDLE);
        int settled = surface.presented;
        assertTrue(settled >= 1);

        // an animated change keeps the loop ticking at once while the animation runs
        AnimationScope.begin();
        page.setAlpha(0f);
        AnimationScope.flush();
        long deadline = System.currentTimeMillis() + 10000;
        while (surface.presented < settled + 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        assertTrue(surface.presented >= settled + 3);

        // once its 250 ms have passed, the renderer reports nothing left and the loop goes idle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(scheduler, TickState.IDLE);
        assertEquals(0f, page.newAnimator(new Clock()).getAlpha(), 0f);
        int stopped = surface.presented;
        Thread.sleep(50);
        assertEquals(stopped, surface.presented);

        scheduler.stop();
        assertEquals(null, scheduler.thread);
    }
}
