package jp.co.sydatra.animation.layer.generic;

/**
 * Shadow Bitmap 生成ファクトリーオブジェクトです。
 */
final class ShadowBitmapFactory implements Factory {

  //-- Methods ----------------------------------------------------------------

  /**
   * 影用Bitmapを生成します。
   *
   * @return 影用Bitmap
   */
  @Override
  public final Object create() {
    // Builds a new bitmap on each call. getShadowBitmap caches it under "shadowImage".
    return ShadowResource.createShadowBitmap();
  }

}
