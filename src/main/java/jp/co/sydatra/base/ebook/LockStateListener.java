/*
 * Reacts to each orientation callback from the activity's OrientationListener. On screens that are
 * not lockable, which is the base class default, it cancels any pending hide and keeps the button
 * GONE. Otherwise, for orientations 1 and 2, it either rotates the button to stay aligned with the
 * locked snapshot or resets its rotation. It then wires the click handler, brings the button
 * forward, shows it if hidden and restarts the two-second hide.
 */
package jp.co.sydatra.base.ebook;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import jp.co.sydatra.base.ebook.view.OrientationCallback;

/**
 * 画面ロックボタンの表示に関するコールバック処理。
 * ロックボタンの状態管理だけで向きロックは扱わない。
 */
final class LockStateListener implements OrientationCallback {

    final LockScreenActivity activity;

    LockStateListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int screenOrientation) {
        if (!activity.isLockable()) {
            // ロックできない画面ではボタンを非表示
            activity.lockButton.removeCallbacks(activity.hideTask);
            activity.lockButton.setVisibility(View.GONE);
            return;
        }

        switch (screenOrientation) {
            case 1:
            case 2:
                // The break inside this branch skips the setRotation call below.
                if (activity.lockController.forceNotify) {
                    // 座標系をそろえる
                    int coordSystem = activity.lockController.snapDegrees -
                            activity.lockController.rotationDegrees;
                    // The current rotation is subtracted so that rotationBy lands on the target
                    // angle rather than adding to it.
                    float rotation = AnimatorProxy.NEEDS_PROXY ?
                            AnimatorProxy.wrap(activity.lockButton).getRotation() :
                            activity.lockButton.getRotation();
                    coordSystem -= (int) rotation;

                    // 最短経路で回転
                    if (coordSystem > 180) {
                        coordSystem -= 360;
                    } else if (coordSystem < -180) {
                        coordSystem += 360;
                    }
                    ViewPropertyAnimator.animate(activity.lockButton).rotationBy(coordSystem).setDuration(400L);
                    break;
                }
                ViewHelper.setRotation(activity.lockButton, 0.0f);
                break;
            // Other orientation values leave the rotation unchanged but still show the button.
            default:
                break;
        }

        // タップ時の動作を設定
        activity.lockButton.setOnClickListener(new LockButtonClickListener(activity));

        // 他の要素より前面に表示
        activity.lockButton.bringToFront();

        // 非表示であれば表示する
        if (!activity.lockButton.isShown()) {
            activity.lockButton.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(activity.lockButton, 1.0f);
        }

        // 一定時間で消す
        activity.lockButton.removeCallbacks(activity.hideTask);
        activity.lockButton.postDelayed(activity.hideTask, 2000);
    }
}
