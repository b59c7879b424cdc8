/*
 * Dialog button handler that finishes the sample activity whichever button was pressed, since the
 * button argument is ignored.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final SampleActivity activity;

    FinishOnClickListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
