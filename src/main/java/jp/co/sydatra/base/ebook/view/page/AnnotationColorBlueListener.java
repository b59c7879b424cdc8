/*
 * Click handler that picks blue as the annotation color and highlights the pressed swatch in the
 * dialog's color row.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

final class AnnotationColorBlueListener implements View.OnClickListener {
    final AnnotationDialogFragment owner;
    final Bundle args;

    AnnotationColorBlueListener(AnnotationDialogFragment owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void onClick(View v) {
        // Stores the resolved color int, not the resource id, under "color" in the bundle shared
        // with the dialog, and a later swatch click overwrites it.
        args.putInt("color", owner.getResources().getColor(ColorRes.annotation_blue));
        owner.selectChildById(owner.getDialog().findViewById(ViewIds.layout_annotation_color), v.getId());
    }
}
