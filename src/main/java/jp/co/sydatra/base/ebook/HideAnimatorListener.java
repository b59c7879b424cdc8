package jp.co.sydatra.base.ebook;

import android.view.View;

import com.d.a.a;
import com.d.a.b;

/**
 * Only c reacts. Setting GONE makes isShown() false, so the next orientation callback makes the
 * button visible again.
 */
final class HideAnimatorListener implements b {

    final HideButtonTask hideTask;

    HideAnimatorListener(HideButtonTask task) {
        hideTask = task;
    }

    @Override
    public final void a(a animation) {
        // nop.
    }

    @Override
    public final void b(a animation) {
        // nop.
    }

    @Override
    public final void c(a animation) {
        hideTask.activity.lockButton.setVisibility(View.GONE);
    }

    @Override
    public final void d(a animation) {
        // nop.
    }
}
