package jp.co.sydatra.animation.layer.generic;

/**
 * オブジェクトを生成するファクトリーです。
 */
public interface Factory {

  //-- Methods ----------------------------------------------------------------

  /**
   * オブジェクトを生成します。
   *
   * @return 生成したオブジェクト
   */
  Object create();
}
