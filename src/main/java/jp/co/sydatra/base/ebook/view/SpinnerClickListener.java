/*
 * Click handler for the spinner's view that opens its choice dialog through
 * SimpleSpinner.showChoiceDialog.
 */
package jp.co.sydatra.base.ebook.view;

import android.view.View;

final class SpinnerClickListener implements View.OnClickListener {
    final SimpleSpinner spinner;

    SpinnerClickListener(SimpleSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View v) {
        SimpleSpinner.showChoiceDialog(spinner);
    }
}
