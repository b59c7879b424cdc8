/*
 * Jumps the viewer to a tapped annotation row's page and closes the sliding menu. index holds the
 * page index computed by AnnotationLoadTask, not the list position.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class AnnotationItemClickListener implements View.OnClickListener {
    final AnnotationLoadTask owner;
    final int index;

    AnnotationItemClickListener(AnnotationLoadTask owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.owner.getViewerActivity().jumpToPage(index);
        owner.owner.getViewerActivity().slidingMenu.closeMenu();
    }
}
