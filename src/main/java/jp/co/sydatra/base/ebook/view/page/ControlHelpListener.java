/*
 * Opens the control help page when the tap-help button is clicked. It puts the help URL string
 * under webUrl and shows a CommonDialogFragment with type 1005, the same type StyleHelpListener
 * uses.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class ControlHelpListener implements View.OnClickListener {
    final BottomMenuPanel panel;

    ControlHelpListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", this.panel.fragment.getString(StringIds.viewer_url_help_control));
        new CommonDialogFragment().showWithType(this.panel.fragment.getFragmentManager(), 1005, bundle, null);
    }
}
