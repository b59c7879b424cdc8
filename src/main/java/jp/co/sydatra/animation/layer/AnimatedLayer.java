/*
 * Gives a property's value at a clock: its committed value passed through the animations from
 * sublayerIterator2 by LayerGroup.applyToNamedLayers.
 */
package jp.co.sydatra.animation.layer;

import java.util.Iterator;

import jp.co.sydatra.animation.Clock;

/**
 * アニメーションを持つレイヤクラス。
 */
public abstract class AnimatedLayer extends ContainerLayer {

	/**
	 * 指定した属性の値に、アニメーションを適用して返す。
	 * @param parentTime 親レイヤの経過時間
	 * @param keyPath 取得する属性のキーパス
	 * @return アニメーション後の値
	 */
	public Object getAnimatedValue(Clock parentTime, String keyPath) {
		// A null committed value or clock skips the animations.
		Object value = getValueInternal(keyPath);
		if (value != null) {
			if (parentTime != null) {
				Iterator layers = sublayerIterator2();
				return LayerGroup.applyToNamedLayers(layers, parentTime, keyPath, value);
			}
		} else {
			value = null;
		}

		return value;
	}

}
