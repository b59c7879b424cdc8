/*
 * Callback that is passed to renderToFramebuffer for the primary FrameBuffer cache. It holds the
 * layer and the Clock from scheduling time. accept casts its argument to an OpenGL
 * RenderingContext and renders the layer's tree into it through drawGlLayer.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;

/**
 * フレームバッファキャッシュへの再描画を行う
 * {@link jp.co.sydatra.animation.layer.AnimationConsumer} の実装
 */
final class GlRedrawTaskListener implements AnimationConsumer {

  //-- Clauses (Override) -----------------------------------------------------

  @Override
  public final void accept(Animatable animatableObject) {
    // An argument that is not an OpenGL RenderingContext fails here with a ClassCastException.
    RenderingContext c = (RenderingContext) animatableObject;
    owner.drawGlLayer(context, c);
  }

  //-- Constructors -----------------------------------------------------------

  GlRedrawTaskListener(CachedGlLayer owner, Clock context) {
    this.owner = owner;
    this.context = context;
  }

  //-- Clauses ----------------------------------------------------------------

  /**
   * 描画を行うレイヤ
   */
  final CachedGlLayer owner;

  /**
   * コンストラクタで指定され、アニメーション状態を保持するフィールド変数
   */
  final Clock context;

}
