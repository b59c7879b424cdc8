package jp.co.sydatra.base.ebook;

import android.view.View;

import com.d.c.a.a;
import com.d.c.b;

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
        // When the screen cannot be locked, any pending hide is dropped so it cannot run on a
        // button that is already hidden.
        if (!activity.isLockable()) {
            // ロックできない画面ではボタンを非表示
            activity.lockButton.removeCallbacks(activity.hideTask);
            activity.lockButton.setVisibility(View.GONE);
            return;
        }

        // Only values 1 and 2 touch the rotation. Any other value skips straight to showing the
        // button.
        switch (screenOrientation) {
            case 1:
            case 2:
                // The break inside this branch skips the a_2.b call below.
                if (activity.lockController.forceNotify) {
                    // 座標系をそろえる
                    int coordSystem = activity.lockController.snapDegrees -
                            activity.lockController.rotationDegrees;
                    float rotation = a.a ?
                            a.a(activity.lockButton).i :
                            activity.lockButton.getRotation();
                    // coordSystem is snapDegrees minus rotationDegrees minus the button's current
                    // rotation. For example, snap 0, rotation 90 and button 180 give -270.
                    coordSystem -= (int) rotation;

                    // 最短経路で回転
                    if (coordSystem > 180) {
                        coordSystem -= 360;
                    } else if (coordSystem < -180) {
                        coordSystem += 360;
                    }
                    b.a(activity.lockButton).b(coordSystem).a(400L);
                    break;
                }
                com.d.c.a_2.b(activity.lockButton, 0.0f);
                break;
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
            com.d.c.a_2.a(activity.lockButton, 1.0f);
        }

        // 一定時間で消す
        activity.lockButton.removeCallbacks(activity.hideTask);
        activity.lockButton.postDelayed(activity.hideTask, 2000);
    }
}
