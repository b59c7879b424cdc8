/*
 * Opens the annotation page-list overlay from the side menu, or shows a short toast when there are
 * no annotations.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;

final class AnnotationTabClickListener implements View.OnClickListener {
    final LeftMenuFragment owner;

    AnnotationTabClickListener(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The null check comes first, so size() is only called on a non-null result;
        // loadAnnotations(false) is called again for that second check.
        if (owner.pageMarks.loadAnnotations(false) == null
                || owner.pageMarks.loadAnnotations(false).size() == 0) {
            Toast.makeText(owner.getActivity(), StringIds.viewer_no_annotations, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Bundle args = new Bundle();
            args.putSerializable("tabType", PageListType.ANNOTATIONS);
            owner.getViewerActivity().overlay.setOverlayMode(OverlayMode.PAGE_LIST, args);
            owner.getViewerActivity().slidingMenu.closeMenu();
        }
    }
}
