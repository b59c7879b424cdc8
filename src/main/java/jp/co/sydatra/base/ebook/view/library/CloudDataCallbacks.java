/*
 * Handles the cloud list's cell callbacks, reading the fragment's metrics and program list
 * directly. onCellChanged sizes the section held in a cell's tag to the fragment view's width and
 * the current item metrics, and hands its height to the cell as startOffset. onCellTapped answers
 * a tap with an information dialog while a page is loading. Otherwise it checks the device for the
 * tapped book and, when the book is missing, asks whether to register it.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudCell;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudCellListener;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageLoader;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemInfo;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;

final class CloudDataCallbacks implements CloudCellListener {
    final CloudBookshelfFragment owner;

    CloudDataCallbacks(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCellChanged(final CloudCell cell) {
        // A cell without a CloudItemInfo tag is left untouched.
        final CloudItemInfo info = (CloudItemInfo) cell.tag;
        if (info != null) {
            // セクションの描画サイズを更新
            final float width = this.owner.getView().getWidth();
            for (int i = 0; i < info.entries.size(); i++) {
                final CloudImageLoader item = (CloudImageLoader) info.entries.get(i);
                // Every entry gets the same offsets: the full view width across and one itemHeight
                // down.
                item.offsetX = width;
                item.offsetY = this.owner.itemHeight;
            }
            info.width = width;
            // Same height formula as CloudBookshelfFragment.updateLayout; e.g. itemHeight 192,
            // itemScale 1.2 and 3 entries give (192 + 2.4 + 8) * 3 = 607.2, plus bottomPadding.
            if (info.entries.size() == 0) {
                info.height = this.owner.bottomPadding * 2;
            } else {
                info.height =
                    (this.owner.itemHeight + this.owner.itemScale * 2f + 8) * info.entries.size() +
                    this.owner.bottomPadding;
            }
            // The cell's startOffset takes the section height just computed.
            cell.startOffset = info.height;
        }
    }

    @Override
    public final void onCellTapped(final PageView item) {
        // While the progress view shows, a page is loading, so the tap only brings up an
        // information dialog.
        if (this.owner.progressView.isShown()) {
            final Bundle args = new Bundle();
            args.putInt("titleId", StringIds.library_menu_cloud_bookshelf);
            args.putInt("messageId", StringIds.library_cloud_loading_data);
            final FragmentActivity activity = this.owner.getActivity();
            new CommonDialogFragment().showWithType(activity.getSupportFragmentManager(),
                1000, args, null);
        } else {
            // スクロール状態を初期化
            this.owner.listView.resetScroll();
            // 蔵書の存在の有無を確認
            final CloudImageLoader loader = (CloudImageLoader) item.getValue();
            // loader.index points into programs; rebuildItems renumbers the loaders after each
            // change to that list, which keeps the lookup aligned.
            final int position = loader.index;

            // The device is checked again at tap time instead of relying on the deleteFlag set
            // when the page was loaded.
            final boolean existBook =
                new NativeMethod4Common().isBookExist(
                    ((ProgramDetail) this.owner.programs.get(position)).getSyncId(), null);

            // Books already on the device get no dialog. For missing ones, the confirm dialog
            // (type 1001) hands the position to ItemActionListener3.
            if (!existBook) {
                final Bundle args = new Bundle();
                args.putInt("titleId", StringIds.library_cloud_regist_title);
                // The confirmation text is the format string with the book's title filled in.
                final String format =
                    this.owner.getString(StringIds.library_cloud_regist_confirm,
                        ((ProgramDetail) this.owner.programs.get(position)).getTitle());
                args.putString("message", format);
                new CommonDialogFragment().showWithType(this.owner.getActivity()
                    .getSupportFragmentManager(), 1001, args, new ItemActionListener3(
                    this.owner, position));
            }
        }
    }
}
