/*
 * Defers attaching an item-selected listener to a spinner: the listener is set on the spinner only
 * when run executes, not when the runnable is built.
 */
package jp.co.sydatra.base.ebook.view;

import android.widget.AdapterView;

final class SetItemListenerRunnable implements Runnable {
    final SideMenuFragment owner;
    final SimpleSpinner spinner;
    final AdapterView.OnItemSelectedListener listener;

    SetItemListenerRunnable(SideMenuFragment owner, SimpleSpinner spinner, AdapterView.OnItemSelectedListener listener) {
        this.owner = owner;
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        spinner.setOnItemSelectedListener(listener);
    }
}
