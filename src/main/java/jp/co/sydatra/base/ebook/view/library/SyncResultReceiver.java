/*
 * Handles sync result broadcasts for the library activity. The result bits choose at most one
 * shelf reload path, and the status value then starts or stops the sync animation. Shelf-update
 * results reload all shelves for the updated ids. Other results reload the last opened shelf only
 * when the main fragment's library state has sorting enabled and the branch's own conditions hold.
 * Download errors show a toast only while reloadPending is set, and then clear the flag.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Calendar;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.hybookdb.SmartSection;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

/**
 * 同期処理の結果通知を受け取るレシーバークラスです。
 */
final class SyncResultReceiver extends SyncBroadcastReceiver {

    /**
     * 本クラスでのイベント発生時の動作を行うインスタンス（＝LibraryActivity）
     */
    final LibraryActivity activity;

    /**
     * SyncResultReceiverクラスのコンストラクタです。
     * @param activity 本クラスでのイベント発生時の動作を行うインスタンス（＝LibraryActivity）
     */
    SyncResultReceiver(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context,
                                       final Intent intent) {
        super.onReceive(context, intent);
        // A missing result reads as 0 and falls through to the last branch. A missing status reads
        // as 2, which stops the animation.
        final int resultStatus = intent.getIntExtra("result", 0);
        final int syncMode = intent.getIntExtra("status", 2);

        // The branches are tried in order and the first match wins. For example, a result of
        // 0x20020 takes this branch and not the 0x20000 one.
        if ((resultStatus & 0x20) > 0
                || (resultStatus & 0x100) > 0
                || (resultStatus & 0x800) > 0
                || (resultStatus & 0x4000) > 0) {

            // 本棚に関わる更新があったとき、更新された本棚IDを確認
            final int[] bookShelfIds = intent.getIntArrayExtra("bookShelfIds");
            // This early return also skips the syncMode handling below, which is why the animation
            // is stopped here.
            if (null == bookShelfIds) {
                // 本棚ID無しの場合は同期表示を止めて脱出。
                activity.stopSyncAnimation();
                return;
            }
            DebugLog.logInfo(LibraryActivity.class, "library:bookshelf updated "
                    + Arrays.toString(bookShelfIds));

            // The listener is given this receiver and the updated shelf ids.
            activity.bookShelfManager.loadAll(new SyncBookShelfListener(this, bookShelfIds));

        } else if ((resultStatus & 0x20000) > 0) {
            // 本棚状態が有効な場合のみ「最後に開いた並び」の情報に基づく一覧を再取得
            final Fragment current = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
            // The reload is skipped when the current fragment is not a LibraryBaseFragment or its
            // state is null.
            final BookShelfManager shelfState = current instanceof LibraryBaseFragment
                    ? ((LibraryBaseFragment) current).getLibraryState() : null;
            if (shelfState != null && shelfState.sortEnabled) {
                activity.loadLastBookShelf();
            }

        } else if ((resultStatus & 0x40000) > 0
                || ((resultStatus & 2) > 0 && !NetworkUtil.isAvailable())) {
            // 本棚状態が有効な場合のみ「最後に開いた並び」の情報に基づく一覧を再取得
            final Fragment current = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
            // This branch is reached for 0x40000, or for bit 2 when NetworkUtil reports no
            // network. While the network is available, bit 2 alone falls through to the last
            // branch.
            if (current instanceof LibraryBaseFragment
                    && ((LibraryBaseFragment) current).getLibraryState().sortEnabled) {
                activity.loadLastBookShelf();
            }

        } else {

            // TODO CHECKSTYLE:OFF
            final Fragment current = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
            // Only the day of year and the year are compared. A timestamp with today's day of year
            // but from last year counts as a different day, so the shelf is reloaded.
            if (current instanceof LibraryBaseFragment) {
                BookShelfManager shelfState = ((LibraryBaseFragment) current).getLibraryState();
                // The reload needs three things: sorting is enabled, there is no sort timestamp or
                // its calendar day (day of year and year) differs from today's, and the section is the
                // registration or reading one.
                if (shelfState.sortEnabled
                        && !(shelfState.sortTimestamp != null
                            && shelfState.sortTimestamp.get(Calendar.DAY_OF_YEAR) == Calendar
                                .getInstance().get(Calendar.DAY_OF_YEAR)
                            && shelfState.sortTimestamp.get(Calendar.YEAR) == Calendar
                                .getInstance().get(Calendar.YEAR))
                        && (shelfState.sortSectionType == SmartSection.SMART_REGIST_SECTION.code
                            || shelfState.sortSectionType == SmartSection.SMART_READING_SECTION.code)) {
            // TODO CHECKSTYLE:ON
                    // 当日に未取得で、登録順・読書中の並びのみ対象
                    // 「最後に開いた並び」の情報に基づく一覧を再取得
                    activity.loadLastBookShelf();
                }
            }
        }

        // Any syncMode other than 1, 2, 4 or 5 leaves the animation as it is.
        if (2 == syncMode) {
            // 同期処理終了時（同期アイコン非表示・処理中ライン非表示）
            activity.stopSyncAnimation();

        } else if (1 == syncMode) {
            // 同期処理開始時（同期アイコン表示・処理中ライン表示）
            // Sync Mark&Line display.
            activity.startSyncAnimation();

        } else if (4 == syncMode) {
            // コンテンツダウンロードエラー

            activity.stopSyncAnimation();
            // At most one toast shows per set flag, because the flag is cleared right after.
            if (activity.reloadPending) {
                Toast.makeText(activity, StringIds.library_error_sync_dl_content,
                        Toast.LENGTH_SHORT).show();
                activity.reloadPending = false;
            }
        } else if (5 == syncMode) {
            // サムネイルダウンロードエラー
            activity.stopSyncAnimation();
            // Same rule as the content error, with the thumbnail message.
            if (activity.reloadPending) {
                Toast.makeText(activity, StringIds.library_error_sync_dl_thumbnail,
                        Toast.LENGTH_SHORT).show();
                activity.reloadPending = false;
            }
        }
    }
}
