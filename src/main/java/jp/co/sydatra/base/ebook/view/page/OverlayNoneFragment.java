/*
 * Fragment that only inflates the viewer_overlay_none layout, passing no parent, and adds no
 * behavior.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.LayoutIds;

public final class OverlayNoneFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.viewer_overlay_none, null);
    }
}
