/*
 * Handles a click on the pink color button of the annotation editor: it writes the pink color into
 * the shared argument bundle under "color", then passes the clicked button's id to selectChildById
 * on the color row so only that button shows as selected.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.ViewIds;

final class AnnotationColorListener
implements View.OnClickListener
{
	final AnnotationDialogFragment fragment;
	final Bundle arguments;

	AnnotationColorListener(AnnotationDialogFragment paramAnnotationDialogFragment, Bundle paramBundle)
	{
		this.fragment = paramAnnotationDialogFragment;
		this.arguments = paramBundle;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.arguments.putInt("color", this.fragment.getResources().getColor(ColorRes.annotation_pink));
		int i = paramView.getId();
		Dialog localDialog = this.fragment.getDialog();
		int j = ViewIds.layout_annotation_color;
		View localView = localDialog.findViewById(j);
		this.fragment.selectChildById(localView, i);
	}
}
