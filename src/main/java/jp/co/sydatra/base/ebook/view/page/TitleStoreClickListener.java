package jp.co.sydatra.base.ebook.view.page;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Opens the store activity. The one book id is passed under both the "titleId" key and the
 * "author" key.
 */
final class TitleStoreClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;
    final int bookId;

    TitleStoreClickListener(LeftMenuFragment owner, int bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), StoreActivity.class);
        intent.putExtra("titleId", bookId);
        intent.putExtra("author", bookId);
        owner.startActivity(intent);
    }
}
