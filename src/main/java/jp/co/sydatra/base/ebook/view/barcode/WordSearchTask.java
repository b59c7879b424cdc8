/*
 * Looks up a scanned barcode number through BookService on a background thread and acts on the
 * first match on the UI thread. A match opens StoreActivity for that program and finishes the
 * capture screen; no match, or an empty or missing result, plays the "not matched" animation,
 * resets the views and asks the DecodeHandler to resume scanning 1.8 s later.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ワード検索タスク.
 */
final class WordSearchTask extends AsyncTask {
    /** バーコード取り込みアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ
     * @param act バーコード取り込みアクティビティ
     */
    WordSearchTask(final CaptureActivity act) {
        this.activity = act;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String[] words = (String[]) params;
        // An empty parameter array, a null response and an empty program array all give null,
        // which onPostExecute treats as no match.
        if (words.length != 0) {
            // The checkbox is read at search time, so the current "電子書籍のみ" choice limits the
            // search.
            boolean eBookOnly = activity.ebookOnlyCheck.isChecked();
            NetPageProgram searchBooks = new BookService().wordSearchBooks(words[0], eBookOnly, "", "", 1, "");
            if (searchBooks == null) {
                return null;
            }

            final Program[] currentBooks = searchBooks.getProgramArray();
            if (currentBooks == null || currentBooks.length <= 0) {
                return null;
            }

            // Only the first program returned is used.
            return currentBooks[0];
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Object result) {
        Program book = (Program) result;
        if (book != null) {
            // 一致商品が見つかった場合
            final Intent intent = new Intent(activity, StoreActivity.class);
            // The capture screen finishes after StoreActivity starts, so Back from the store does
            // not return to scanning.
            intent.putExtra("programId", book.getProgramId());
            activity.startActivity(intent);
            activity.finish();
        } else {
            // 一致商品が見つからなかった場合

            Animation animation;
            final CaptureActivity act = activity;
            animation = AnimationUtils.loadAnimation(act, AnimRes.barcode_didnotmatch);
            act.notMatchedView.startAnimation(animation);

            act.statusView.setText("");

            act.viewfinderView.clearResultBitmap();
            act.progressView.setVisibility(View.GONE);
            // The restart is sent only while a handler exists; after onPause it is null, and the
            // next resume builds a new one.
            if (act.decodeHandler != null) {
                act.decodeHandler.sendEmptyMessageDelayed(ViewIds.zxing_restart_preview, 1800L);

            }
        }
    }
}
