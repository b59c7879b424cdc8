/*
 * Hides a view and trims a container back to its first child on every repeat of the animation it
 * listens to; start and end are ignored.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.view.ViewHelper;

/**
 * アニメーションの繰り返し時にViewを隠し、
 * 先頭以外の子Viewを削除するリスナー
 */
final class AnimationCleanupListener implements Animation.AnimationListener {
    final LibraryActivity activity;
    final View view;
    final ViewGroup container;

    AnimationCleanupListener(LibraryActivity activity,
            View view, ViewGroup container) {
        this.activity = activity;
        this.view = view;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // do nothing
    }

    /**
     * On each repeat the view is hidden first, then the children from index 1 to the end are
     * removed; with four children, indices 1 to 3 go and index 0 stays.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
        // Viewを非表示にする
        ViewHelper.setVisibleOrGone(view, false);
        // 先頭以外の子Viewを全消し
        container.removeViews(1, container.getChildCount() - 1);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }
}
