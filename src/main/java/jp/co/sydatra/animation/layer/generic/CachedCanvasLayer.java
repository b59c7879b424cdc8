/*
 * Draws a layer's content either straight onto a canvas-based rendering target or into a cached
 * ARGB bitmap, which is then handed to the target. drawContents routes each call through
 * drawTarget. drawTarget picks the direct path for canvas RenderingContext targets and
 * renderToCache for every other CachedLayerTarget. The cache bitmap is rebuilt when the layer size
 * changes, and it is repainted in place only after hasPendingUpdates has set redrawRequested. Both
 * the code that sets that flag and the code that reads it lock on this layer. Subclasses supply
 * the actual painting in drawContent.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.animation.layer.canvas.RenderingContext;
import jp.co.sydatra.gl.texture.BitmapTexture;

/**
 * Canvasへの描画内容をBitmapにキャッシュして表示するレイヤの基底クラスです。
 * Canvasのレンダリングターゲットには直接描画します。
 */
public abstract class CachedCanvasLayer
    extends ShadowLayer {

//-- Public Constructors ----------------------------------------------------

/**
 * Constructor.
 */
public CachedCanvasLayer() { }


//-- Accessors/Mutators (Override) ------------------------------------------

protected void drawTarget(Clock context, CachedLayerTarget target) {
  // Canvas targets get the content drawn directly on every frame, so no bitmap is allocated or
  // kept for them.
  if (target instanceof RenderingContext) {
    drawCanvasLayer(context, (RenderingContext) target);
  } else {
    renderToCache(context, target);
  }
}

@Override
public void drawContents(Clock context, Animatable target) {
  // Any target that does not implement CachedLayerTarget fails here with a ClassCastException.
  drawTarget(context, (CachedLayerTarget) target);
}

/**
 * RenderingContext layerTarget をレンダリングする
 *
 * @param context レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
private void drawCanvasLayer(
    Clock context, RenderingContext layerTarget) {
  drawContent(context, layerTarget.getCanvas());
}

/**
 * 内容をキャッシュBitmapに描画し、キャッシュをターゲットに描画します
 *
 * @param c   レンダラー状態
 * @param layerTarget ターゲットレイヤ
 */
private void renderToCache(Clock c, CachedLayerTarget layerTarget) {
  Bitmap bitmap = null;
  LayerProperties layerProperties = newAnimator(c);
  Segment bounds = layerProperties.getBounds();
  // The end point of the bounds is taken as the pixel size, and fractions are truncated, so an end
  // of (99.9, 40.2) gives a 99 by 40 bitmap.
  Point2 size = bounds.getEnd();
  int width = (int) size.getX();
  int height = (int) size.getY();
  Bitmap cachedBitmapToBeRecycled = cache.getBitmap();
  if (cachedBitmapToBeRecycled == null) {
    if (width > 0 && height > 0) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
  } else {
    int cachedWidth = cachedBitmapToBeRecycled.getWidth();
    int cachedHeight = cachedBitmapToBeRecycled.getHeight();
    // When the size is unchanged, the existing bitmap is repainted only if a redraw was requested.
    // Otherwise bitmap stays null and the old cached image is drawn unchanged.
    if (cachedWidth == width && cachedHeight == height) {
      synchronized (this) {
        if (redrawRequested) {
          // reuse the cached bitmap as the drawing target
          redrawRequested = false;
          bitmap = cachedBitmapToBeRecycled;
          // Set to null so that the reused bitmap, which also becomes the new cache, is not
          // recycled further down.
          cachedBitmapToBeRecycled = null;
        }
      }
    } else if (width > 0 && height > 0) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    } else {
      // A zero or negative size drops the cache before its bitmap is recycled, so nothing is drawn
      // for this frame.
      cache.setBitmap(null);
      cachedBitmapToBeRecycled.recycle();
    }
  }
  if (bitmap != null) {
    // Clears the leftover pixels, which is needed when the cached bitmap is being reused.
    bitmap.eraseColor(Color2.TRANSPARENT.toArgb());
    Vector2 basePosition = bounds.getStart();
    Canvas canvas = new Canvas(bitmap);
    // Shifts drawing so that the start of the bounds maps to the bitmap origin. With a start of
    // (10, 20), content drawn at (10, 20) lands at pixel (0, 0).
    canvas.translate(-basePosition.getX(), -basePosition.getY());
    drawContent(c, canvas);
    // The new bitmap is installed before the old one is recycled, so the cache never holds a
    // recycled bitmap.
    cache.setBitmap(bitmap);
    if (cachedBitmapToBeRecycled != null) {
      cachedBitmapToBeRecycled.recycle();
    }
    synchronized (cache) {
      cache.dirty = true;
    }
  }
  // Also runs when nothing was repainted, and then draws the previous cached image.
  if (cache.getBitmap() != null) {
    layerTarget.drawCachedLayer(cache, layerProperties.getBounds());
  }
}

/**
 * 内容を描画します。
 *
 * @param c   レンダラー状態
 * @param bitmap 描画先のCanvas
 */
public abstract void drawContent(Clock c, Canvas bitmap);

public void hasPendingUpdates() {
  synchronized (this) {
    // renderToCache clears this flag under the same lock. A request that arrives while a frame is
    // being drawn is therefore kept for the next frame rather than lost.
    redrawRequested = true;
  }
}

//-- Private Clauses --------------------------------------------------------

/**
 * テクスチャキャッシュ
 */
private BitmapTexture cache = new BitmapTexture();

/**
 * キャッシュの再描画必要性
 */
private boolean redrawRequested = false;

}
