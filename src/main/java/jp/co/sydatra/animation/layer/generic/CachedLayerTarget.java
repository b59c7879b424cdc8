package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.gl.texture.BitmapTexture;

/**
 * キャッシュを用いて描画するレイヤのレンダリングターゲットインターフェース。
 *
 */
public interface CachedLayerTarget extends Animatable {

/**
 * このオブジェクトを更新します。
 */
void refresh();

/**
 * キャッシュされたBitmapを描画します。
 *
 * @param texture 表示キャッシュ
 * @param bounds レイヤの範囲
 */
void drawCachedLayer(BitmapTexture texture, Segment bounds);

/**
 * 指定した色で描画します。
 *
 * @param backgroundColor 背景色
 * @param bounds 範囲
 */
void drawToCanvas(Color2 backgroundColor, Segment bounds);

/**
 * レンダリング範囲を設定します。
 *
 * @param bounds 範囲
 */
void setBounds(Segment bounds);

/**
 * レンダリング範囲を更新します。
 *
 * @param bounds 範囲
 */
void updateBounds(Segment bounds);

/**
 * クリップ範囲を反転するかどうかを設定します。
 *
 * @param clipInverted 反転する場合は true
 */
void setClipInverted(boolean clipInverted);

/**
 * クリップ範囲が反転しているかどうかを取得します。
 *
 * @return "true" is inverted otherwise "false".
 */
boolean isClipInverted();

}
