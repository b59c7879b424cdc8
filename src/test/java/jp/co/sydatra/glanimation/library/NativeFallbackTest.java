/*
 * Checks that both RenderingContextFactory classes, the canvas one and the OpenGL one, hand back
 * their Java implementations when the native library cannot be loaded.
 */
package jp.co.sydatra.glanimation.library;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.sydatra.animation.layer.canvas.RenderState;
import jp.co.sydatra.animation.layer.canvas.SoftwareRenderingContext;
import jp.co.sydatra.animation.layer.opengl.GlRenderer;
import jp.co.sydatra.animation.layer.opengl.ShaderProgramCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without libGLAnimation the context factories hand out their Java contexts, every time. */
@RunWith(RobolectricTestRunner.class)
public class NativeFallbackTest {

    @Test
    public void theFactoriesFallBackToJavaWhenTheLibraryIsAbsent() {
        // noOp() forces the load attempt. Reaching fail() would mean the library loaded, and the
        // fallback would go untested. Throwable is caught because a failed native load surfaces as
        // an Error, not an Exception.
        try {
            Library.noOp();
            fail("libGLAnimation loaded");
        } catch (Throwable expected) {
            // the load fails: UnsatisfiedLinkError first, NoClassDefFoundError after
        }
        // The second round shows that the factories keep falling back after the failed load has
        // already been seen, not only on the first try.
        for (int i = 0; i < 2; i++) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            assertTrue(jp.co.sydatra.animation.layer.canvas.RenderingContextFactory.create(new RenderState(), canvas, 8, 8)
                    instanceof SoftwareRenderingContext);
            assertTrue(jp.co.sydatra.animation.layer.opengl.RenderingContextFactory.create(new ShaderProgramCache(null), 8, 8)
                    instanceof GlRenderer);
        }
    }
}
