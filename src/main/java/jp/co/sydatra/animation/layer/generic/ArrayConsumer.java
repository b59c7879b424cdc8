package jp.co.sydatra.animation.layer.generic;

/**
 * 配列として渡される引数を受け取るインターフェースです。
 */
public interface ArrayConsumer {

//-- Main Features (Override) -----------------------------------------------

/**
 * 配列として渡された引数を受け取ります。
 *
 * @param animationObject 入力引数
 */
void consume(Object[] animationObject);

}
