/*
 * Drives two render views through their surface callbacks and records what their
 * SurfaceStateHolder tells listeners. The SurfaceView case emits two size changes through
 * Robolectric's fake holder. It checks that each change builds a new EGL-backed renderer and that
 * the old session's surface is released. The TextureView case calls the view's
 * SurfaceTextureListener itself with available, size-changed and destroyed events. A shared
 * Recorder keeps, for each callback, its text and the renderer the holder held at that moment, so
 * the tests can check both the order of notifications and which renderer was current.
 */
package jp.co.sydatra.surface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.animation.delegate.DelegateImpl;
import jp.co.sydatra.animation.surface.TextureSurface;
import jp.co.sydatra.gl.EglWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The render views make a new renderer on each size change, release the old one and tell listeners. */
@RunWith(RobolectricTestRunner.class)
public class RenderSurfaceTest {

    /** As the viewer's SurfaceRenderView does without animation: an EGL session for the holder. */
    static final class GlSurfaceView extends BaseSurfaceView {
        GlSurfaceView(Context context) {
            super(context);
        }

        @Override
        public Renderer2 createRenderer(SurfaceHolder holder, int format) {
            // Every size change reaches this method, so each one yields a new DelegateImpl over a
            // new EGL session for the holder. The test later tells the old and new sessions apart
            // by their surface field.
            return new DelegateImpl(EglWrapper.getInstance().createForHolder(holder, format));
        }
    }

    /** As the viewer's TextureRenderView does with animation: a canvas surface over the view. */
    static final class CanvasTextureView extends BaseTextureView {
        CanvasTextureView(Context context) {
            super(context);
        }

        @Override
        public Renderer2 createRenderer(SurfaceTexture surface, int type) {
            return new TextureSurface(this);
        }
    }

    /** Records each call with the renderer it sees. */
    static final class Recorder implements SurfaceListener {
        final List<String> calls = new ArrayList<>();
        final List<Renderer2> renderers = new ArrayList<>();

        /**
         * The renderer is read at the moment of the callback, so renderers.get(i) pairs with
         * calls.get(i) and shows what the holder held then.
         */
        private void record(String call, SurfaceStateHolder holder) {
            calls.add(call);
            renderers.add(holder.getRenderer());
        }

        @Override public void onAfterChanged(SurfaceStateHolder holder, int width, int height) { record("after " + width + "x" + height, holder); }
        @Override public void onBeforeChanged(SurfaceStateHolder holder, int width, int height) { record("before " + width + "x" + height, holder); }
        @Override public void onCreated(SurfaceStateHolder holder) { record("created", holder); }
        @Override public void onDestroyed(SurfaceStateHolder holder) { record("destroyed", holder); }
        @Override public void onDestroying(SurfaceStateHolder holder) { record("destroying", holder); }
        @Override public void onRedrawNeeded(SurfaceStateHolder holder) { record("redraw", holder); }
    }

    @Test
    public void surfaceViewRemakesItsGlRendererOnEachSizeChange() {
        GlSurfaceView view = new GlSurfaceView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.getSurfaceHolder().addListener(recorder);
        assertNull(view.getSurfaceHolder().getRenderer());

        // emitSurfaceChanged only runs the callbacks' surfaceChanged, which here builds the first
        // renderer. No surfaceCreated is emitted, so the recorder never sees "created".
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 480);
        DelegateImpl first = (DelegateImpl) view.getSurfaceHolder().getRenderer();
        assertNotNull(first.getTarget().surface);
        shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 320);
        DelegateImpl second = (DelegateImpl) view.getSurfaceHolder().getRenderer();

        assertNotSame(first, second);
        // the old session was released with its surface, the new one holds its own
        assertNull(first.getTarget().surface);
        assertNotNull(second.getTarget().surface);
        // Each size change produces one before/after pair. The first "before" sees null because no
        // renderer existed until that change.
        assertEquals(List.of("before 320x480", "after 320x480", "before 480x320", "after 480x320"), recorder.calls);
        // before a change listeners see the old renderer, after it the new one
        assertEquals(java.util.Arrays.asList(null, first, first, second), recorder.renderers);
    }

    @Test
    public void textureViewMakesItsRendererWhenAvailableAndDropsItOnDestroy() {
        CanvasTextureView view = new CanvasTextureView(RuntimeEnvironment.getApplication());
        Recorder recorder = new Recorder();
        view.getSurfaceHolder().addListener(recorder);
        // The test calls the view's SurfaceTextureListener itself with this texture, stepping the
        // view through its lifecycle in a fixed order.
        SurfaceTexture texture = new SurfaceTexture(0);

        // Becoming available gives "created" and then a first before/after pair at 200x100, with
        // the TextureSurface that createRenderer returns.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 200, 100);
        Renderer2 first = view.getSurfaceHolder().getRenderer();
        assertTrue(first instanceof TextureSurface);
        view.getSurfaceTextureListener().onSurfaceTextureSizeChanged(texture, 100, 200);
        Renderer2 second = view.getSurfaceHolder().getRenderer();
        assertNotSame(first, second);
        // Returning true means, under the TextureView contract, that the view lets the platform
        // release the texture rather than keeping it.
        assertTrue(view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture));

        assertEquals(List.of("created", "before 200x100", "after 200x100", "before 100x200", "after 100x200",
                "destroying", "destroyed"), recorder.calls);
        // By the last callback, "destroyed", the holder already holds no renderer, and it still
        // holds none afterwards.
        assertNull(recorder.renderers.get(recorder.renderers.size() - 1));
        assertNull(view.getSurfaceHolder().getRenderer());
    }
}
