/*
 * Runnable that, when run, sets the stored item-selected listener on the stored spinner, so the
 * listener is attached only when the caller executes it and not at construction.
 */
package jp.co.sydatra.base.ebook.view;

import android.widget.AdapterView;

final class SpinnerListenerSetter implements Runnable {
    final SideMenuFragment owner;
    final SimpleSpinner spinner;
    final AdapterView.OnItemSelectedListener listener;
    SpinnerListenerSetter(SideMenuFragment owner, SimpleSpinner spinner, AdapterView.OnItemSelectedListener listener) {
        this.owner = owner;
        this.spinner = spinner;
        this.listener = listener;
    }
    @Override
    public final void run() {
        spinner.setOnItemSelectedListener(listener);
    }
}
