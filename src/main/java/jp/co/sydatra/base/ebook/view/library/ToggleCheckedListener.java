package jp.co.sydatra.base.ebook.view.library;

import android.widget.CompoundButton;

final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SectionTypeDialog dialog;

    ToggleCheckedListener(final SectionTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // getCurrentLibraryState() is used without a null check here, unlike the section click
        // listeners.
        this.dialog.libraryFragment.getCurrentLibraryState().setSortEnabled(isChecked);
        // Listeners are rebound after the sort flag changes, then the library is redrawn.
        this.dialog.syncViews();
        this.dialog.libraryFragment.refreshLibrary();
    }
}
