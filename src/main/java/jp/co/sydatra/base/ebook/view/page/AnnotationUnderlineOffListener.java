/*
 * Marks the annotation as not underlined by putting false under "underline" in the bundle shared
 * with the dialog, then highlights the pressed option in the type row.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

final class AnnotationUnderlineOffListener implements View.OnClickListener {
    final AnnotationDialogFragment owner;
    final Bundle args;

    AnnotationUnderlineOffListener(AnnotationDialogFragment owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        args.putBoolean("underline", false);
        owner.selectChildById(owner.getDialog().findViewById(ViewIds.layout_annotation_type), v.getId());
    }
}
