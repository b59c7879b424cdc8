package jp.co.sydatra.base.ebook.view.page;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Opens the store with the book id under "author". A new activity starts on every click.
 */
final class AuthorStoreClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;
    final int bookId;

    AuthorStoreClickListener(LeftMenuFragment owner, int bookId) {
        this.owner = owner;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), StoreActivity.class);
        intent.putExtra("author", bookId);
        owner.startActivity(intent);
    }
}
