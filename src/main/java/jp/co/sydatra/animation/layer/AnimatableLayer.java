/*
 * Drives a layer tree through commit, animate and render. Notified property changes reach
 * onValueChanged, which marks the layer DIRTY and notifies the root. animate commits staged values
 * under AnimationScope's write lock. Then, holding its read lock, it moves DIRTY layers to
 * PENDING, runs the animations and returns PENDING layers to IDLE, so a layer dirtied mid-pass
 * stays DIRTY. render centers the root's bounds, and renderChildren draws each layer before its
 * visible sublayers.
 */
package jp.co.sydatra.animation.layer;

import java.util.Iterator;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.Clock;
import jp.co.sydatra.animation.geometry.Point2;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;

/**
 * アニメーションレイヤのルート実装。
 */
public abstract class AnimatableLayer extends DefaultPropertyLayer {

	private int renderState = RenderState.IDLE;
	private AnimationApplier callback;

	public AnimatableLayer() {
		this.callback = new LayerActionAdapter(this);
	}

	public void setNeedsDisplay() {
		synchronized (this) {
			markNeedsDisplay();
		}
	}

	/**
	 * True in three cases: some sublayer subtree has uncommitted or undrawn changes, a child
	 * animation targets bounds or sublayerTransform, or getChildRemainingTime is not negative, so
	 * a remaining time of exactly 0 still counts.
	 */
	public boolean isAnimating() {
		if (!hasPendingSublayerUpdates()) {
			Iterator children = sublayerIterator2();
			while (true) {
				if (!children.hasNext()) {
					break;
				}
				Animation2 child = (Animation2)children.next();
				if (child instanceof PropertyLayer) {
					String keyPath = ((PropertyLayer)child).keyPath;
					if (keyPath.equals("defaultPropertyAnimationLayer.bounds") ||
							keyPath.equals("defaultPropertyAnimationLayer.sublayerTransform")) {
						return true;
					}
				}
			}
			return !(getChildRemainingTime() < 0.0);
		} else {
			return true;
		}
	}

	public void onDisplayRequested() {}

	/**
	 * A layer needs an update while its store holds uncommitted changes or while it is DIRTY or
	 * PENDING, that is until clearPending returns it to IDLE.
	 */
	protected boolean needsUpdateNow() {
		return needsUpdate() ||
				renderState == RenderState.DIRTY
				|| renderState == RenderState.PENDING;
	}

	/**
	 * Only the move into DIRTY notifies the root, so many changes before the next pass cause one
	 * onDisplayRequested call; a layer changed while PENDING goes back to DIRTY and notifies
	 * again.
	 */
	public void markNeedsDisplay() {
		if (renderState != RenderState.DIRTY) {
			renderState = RenderState.DIRTY;
			AnimatableLayer root = (AnimatableLayer)getRoot();
			root.onDisplayRequested();
		}
	}

	public void render(Clock path, Animatable makierer) {
		renderAnchored(path, makierer);
	}

	/**
	 * If commitChanges throws, the read lock was never taken and only the write lock is released,
	 * because the second try is not reached.
	 */
	public double animate(Clock path, Animatable makierer) {
		AnimationScope.lockWrite();
		try {
			commitChanges();
			// 書き込みロックを解放する前に読み取りロックを取得する
			AnimationScope.lockRead();
		} finally {
			AnimationScope.unlockWrite();
		}
		try {
			markPending();
			runAnimations(path, callback, makierer);
			clearPending();
			return getRemainingTime();
		} finally {
			AnimationScope.unlockRead();
		}
	}

	private boolean hasPendingUpdates() {
		synchronized (this) {
			if (needsUpdateNow()) {
				return true;
			}
		}
		return hasPendingSublayerUpdates();
	}

	private boolean hasPendingSublayerUpdates() {
		Iterator children = sublayerIterator();

		while (true) {
			if (children.hasNext()) {
				AnimatableLayer child = (AnimatableLayer)children.next();
				if (!child.hasPendingUpdates()) {
					continue;
				}
				return true;
			}
			return false;
		}

	}

	private void markPending() {
		synchronized (this) {
			if (renderState == RenderState.DIRTY) {
				renderState = RenderState.PENDING;
			}
		}
		Iterator children = sublayerIterator();
		while (children.hasNext()) {
			((AnimatableLayer)children.next()).markPending();
		}
	}

	private void clearPending() {
		synchronized (this) {
			if (renderState == RenderState.PENDING) {
				renderState = RenderState.IDLE;
			}
		}
		Iterator children = sublayerIterator();
		while (children.hasNext()) {
			((AnimatableLayer)children.next()).clearPending();
		}
	}

	/**
	 * Shifts by minus the bounds origin and minus half the size, so the bounds' center lands on
	 * the renderer's current origin: origin (10, 20) with size (100, 50) gives (-60, -45).
	 */
	private void renderAnchored(Clock path, Animatable makierer) {
		makierer.begin();
		try {
			LayerProperties animator = newAnimator(path);
			Segment bounds = animator.getBounds();
			Vector2 origin = bounds.getStart();
			Point2 size = bounds.getEnd();
			float x = -origin.getX() - size.getX() * 0.5f;
			float y = -origin.getY() - size.getY() * 0.5f;
			makierer.translate(x, y, 0);
			renderChildren(path, makierer);
		} finally {
			makierer.end();
		}
	}

	void renderCompositing(Clock path, Animatable makierer) {
		renderAnchored(path, makierer);
	}

	/**
	 * Moves to position, applies transform, then shifts back by the anchor point in layer
	 * coordinates so the transform pivots about it: origin (0, 0), size (200, 100) and anchor
	 * (0.5, 0.5) give a shift of (-100, -50).
	 */
	private void renderTransformed(Clock path, Animatable makierer) {
		makierer.begin();
		try {
			LayerProperties animator = newAnimator(path);
			Vector3 position = animator.getPosition();
			makierer.translate(position.getX(), position.getY(), position.getZ());
			makierer.setTransform(animator.getTransform());
			Segment bounds = animator.getBounds();
			Vector2 origin = bounds.getStart();
			Point2 size = bounds.getEnd();
			Vector2 anchorPoint = animator.getAnchorPoint();
			float x = origin.getX() + size.getX() * anchorPoint.getX();
			float y = origin.getY() + size.getY() * anchorPoint.getY();
			makierer.translate(-x, -y, 0);
			makierer.pause();
			try {
				// The product becomes the new opacity, e.g. alpha 0.5 under an opacity of 0.8
				// draws at 0.4.
				float alpha = animator.getAlpha();
				// Alpha scales the renderer's opacity between pause and resume.
				makierer.setOpacity(alpha * makierer.getOpacity());
				renderTree(path, makierer);
			} finally {
				makierer.resume();
			}
		} finally {
			makierer.end();
		}
	}

	@Override
	protected void onValueChanged(String key) {
		super.onValueChanged(key);
		synchronized (this) {
			markNeedsDisplay();
		}
	}

	public void drawBackground(Clock path, Animatable makierer) {}

	public abstract void drawContents(Clock path, Animatable makierer);

	protected void drawOverlay(Clock path, Animatable makierer) {}

	public void renderTree(Clock path, Animatable makierer) {
		renderChildren(path, makierer);
	}

	/**
	 * The layer's own background, contents and overlay are drawn before the sublayer transform is
	 * set, so that transform reaches only sublayers.
	 */
	protected void renderChildren(Clock path, Animatable makierer) {
		drawBackground(path, makierer);
		drawContents(path, makierer);
		drawOverlay(path, makierer);
		Iterator children = sublayerIterator();
		if (children.hasNext()) {
			LayerProperties animator = newAnimator(path);
			Segment bounds = animator.getBounds();
			Vector2 origin = bounds.getStart();
			Point2 size = bounds.getEnd();
			Vector2 anchorPoint = animator.getAnchorPoint();
			float x = origin.getX() + size.getX() * anchorPoint.getX();
			float y = origin.getY() + size.getY() * anchorPoint.getY();
			// Translating to the anchor, applying sublayerTransform and translating back pivots it
			// about the anchor, e.g. +(100, 50), transform, -(100, 50); with no sublayers this
			// setup is skipped.
			makierer.translate(x, y, 0);
			makierer.setTransform(animator.getSublayerTransform());
			makierer.translate(-x, -y, 0);
			// Sublayers follow committed list order, so the last one is drawn last; moveToFront
			// changes this order.
			do {
				AnimatableLayer child = (AnimatableLayer)children.next();
				// Hidden is read as an animated value at this clock; a child whose value is true
				// is skipped with its whole subtree.
				Boolean hidden = (Boolean)child.getAnimatedValue(path,
						"defaultPropertyAnimationLayer.hidden");
				if (!hidden.booleanValue()) {
					child.renderTransformed(path, makierer);
				}
			} while (children.hasNext());
		}
	}

}
