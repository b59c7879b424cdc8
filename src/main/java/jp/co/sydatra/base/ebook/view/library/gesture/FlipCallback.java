/*
 * Keeps a CurlView in step with its scroller. On each change, it rebuilds offsetBounds from
 * pageBounds shifted by the floored offset, lays out the flow again and moves the page group with
 * the PooledAnimator inactive. It then sends onReset to the listener. onStopped does nothing.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.RectF;

import jp.co.sydatra.ebook.animation.PooledAnimator;

final class FlipCallback implements ScrollListener {
    final CurlView owner;

    FlipCallback(CurlView owner) {
        this.owner = owner;
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onChanged() {
        FlingScroller animator = this.owner.animator;
        float[] offset = animator.offset;
        // Flooring matches the flooring in CurlView's hit tests, so hits line up with the drawn
        // pages.
        float offsetX = (float) Math.floor(offset[0]);
        float offsetY = (float) Math.floor(offset[1]);
        RectF offsetBounds = this.owner.offsetBounds;
        RectF pageBounds = this.owner.pageBounds;
        offsetBounds.set(pageBounds);
        this.owner.offsetBounds.offset(offsetX, offsetY);
        PooledAnimator pooled = PooledAnimator.obtain();
        pooled.active = false;
        this.owner.updatePageRange();
        this.owner.pageStack.pageGroup.setPoint(offsetX, offsetY);
        PooledAnimator.release();
        if (this.owner.listener != null) {
            this.owner.listener.onReset();
        }
    }
}
