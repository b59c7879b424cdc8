/*
 * Drives page-curl layers from the horizontal scroll position. A spread's progress is how far the
 * scroll x has moved across its origin rect, as a fraction of its width, and applyFlip turns that
 * into a curl distance and angle for each curl layer that holds a page. onItemAttached sets up one
 * newly attached spread, while onPositionChanged re-sorts the scene's sublayers and updates every
 * tracked spread.
 */
package jp.co.sydatra.ebook.core.view.container;

import android.graphics.RectF;

import java.util.Comparator;
import java.util.LinkedList;

import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayerBase;
import jp.co.sydatra.ebook.core.view.curl.CurlLayer;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;

public class PageTurnContainer extends PageContainer {
	public PageTurnContainer(ContainerHost host) {
		super(host);
	}

	/**
	 * At or below 0 the curl sits at distance 0 and at or above 1 at twice the width; both ends
	 * use angle 0 when reversed and 180 otherwise. Between them the distance grows linearly: width
	 * 500 at 0.25 gives 250.
	 */
	private void applyFlip(CurlLayer curl, float width, float position, boolean reversed) {
		float distance = 0.0f;
		float angle = 180.0f;
		if (position <= 0.0f) {
			if (reversed) {
				angle = 0.0f;
			}
		} else if (position >= 1.0f) {
			distance = width * 2;
			angle = reversed ? 0.0f : 180.0f;
		} else {
			float theta = getX();
			// the angle is mirrored unless its facing matches the reading direction
			angle = (theta < -90.0f || theta > 90.0f) ^ reversed
					? theta
					: (180.0f - theta + 180.0f) % 360.0f - 180.0f;
			distance = width * position * 2;
		}

		curl.setDistance(distance);
		curl.setAngle(angle);
		// Culling and reverse are reset on every call, so earlier settings do not carry over.
		curl.setCulling(false, false);
		curl.setReverse(false);
	}

	@Override
	protected void onItemAttached(SpreadLayer layer) {
		boolean reversed = pageList.isRightBinding();
		Vector2 position = horizontalScroller.getPosition();
		RectF bounds = layer.getSpread().getOriginRect();
		// Bounds left 1000, width 1200 and scroll x 1300 give 0.25.
		float cy = (position.getX() - bounds.left) / bounds.width();

		for (CurlLayer l : layer.getCurlLayers()) {
			if (l.getPage() != null) {
				applyFlip(l, l.getBounds().getEnd().getX(), cy, reversed);
			}
		}
	}

	@Override
	protected void onPositionChanged(Vector2 position) {
		final float x = position.getX();
		scene.sortSublayers(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareLayers((GenericLayerBase) o1, (GenericLayerBase) o2);
			}

			private int compareLayers(GenericLayerBase _layer1, GenericLayerBase _layer2) {
				// Spreads farther from x sort first, so the one whose centre is nearest x ends
				// last; any non-spread layer sorts before all spreads.
				if (_layer1 instanceof SpreadLayer) {
					if (_layer2 instanceof SpreadLayer) {
						SpreadLayer layer1 = (SpreadLayer)_layer1;
						SpreadLayer layer2 = (SpreadLayer)_layer2;
						float x1 = Math.abs(layer1.getSpread().getOriginRect().centerX() - x);
						float x2 = Math.abs(layer2.getSpread().getOriginRect().centerX() - x);
						return -Float.compare(x1, x2);
					}
					return 1;
				}
				return _layer2 instanceof SpreadLayer ? -1 : 0;
			}
		});

		boolean reversed = pageList.isRightBinding();
		// Every tracked spread is updated, not only the nearest one, with the same progress
		// formula as onItemAttached.
		for (SpreadLayer p : (LinkedList<SpreadLayer>) layers) {
			RectF bounds = p.getSpread().getOriginRect();
			float cy = (x - bounds.left) / bounds.width();

			for (CurlLayer l : p.getCurlLayers()) {
				if (l.getPage() != null) {
					applyFlip(l, l.getBounds().getEnd().getX(), cy, reversed);
				}
			}
		}
	}
}
