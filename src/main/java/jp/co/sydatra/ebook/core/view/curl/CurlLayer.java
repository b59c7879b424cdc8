/*
 * Pooled page-curl layer for one spread. setPage sizes the layer to the spread's bounds and
 * installs a constrainer that clamps the curl's width, distance and angle. prepareLayer fills the
 * animated bounds with white passed through the current color mode. recycle resets the curl state
 * and returns the instance to the static pool that obtain draws from.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.graphics.RectF;

import java.util.LinkedList;

import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.layer.Animatable;
import jp.co.sydatra.animation.layer.generic.ArrayConsumer;
import jp.co.sydatra.animation.layer.generic.CachedLayerTarget;
import jp.co.sydatra.animation.layer.generic.CurlingEffectLayer;
import jp.co.sydatra.ebook.core.renderer.ColorFilters;
import jp.co.sydatra.ebook.core.view.model.Spread;

public class CurlLayer extends CurlingEffectLayer {
	/**
	 * Shared across threads, so every access synchronizes on the list itself.
	 */
	private static final LinkedList pool = new LinkedList();

	private Spread page = null;
	private int colorMode = 0;

	/**
	 * Reuses a recycled instance when one is available and otherwise allocates a new one.
	 */
	public static CurlLayer obtain() {
		synchronized (pool) {
			return pool.isEmpty() ? new CurlLayer() : (CurlLayer)pool.poll();
		}
	}

	public Spread getPage() {
		return page;
	}

	/**
	 * Detaches and resets the curl before pooling, so obtain hands out a layer with no page, zero
	 * distance and angle, no reverse and no animations. The caller must not use the instance
	 * afterwards.
	 */
	public void recycle() {
		page = null;
		removeFromSuperlayer();
		setDistance(0);
		setAngle(0f);
		setReverse(false);
		removeAllAnimations();
		synchronized (pool) {
			pool.offer(this);
		}
	}

	public void setColorMode(int colorMode) {
		// Locks on this so that prepareLayer never reads a color mode while it is changing;
		// setNeedsDisplay makes the new mode show on the next draw.
		synchronized (this) {
			this.colorMode = colorMode;
			setNeedsDisplay();
		}
	}

	@Override
	public void prepareLayer(Clock clock, CachedLayerTarget target) {
		synchronized (this) {
			Segment bounds = newAnimator(clock).getBounds();

			target.drawToCanvas(
					Color2.fromArgb(ColorFilters.applyColorMode(colorMode, Color2.WHITE.toArgb())),
					bounds);
		}
	}

	@Override
	public void drawContents(Clock clock, Animatable target) {
		prepareLayer(clock, (CachedLayerTarget)target);
	}

	public void setPage(Spread desc) {
		if (desc != null) {
			page = desc;

			RectF bounds = desc.getBounds();
			final float width = bounds.width();
			final float height = bounds.height();

			setBounds(new Segment(bounds.left, bounds.top, width, height));

			// args holds the curl width at index 0, the distance at 1 and the angle in degrees at
			// 2. a is width times the absolute cosine of the angle, and it separates the three
			// cases below.
			setConstrainer(new ArrayConsumer() {
				@Override
				public void consume(Object[] args) {
					float angle = (Float)args[2];
					float distance = (Float)args[1];

					final double c = (float)Math.abs(Math.cos(Math.toRadians(angle)));
					final double a = width * c;
					// Example with width 100 and angle 0: a is 100, so distance 50 is kept
					// unchanged and the width becomes 50/π ≈ 15.9.
					if (distance < a) {// カール基準線が裏面にかからない
						args[0] = (float)(distance / Math.PI);
						args[2] = angle;
						args[1] = distance;
					} else if (distance < a + a) {// カール基準線が裏面にかかる
						// Distance 150 in the same example gives px 50 and sine 0, so x2 is 100
						// and y2 is 0. The angle stays 0, the distance becomes 100 and the width
						// is (100 − 50)/π ≈ 15.9.
						final double s = Math.sin(Math.toRadians(angle));

						// 基準点と基準線の交点
						double px = distance - a;

						// 回転後の点（-sw→px）
						double x2 = a * c + px / c * s * s;
						double y2 = a * s - px * s;

						double curlAngle = Math.atan2(y2, x2);
						double newAngle = Math.toDegrees(curlAngle);
						// For angles beyond 90 degrees the computed angle is mirrored back into
						// the reversed half, so an atan2 result of 0 becomes −180.
						if (Math.abs(angle) > 90) {
							newAngle = (360.0 - newAngle) % 360.0 - 180.0;
						}
						angle = (float)newAngle;

						// カール位置=カール基準線の原点からの距離
						distance = (float)(width * Math.cos(curlAngle));
						// 片側カール幅
						args[0] = (float)((distance - px / c) / Math.PI);
						args[2] = angle;
						args[1] = distance;
					} else {// カール基準線が裏面を越えたら折り返す
						// From 2a onward, for example distance 250 at width 100, the curl snaps to
						// angle 0 or 180, a distance equal to the width and zero curl width.
						angle = Math.abs(angle) > 90 ? 1 * 180f : 0f;
						distance = (float)width;

						// 両面ピッタリ重ねる
						args[0] = 0f;
						args[2] = angle;
						args[1] = distance;
					}
				}
			});
		}
	}
}
