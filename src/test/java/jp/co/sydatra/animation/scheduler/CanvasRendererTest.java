/*
 * Renders small layer trees with CanvasRenderer into a 200 by 100 bitmap-backed Surface2 and
 * checks the pixels. The first test covers a cached canvas fill, a horizontal gradient, and text
 * on white with a soft shadow. The second checks that half alpha applies to both a cached text
 * layer and a colour fill. Layers are set up in an inactive AnimationScope so values apply at
 * once, then a single renderFrame draws them and the bitmap is read back.
 */
package jp.co.sydatra.animation.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.layer.generic.CachedCanvasLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.layer.generic.GradientLayer;
import jp.co.sydatra.animation.layer.generic.TextLayer;
import jp.co.sydatra.animation.scheduler.canvas.CanvasRenderer;
import jp.co.sydatra.animation.surface.Surface2;
import jp.co.sydatra.ebook.core.view.curl.ClipLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** CanvasRenderer draws a layer tree through the Java canvas context into a bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRendererTest {

    /** A Surface2 over a bitmap, standing for the view's surface. */
    static final class BitmapSurface implements Surface2 {
        /**
         * Every lockCanvas wraps this one bitmap, so everything the renderer draws lands here for
         * the assertions.
         */
        final Bitmap bitmap;
        /**
         * Counts present calls; a single frame is expected to present once.
         */
        int presented;

        BitmapSurface(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public void present(Canvas canvas) { presented++; }
        @Override public int getWidth() { return bitmap.getWidth(); }
        @Override public int getHeight() { return bitmap.getHeight(); }
        @Override public void release() { }
    }

    /** A cached canvas layer filled with one colour. */
    static final class FillLayer extends CachedCanvasLayer {
        final int color;

        FillLayer(int color) {
            this.color = color;
        }

        @Override
        public void drawContent(Clock clock, Canvas canvas) {
            Paint paint = new Paint();
            paint.setColor(color);
            // The rectangle matches the 40 by 30 size the test places this layer at, so it fills
            // the layer exactly.
            canvas.drawRect(0, 0, 40, 30, paint);
        }
    }

    /**
     * Bounds start at the layer's own origin and the position is the centre. For example,
     * place(red, 10, 10, 40, 30) gives position (30, 25), so the layer covers x 10 to 50 and y 10
     * to 40.
     */
    static void place(jp.co.sydatra.animation.layer.DefaultPropertyLayer layer, float x, float y, float w, float h) {
        layer.setBounds(new Segment(0, 0, w, h));
        layer.setPosition(new Vector3(x + w / 2, y + h / 2, 0));
    }

    /** "Page 12" in black on white, placed as given. */
    static TextLayer pageText(float x, float y, float w, float h) {
        TextLayer text = new TextLayer();
        place(text, x, y, w, h);
        text.setText("Page 12");
        text.setTextSize(30f);
        text.setTextColor(Color2.BLACK);
        text.setBackgroundColor(Color2.WHITE);
        return text;
    }

    @Test
    public void drawsTheLayerTreeIntoTheSurface() {
        // set up without animation, as the viewer does on a size change
        AnimationScope.begin().active = false;
        GenericLayer root = new GenericLayer();
        root.setBounds(new Segment(0, 0, 200, 100));
        FillLayer red = new FillLayer(Color.RED);
        place(red, 10, 10, 40, 30);
        GradientLayer gradient = new GradientLayer();
        place(gradient, 100, 10, 80, 30);
        gradient.setStops(new Color2[] {Color2.BLACK, Color2.WHITE}, new float[] {0f, 1f});
        gradient.setStartPoint(new Vector2(0f, 0.5f));
        gradient.setEndPoint(new Vector2(1f, 0.5f));
        TextLayer text = pageText(60, 55, 120, 40);
        // A fully opaque 6 px shadow with no offset spreads evenly around the text box at x 60 to
        // 180, y 55 to 95.
        text.setShadowOpacity(1f);
        text.setShadowRadius(6f);
        text.setShadowOffset(new Point2(0f, 0f));
        root.addSublayer(red);
        root.addSublayer(gradient);
        root.addSublayer(text);
        AnimationScope.flush();

        BitmapSurface surface = new BitmapSurface(200, 100);
        CanvasRenderer renderer = new CanvasRenderer(surface);
        // Draws one 200 by 100 frame of the root into the surface.
        renderer.renderFrame(root, new Clock(), surface, 200, 100);
        Bitmap b = surface.bitmap;
        assertEquals(1, surface.presented);

        // cached canvas layer: its own rectangle only
        assertEquals(Color.RED, b.getPixel(30, 25));
        // (5, 5) lies above and left of every layer. (70, 25) falls between the red layer, which
        // ends at x 50, and the gradient, which starts at x 100. Both points stay transparent.
        assertEquals(0, Color.alpha(b.getPixel(5, 5)));
        assertEquals(0, Color.alpha(b.getPixel(70, 25)));
        // gradient: dark at the start, light at the end, rising in between
        int start = Color.red(b.getPixel(103, 25));
        // The gradient spans x 100 to 180 from its left edge to its right at mid-height, so x 103,
        // 140 and 177 sit near its start, middle and end.
        int middle = Color.red(b.getPixel(140, 25));
        int end = Color.red(b.getPixel(177, 25));
        assertTrue(start + " < " + middle + " < " + end, start < 40 && start < middle && middle < end && end > 215);
        // text: dark ink on its white background inside the layer
        int ink = 0;
        int paper = 0;
        // The scan covers y 60 to 94 and x 60 to 169, inside the text box. Opaque near-white
        // pixels count as paper and opaque dark pixels count as ink.
        for (int y = 60; y < 95; y++) {
            for (int x = 60; x < 170; x++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) == 255 && Color.red(p) > 230) paper++;
                if (Color.alpha(p) == 255 && Color.red(p) < 50) ink++;
            }
        }
        assertTrue("paper " + paper + " ink " + ink, paper > 300 && ink > 50);
        // shadow: a soft edge just outside the text layer, nothing further out
        int edge = Color.alpha(b.getPixel(57, 75));
        assertTrue("shadow edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(b.getPixel(30, 75)));
    }

    @Test
    public void drawsHalfTransparentLayersAtHalfAlpha() {
        // The scope is inactive again, so both 0.5 alphas apply at once.
        AnimationScope.begin().active = false;
        GenericLayer root = new GenericLayer();
        root.setBounds(new Segment(0, 0, 200, 100));
        // a text layer (drawCachedLayer) and a colour fill (drawToCanvas), both at alpha 0.5
        TextLayer text = pageText(10, 10, 80, 40);
        text.setAlpha(0.5f);
        ClipLayer dim = new ClipLayer();
        place(dim, 100, 10, 40, 30);
        dim.setEnabled(false);
        dim.setAlpha(0.5f);
        root.addSublayer(text);
        root.addSublayer(dim);
        AnimationScope.flush();

        BitmapSurface surface = new BitmapSurface(200, 100);
        new CanvasRenderer(surface).renderFrame(root, new Clock(), surface, 200, 100);

        // Takes the highest alpha found in the text layer's box, x 10 to 90 and y 10 to 50, where
        // the white background covers the layer.
        int cached = 0;
        for (int y = 10; y < 50; y++) {
            for (int x = 10; x < 90; x++) {
                cached = Math.max(cached, Color.alpha(surface.bitmap.getPixel(x, y)));
            }
        }
        // (120, 25) is the centre of the colour fill placed at x 100 to 140, y 10 to 40.
        int fill = Color.alpha(surface.bitmap.getPixel(120, 25));
        // Half of full alpha 255 is 127.5, so both values must land within 2 of 128.
        assertTrue("cached " + cached + " fill " + fill, Math.abs(cached - 128) <= 2 && Math.abs(fill - 128) <= 2);
    }
}
