package jp.co.sydatra.animation.layer.generic;

/**
 * Shadow Texture 生成ファクトリーオブジェクトです。
 */
final class ShadowTextureFactory implements Factory {

  //-- Methods ----------------------------------------------------------------

  /**
   * 影用Textureを生成します。
   *
   * @return 影用Texture
   */
  @Override
  public final Object create() {
    // Returns a new texture on every call. ShadowResource keeps one per program cache.
    return new ShadowTexture(this);
  }

}
