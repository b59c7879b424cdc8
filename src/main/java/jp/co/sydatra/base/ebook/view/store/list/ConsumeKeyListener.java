/*
 * Reports every key event as handled, so keys sent to the view this listener is set on stop there.
 */
package jp.co.sydatra.base.ebook.view.store.list;

import android.view.KeyEvent;
import android.view.View;

final class ConsumeKeyListener implements View.OnKeyListener {

    final ListProgressingView owner;

    ConsumeKeyListener(ListProgressingView owner) {

        this.owner = owner;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        return true;
    }
}
