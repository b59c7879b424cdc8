/*
 * Turns a click on its view into a ReloadEvent posted to the primary cache. The stored fragment is
 * not used by the click itself.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.util.CacheHolder;

final class ReloadClickListener implements View.OnClickListener {
    final LeftMenuFragment fragment;

    ReloadClickListener(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        CacheHolder.getPrimaryCache().post(new ReloadEvent());
    }
}
