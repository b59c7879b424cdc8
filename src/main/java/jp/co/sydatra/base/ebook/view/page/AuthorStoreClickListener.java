package jp.co.sydatra.base.ebook.view.page;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Opens the store with the list position under "author". A new activity starts on every click.
 */
final class AuthorStoreClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;
    final int position;

    AuthorStoreClickListener(LeftMenuFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), StoreActivity.class);
        intent.putExtra("author", position);
        owner.startActivity(intent);
    }
}
