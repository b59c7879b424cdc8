/*
 * Opens the page-style help when the style tips button is clicked. It passes the style help URL
 * string under webUrl and shows a CommonDialogFragment with type 1005, as ControlHelpListener
 * does.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class StyleHelpListener implements View.OnClickListener {
    final BottomMenuPanel panel;

    StyleHelpListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", this.panel.fragment.getString(StringIds.viewer_url_help_style));
        new CommonDialogFragment().showWithType(this.panel.fragment.getFragmentManager(), 1005, bundle, null);
    }
}
