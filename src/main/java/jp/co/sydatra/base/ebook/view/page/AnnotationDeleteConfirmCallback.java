/*
 * Runs after the user confirms deleting an annotation. It removes the entry at the long-pressed
 * list position from the shared AnnotationManager, reloads the side menu's annotation list and
 * resets the viewer overlay. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;

final class AnnotationDeleteConfirmCallback implements DialogCallback {
    final AnnotationItemLongClickListener owner;

    AnnotationDeleteConfirmCallback(AnnotationItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // owner.owner.owner walks from the long-click listener through its load task to the
        // LeftMenuFragment.
        AnnotationManager pageMarks = owner.owner.owner.pageMarks;
        int annotationIndex = owner.index;
        if (pageMarks.annotations == null) {
            pageMarks.loadAnnotations(true);
        }
        // An index outside the list skips the removal, for example 5 when only 3 annotations
        // remain, but the list is still reloaded below.
        if (annotationIndex >= 0 && annotationIndex < pageMarks.annotations.size()) {
            AnnotationData removed = (AnnotationData) pageMarks.annotations.remove(annotationIndex);
            // Only persisted lists are deleted from storage
            if (!pageMarks.detached) {
                pageMarks.database.deleteAnnotation(removed.annotationId);
            }
        }
        owner.owner.owner.loadAnnotations();
        owner.owner.owner.getViewerActivity().overlay.setOverlayMode(OverlayMode.NONE, null);
    }
}
