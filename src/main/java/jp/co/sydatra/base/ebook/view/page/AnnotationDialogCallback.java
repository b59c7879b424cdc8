/*
 * Handles the buttons of the annotation edit dialog for one annotation in the viewer. The positive
 * button saves the colour, underline flag and comment, then refreshes the page view and the left
 * menu. Any other button opens a second dialog that asks before deleting.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

final class AnnotationDialogCallback implements DialogCallback {

    final ViewerActivity activity;
    final AnnotationData annotation;

    AnnotationDialogCallback(ViewerActivity vieweractivity, AnnotationData annotationdata) {
        super();
        activity = vieweractivity;
        annotation = annotationdata;
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment commondialogfragment, int i) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so every other button value leads to the delete
        // confirmation.
        if(i == -1) {
            // Colour and underline come from the dialog's argument bundle, not from its widgets.
            int j = commondialogfragment.getArguments().getInt("color");
            boolean flag = commondialogfragment.getArguments().getBoolean("underline");
            String s = ((EditText)commondialogfragment.getDialog().findViewById(jp.co.sydatra.base.ebook.ViewIds.edit_annotation_comment)).getText().toString();
            // The page view and left menu are reloaded, and the toast is shown, only when
            // updateAnnotation returns true; on false nothing changes on screen.
            if(activity.viewerData.updateAnnotation(annotation, j, flag, s)) {
                activity.pageView.setAnnotationList(activity.viewerData.loadAnnotations(false));
                activity.leftMenuFragment.loadAnnotations();
                Toast.makeText(activity, jp.co.sydatra.base.ebook.StringIds.viewer_annotation_edit_done, 0).show();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("titleId", jp.co.sydatra.base.ebook.StringIds.viewer_delete_annotation);
            bundle.putInt("messageId", jp.co.sydatra.base.ebook.StringIds.viewer_delete_annotation_message);
            CommonDialogFragment commondialogfragment1 = new CommonDialogFragment();
            // AnnotationDeleteListener is given this callback, whose fields hold the activity and
            // the annotation to delete.
            commondialogfragment1.showWithType(activity.getSupportFragmentManager(), 1001, bundle, new AnnotationDeleteListener(this));
        }
    }

    @Override
    public final void onDialogCancelled() {
    }
}
