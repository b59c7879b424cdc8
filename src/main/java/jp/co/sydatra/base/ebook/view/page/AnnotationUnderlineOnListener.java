/*
 * Marks the annotation as underlined by putting true under "underline" in the bundle shared with
 * the dialog, then highlights the pressed option in the type row.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;

final class AnnotationUnderlineOnListener implements View.OnClickListener {
    final AnnotationDialogFragment owner;
    final Bundle args;

    AnnotationUnderlineOnListener(AnnotationDialogFragment owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        args.putBoolean("underline", true);
        owner.selectChildById(owner.getDialog().findViewById(ViewIds.layout_annotation_type), v.getId());
    }
}
