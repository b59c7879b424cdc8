/*
 * TextureBinder for the shadow texture. When a texture id is bound, onTextureBound builds a new
 * shadow bitmap, uploads it to that id, unbinds GL_TEXTURE_2D and recycles the bitmap. reuse
 * delegates to bind with the given shared context. The factory that created the instance is kept
 * in a field.
 */
package jp.co.sydatra.animation.layer.generic;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.texture.TextureBinder;

/**
 * このクラスのインスタンスは、シャドー用テクスチャー初期化処理を追加します。
 */
final class ShadowTexture extends TextureBinder {

  //-- Clauses ------------------------------------------------------------------

  /**
   * このインスタンスを生成したファクトリーオブジェクト
   */
  final ShadowTextureFactory factory;

  //-- Constructors ---------------------------------------------------------

  /**
   * コンストラクタ
   *
   * @param factory Shadow Resource Factory
   */
  ShadowTexture(ShadowTextureFactory factory) {
    super();
    this.factory = factory;
  }

  //-- Methods (Override) ---------------------------------------------------

  @Override
  public final void onTextureBound(int textureId) {
    Bitmap bitmap = ShadowResource.createShadowBitmap();
    try {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
      ShadowResource.uploadBitmap(bitmap);
      // Resets the binding to 0 so that later texture calls do not target the shadow texture.
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    } finally {
      // Placed in finally so that the bitmap's memory is released even if the upload throws.
      bitmap.recycle();
    }
  }

  @Override
  public final boolean reuse(SharedContext sharedContext) {
    return bind(sharedContext);
  }
}
