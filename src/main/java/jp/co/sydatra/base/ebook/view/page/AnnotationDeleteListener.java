/*
 * Dialog callback that deletes the annotation held by its owning AnnotationDialogCallback. For any
 * button, it removes the annotation from the viewer data; only when removal succeeds does it
 * reload the left menu's annotation list and show a confirmation toast.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * 注釈削除時のリスナー
 */
final class AnnotationDeleteListener implements DialogCallback {
    final AnnotationDialogCallback owner;

    AnnotationDeleteListener(AnnotationDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog,
            int buttonId) {
        if (owner.activity.viewerData.removeAnnotation(owner.annotation)) {
            owner.activity.leftMenuFragment.loadAnnotations();
            Toast.makeText(owner.activity,
                    StringIds.viewer_annotation_delete_done, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Cancelling the dialog does nothing, so the annotation is kept.
     */
    @Override
    public final void onDialogCancelled() {
    }
}
