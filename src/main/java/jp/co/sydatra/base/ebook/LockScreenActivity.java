/*
 * Base activity that overlays a screen-lock button and routes orientation changes to it. onCreate
 * builds an OrientationListener whose callback, LockStateListener, shows, rotates and re-hides the
 * button. The button is added centered on the window's decor view, so it sits above any content
 * layout. onResume enables the listener and onPause disables it, so callbacks arrive only between
 * them. The class also offers a storage check and a chain of dialogs, StorageNotFoundHandler then
 * StorageResetHandler, that ends in restarting or re-initialising the application.
 */
package jp.co.sydatra.base.ebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jp.co.sydatra.base.ebook.util.FileUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.OrientationListener;

/**
 * 画面ロックをサポートするアクティビティのベース
 */
public class LockScreenActivity extends FragmentActivity {

    // 画面ロックボタン
    ImageView lockButton;
    /**
     * One instance is shared by both listeners, so removeCallbacks cancels exactly the hide they
     * posted.
     */
    Runnable hideTask = new HideButtonTask(this);
    private String lastActivity;

    // 画面方向を管理する
    OrientationListener lockController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面ロックの設定
        lockController = new OrientationListener(this);
        lockController.listener = new LockStateListener(this);

        // ロックボタンの画像設定
        lockButton = new ImageView(this);
        lockButton.setImageResource(DrawableResources.button_screenlock);
        lockButton.setBackgroundResource(DrawableResources.button_roundrect);

        // ボタンの位置設定
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        lockButton.setLayoutParams(flp);

        // The decor view is a FrameLayout, which is why FrameLayout params with CENTER gravity
        // apply.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(lockButton);

        // 初回は非表示
        lockButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lockController.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so isLastActivity reflects the value stored at that time.
        lastActivity = PrefsStore.getLibraryString("lastactivity");
        // Orientation callbacks run while the activity is in front.
        lockController.enable();
    }

    public final boolean isLastActivity() {
        // Compares the full name of the runtime subclass; a null stored value yields false.
        return getClass().getName().equals(lastActivity);
    }

    /**
     * ロック可能な画面であるかを評価。
     * @return ロック可能な画面である場合のみtrue
     */
    public boolean isLockable() {
        // 実装クラスで具体的な条件を追加する
        return false;
    }

    /**
     * ライブラリやストアの表示に必要な領域が確保できているか確認
     */
    public static boolean isStorageReady() {
        if (StoragePaths.isRemovableStorage()) {
            // Both the base directory and the configured storage path must check out; if either
            // fails, the result is false.
            return (StoragePaths.getBaseStorageDir().exists() &&
                    FileUtil.isStoragePathValid(StoragePaths.getStoragePath()));
        }

        // リムーバブルストレージでない場合は常に有効
        return true;
    }

    public final void showStorageNotFoundDialog() {
        Bundle args = new Bundle();
        args.putInt("titleId", StringIds.error);
        args.putInt("messageId", StringIds.storage_notfound_text);
        args.putInt("positiveId", StringIds.storage_change_continue);
        args.putInt("negativeId", StringIds.cancel);
        // Uses the same type 1001 and argument keys as the follow-up confirmation in
        // StorageNotFoundHandler.
        new CommonDialogFragment().showWithType(getSupportFragmentManager(),
                1001, args, new StorageNotFoundHandler(this));
    }

    /** ストレージ再設定後の再開処理 */
    protected static void startLockService() {
        EbookApplication.getInstance().restart();
    }

    /** ダイアログがキャンセルされた場合の処理 */
    protected static void stopLockService() {
        EbookApplication.getInstance().initialize();
    }
}
