/*
 * Opens a book in the viewer after a reading-limit check. doInBackground returns whether reading
 * is allowed. onPostExecute either launches ViewerActivity with the book's first file as its data
 * URI or shows the reading-limit dialog. The fromFirst and progressive flags are passed through
 * unchanged as intent extras.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.license.LimitChecker;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;

final class ViewerOpenTask extends SequentialExecutorTask {
    final BookItem item;
    final LibraryBaseFragment owner;
    final boolean fromFirst;
    final boolean progressive;
    
    ViewerOpenTask(LibraryBaseFragment owner, int type, BookItem item, boolean fromFirst, boolean progressive) {
        super(type);
        this.owner = owner;
        this.item = item;
        this.fromFirst = fromFirst;
        this.progressive = progressive;
    }
    
    @Override
    protected final Object doInBackground(Object... args) {
        // 読書期限を超えているか否かをチェック
        if (item.book.getReadingLimit() > 0 && AppConfig.limitCheckEnabled) {
            return !LimitChecker.isReadingLimitOver(item.book.getBookId());
        }
        return true;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
        boolean isAvailable = (Boolean)result;
        if (isAvailable) {
            // ビューヤアクティビティを起動
            Intent i = new Intent(owner.getActivity().getApplicationContext(), ViewerActivity.class);
            i.putExtra("fromFirst", fromFirst);
            i.putExtra("bookId", item.book.getBookId());
            i.putExtra("progressive", progressive);
            
            NativeMethod4Viewer nm = new NativeMethod4Viewer();
            PathArray pathList = (PathArray)nm.getFilePath(item.book.getBookId(), null);
            // If the book has no path array, or an empty one, the viewer is not started and no
            // message is shown.
            if (pathList != null) {
                String[] paths = pathList.getPathArray();
                if (paths.length > 0) {
                    i.setData(Uri.fromFile(new File(paths[0])));
                    // The activity's result handling receives this launch under request code 10.
                    owner.getActivity().startActivityForResult(i, 10);
                }
            }
        } else {
            // 期限切れダイアログ
            Bundle args = new Bundle();
            // This follows the same dialog pattern as the download limit: the title and message
            // ids go under these keys, and 1000 is passed as the dialog type.
            args.putInt("titleId", StringIds.library_reading_limit);
            args.putInt("messageId", StringIds.library_error_reading_limit_over);
            
            CommonDialogFragment dialog = new CommonDialogFragment();
            dialog.showWithType(owner.getFragmentManager(), 1000, args, null);
        }
    }
}
