/*
 * Renders a layer's inner layer tree into an OpenGL texture and then draws that texture. It falls
 * back to rendering the tree directly when the target is not an OpenGL RenderingContext or
 * isGlEnabled returns false. renderTree enters through drawOrFallback, and renderToTexture decides
 * whether the cached texture must be refreshed. The refresh is scheduled into either a FrameBuffer
 * or a SurfaceTextureHolder, chosen once by the constructor. The scheduled listener calls back
 * drawGlLayer, which renders the tree into the cache, and drawTexture then draws the result.
 * needsRedraw carries pending refreshes across frames.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.LayerProperties;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;
import jp.co.sydatra.gl.texture.FrameBuffer;
import jp.co.sydatra.gl.texture.SurfaceTextureHolder;

/**
 * 内部のレイヤツリーの描画結果をOpenGLのテクスチャにキャッシュして表示するレイヤの基底クラスです。
 */
public abstract class CachedGlLayer
    extends GenericLayerBase {

//-- Clauses (Override) -----------------------------------------------------

@Override
public void drawContents(Clock context, Animatable target) {
  CachedLayerTarget cachedLayerTarget = (CachedLayerTarget) target;
  // drawContents only prepares the layer; the tree itself is drawn through renderTree.
  prepareLayer(context, cachedLayerTarget);
}

/**
 * オブジェクト内部のレイヤツリーのレンダリングを起動します。
 *
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
@Override
public void renderTree(Clock c, Animatable layerTarget) {
  drawOrFallback(c, (CachedLayerTarget) layerTarget);
}


//-- Extended Methods -------------------------------------------------------

/**
 * レイヤの表示を準備します。既定では何もしません。
 *
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
public void prepareLayer(Clock c, CachedLayerTarget layerTarget) {
}

/**
 * キャッシュへの描画時に呼び出され、ターゲットに描画します。
 *
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
void drawGlLayer(Clock c, RenderingContext layerTarget) {
  // Called back by GlRedrawListener and GlRedrawTaskListener with the cache's rendering context,
  // so the tree is rendered into the cache rather than to the screen.
  render(c, (Animatable) layerTarget);
}

/**
 * キャッシュされたテクスチャを描画します。
 *
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 * @param target テクスチャのターゲット
 * @param textureId テクスチャID
 */
protected abstract void drawTexture(
    Clock c, RenderingContext layerTarget, int target, int textureId);

/**
 * テクスチャキャッシュを用いて描画するか、内部のレイヤツリーを直接描画します。
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
protected void drawOrFallback(Clock c, CachedLayerTarget layerTarget) {
  if (!(layerTarget instanceof RenderingContext) || !isGlEnabled(c)) {
    if (!needsRedraw) {
      // Frames drawn on the fallback path do not update the texture, so an animation seen here
      // marks the texture as stale. Once set, the flag stays true until the texture path redraws.
      needsRedraw = isAnimating();
    }
    super.renderTree(c, layerTarget);
  } else {
    renderToTexture(c, (RenderingContext) layerTarget);
  }
}

/**
 * OpenGLのテクスチャキャッシュを用いて描画するかどうかを返します。
 * @param c レンダラーの状態
 * @return テクスチャキャッシュを用いる場合は true
 */
protected boolean isGlEnabled(Clock c) {
  return true;
}


//-- Public Constructors ----------------------------------------------------

/**
 * プライマリキャッシュを使用するコンストラクタ。
 */
public CachedGlLayer() {
  // By default the layer uses the FrameBuffer cache.
  this(false);
}

/**
 * コンストラクタ。
 *
 * @param useSecondaryCache プライマリキャッシュの代わりにセカンダリキャッシュを使用するかどうか
 */
public CachedGlLayer(boolean useSecondaryCache) {
  super();
  this.useSecondaryCache = useSecondaryCache;
}


//-- Private Methods --------------------------------------------------------

/**
 * 必要に応じてキャッシュを更新し、キャッシュされたテクスチャを描画します。
 *
 * @param c  レンダラーの状態
 * @param layerTarget ターゲットレイヤ
 */
private void renderToTexture(Clock c, RenderingContext layerTarget) {
  LayerProperties layerProperties = newAnimator(c);
  Segment bounds = layerProperties.getBounds();
  Point2 size = bounds.getEnd();
  int width = (int) size.getX();
  int height = (int) size.getY();
  // A zero or negative size skips both the refresh and drawTexture, so nothing is shown.
  if (width > 0 && height > 0) {
    if (useSecondaryCache) {
      // The texture is refreshed when update reports true, when a redraw is pending, or while the
      // layer is animating. Otherwise the last texture is drawn again.
      if (secondaryCache.update(layerTarget.getProgramCache().context, width, height)
          || needsRedraw || isAnimating()) {
        layerTarget.renderDeferred(
            secondaryCache, width, height, new GlRedrawListener(this, c));
        // Cleared after scheduling, so the next still frame reuses the texture.
        needsRedraw = false;
      }
      drawTexture(c, layerTarget,
          secondaryCache.getTarget(),
          secondaryCache.getTextureId());
    } else {
      // Follows the same rule as the secondary path, but uses prepare on the FrameBuffer and a
      // framebuffer render.
      if (primaryCache.prepare(layerTarget.getProgramCache().context, width, height)
          || needsRedraw || isAnimating()) {
        layerTarget.renderToFramebuffer(
            primaryCache, width, height, new GlRedrawTaskListener(this, c));
        needsRedraw = false;
      }
      drawTexture(c, layerTarget,
          primaryCache.getTarget(),
          primaryCache.getTextureId());
    }
  }
}

//-- Private Clauses --------------------------------------------------------

/**
 * レンダリングの結果をキャッシュするフレームバッファ。
 */
private FrameBuffer primaryCache = new FrameBuffer();

/**
 * レンダリングの結果をキャッシュするセカンダリキャッシュ。
 */
private SurfaceTextureHolder secondaryCache = new SurfaceTextureHolder();

/**
 * キャッシュ再描画のフラグ
 */
private boolean needsRedraw = true;

/**
 * プライマリキャッシュの代わりにセカンダリキャッシュを使用する場合の決定
 */
private boolean useSecondaryCache;

}
