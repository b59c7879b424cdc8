/*
 * Toggles the button's selected state and uses it as the lock flag. It locks or unlocks
 * orientation, copies the flag into the shared controller's forceNotify, and snapshots the current
 * orientation and rotation for LockStateListener to align against. It then shows the button fully
 * opaque and restarts the two-second hide.
 */
package jp.co.sydatra.base.ebook;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import jp.co.sydatra.base.ebook.view.OrientationListener;

/**
 * 画面ロックボタンのタップ時動作
 */
final class LockButtonClickListener implements View.OnClickListener {

    final LockScreenActivity activity;

    LockButtonClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 選択状態をトグル
        v.setSelected(!v.isSelected());

        // ロックの設定
        OrientationListener controller = activity.lockController;
        boolean selected = v.isSelected();
        OrientationListener.lockOrientation(activity, selected);
        controller.forceNotify = selected;
        controller.lockedOrientation = controller.screenOrientation;
        controller.snapDegrees = controller.rotationDegrees;

        // ボタンを表示し一定時間後に隠す
        activity.lockButton.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(activity.lockButton, 1.0f);
        // Removing first leaves a single pending hide.
        activity.lockButton.removeCallbacks(activity.hideTask);
        activity.lockButton.postDelayed(activity.hideTask, 2000);

        // ロック解除時のアニメーション
        if (!activity.lockController.forceNotify) {
            // Unlocking fades the button at once over 400 ms; the scheduled hide still fires later
            // and sets it GONE.
            ViewPropertyAnimator.animate(activity.lockButton).alpha(0f).setDuration(400L);
        }
    }
}
