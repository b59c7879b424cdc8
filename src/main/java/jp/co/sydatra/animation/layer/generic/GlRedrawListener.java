/*
 * Callback that is passed to renderDeferred for the secondary cache. It keeps the layer and the
 * Clock from the time of scheduling. accept casts the supplied object to an OpenGL
 * RenderingContext and has the layer render its tree into it.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.AnimationConsumer;
import jp.co.sydatra.animation.layer.opengl.RenderingContext;

/**
 * セカンダリキャッシュへの再描画を行う
 * {@link jp.co.sydatra.animation.layer.AnimationConsumer} の実装
 */
final class GlRedrawListener implements AnimationConsumer {

  //-- Clauses (Override) -----------------------------------------------------

  @Override
  public final void accept(Animatable animatableObject) {
    RenderingContext c = (RenderingContext) animatableObject;
    // Uses the captured clock rather than the time of the callback, so the cache shows the state
    // of the frame that scheduled it.
    owner.drawGlLayer(context, c);
  }

  //-- Constructors -----------------------------------------------------------

  GlRedrawListener(CachedGlLayer owner, Clock context) {
    this.owner = owner;
    this.context = context;
  }

  //-- Clauses ----------------------------------------------------------------

  /**
   * 描画を行うレイヤ
   */
  final CachedGlLayer owner;

  /**
   * コンストラクタで指定され、レンダラー状態を保持するフィールド変数
   */
  final Clock context;

}
