package jp.co.sydatra.base.ebook.view.page;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Opens the store activity. The one position value is passed under both the "titleId" key and the
 * "author" key.
 */
final class TitleStoreClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;
    final int position;

    TitleStoreClickListener(LeftMenuFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.getActivity(), StoreActivity.class);
        intent.putExtra("titleId", position);
        intent.putExtra("author", position);
        owner.startActivity(intent);
    }
}
