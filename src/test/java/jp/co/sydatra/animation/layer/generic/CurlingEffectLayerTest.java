package jp.co.sydatra.animation.layer.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.List;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.delegate.DelegateImpl;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.scheduler.Scheduler;
import jp.co.sydatra.animation.scheduler.opengl.GlRenderer;
import jp.co.sydatra.gl.EglWrapper;
import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.gl.ShadowGLES20Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Without libGLAnimation the page curl is meshed in Java and drawn through the GLES20 renderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CurlingEffectLayerTest {

    /** A window of a fixed size for the EGL surface. */
    static final class FixedHolder implements SurfaceHolder {
        final Rect frame;

        FixedHolder(int width, int height) {
            frame = new Rect(0, 0, width, height);
        }

        @Override public Rect getSurfaceFrame() { return frame; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Surface getSurface() { return null; }
    }

    @Test
    public void aCurledPageIsDrawnAsABentMesh() {
        RenderSession session = EglWrapper.getInstance().createForHolder(new FixedHolder(320, 480), PixelFormat.RGBA_8888);
        Scheduler scheduler = new Scheduler();
        scheduler.renderer = new GlRenderer(new DelegateImpl(session));

        float radius = 30f;
        CurlingEffectLayer curl = new CurlingEffectLayer();
        AnimationScope.begin().active = false;
        scheduler.layer.setBounds(new Segment(0, 0, 320, 480));
        curl.setBounds(new Segment(0, 0, 320, 480));
        curl.setPosition(new Vector3(160, 240, 0));
        curl.setValue("curlingEffectLayer.radius", radius);
        curl.setDistance(120f);
        curl.setAngle(-30f);
        // the page's content, rendered into the curl's cached texture through GL
        TextLayer pageNumber = new TextLayer();
        pageNumber.setBounds(new Segment(0, 0, 200, 40));
        pageNumber.setPosition(new Vector3(160, 440, 0));
        pageNumber.setText("12");
        pageNumber.setShadowOpacity(0.5f);
        curl.addSublayer(pageNumber);
        scheduler.layer.addSublayer(curl);
        AnimationScope.flush();

        ShadowGLES20Device.clearDraws();
        // one frame: the session's surface becomes current on the GL thread and the tree is drawn
        scheduler.attach(scheduler.renderer);

        List<ShadowGLES20Device.Draw> draws = ShadowGLES20Device.getDraws();
        // the page content went into the cache first: its shadow frame and text quad as strips
        assertTrue(draws.size() > 4);
        assertEquals(GLES20.GL_TRIANGLE_STRIP, draws.get(0).mode);
        int pageDraws = 0;
        float maxLift = 0f;
        boolean flat = false;
        for (ShadowGLES20Device.Draw draw : draws) {
            if (draw.mode != GLES20.GL_TRIANGLES) {
                continue;
            }
            pageDraws++;
            assertTrue(draw.count > 0);
            for (int i = 2; i < draw.positions.length; i += 3) {
                float z = Math.abs(draw.positions[i]);
                maxLift = Math.max(maxLift, z);
                flat |= z == 0f;
            }
        }
        // shadow and front, then shadow and back: four indexed triangle draws
        assertEquals(4, pageDraws);
        // part of the page stays flat, and the curled part lifts up to the cylinder's diameter
        assertTrue(flat);
        assertEquals(2 * radius, maxLift, 0.5f);

        // with no distance the effect is off: no curl mesh is drawn
        AnimationScope.begin().active = false;
        curl.setDistance(0f);
        AnimationScope.flush();
        ShadowGLES20Device.clearDraws();
        scheduler.attach(scheduler.renderer);
        for (ShadowGLES20Device.Draw draw : ShadowGLES20Device.getDraws()) {
            assertFalse(draw.mode == GLES20.GL_TRIANGLES);
        }
    }
}
