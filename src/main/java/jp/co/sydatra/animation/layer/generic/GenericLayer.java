/*
 * Adapts the drawContents callback to an overridable drawContent hook that receives the target
 * cast to CachedLayerTarget and, by default, draws nothing.
 */
package jp.co.sydatra.animation.layer.generic;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.layer.Animatable;

public class GenericLayer extends GenericLayerBase {

	@Override
	public void drawContents(Clock clock, Animatable target) {
		final CachedLayerTarget cachedLayerTarget = (CachedLayerTarget)target;
		this.drawContent(clock, cachedLayerTarget);
	}

	
	public void drawContent(Clock clock, CachedLayerTarget cachedLayerTarget) {
		// 既定では何も描画しない
	}
}
