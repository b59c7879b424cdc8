package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final LibraryBaseFragment owner;
    
    RefreshClickListener(LibraryBaseFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        // The host activity reloads the last shelf; the clicked view is not used.
        ((LibraryActivity) owner.getActivity()).loadLastBookShelf();
    }
}
