/*
 * Creates a rating dialog fragment for a book by putting the book id and dialogType 1 into its
 * arguments. No book_rate is set, so the dialog opens with zero stars.
 */
package jp.co.sydatra.base.ebook.view;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.view.page.PageProvider;

/**
 * 書籍のレーティングやツイート関連のメッセージダイアログファクトリ
 */
final class TweetDialogFragmentFactory implements PageProvider {

    @Override
    public final CommonDialogFragment getPage(int bookId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bookId", bookId);
        bundle.putInt("dialogType", 1);

        CommonDialogFragment instance = new TweetDialogFragment();
        instance.setArguments(bundle);
        return instance;
    }

}
