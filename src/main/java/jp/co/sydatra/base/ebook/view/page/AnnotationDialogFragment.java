/*
 * Builds one of three dialogs chosen by the "dialogType" argument: an edit/remove menu for an
 * annotation, an editor for an annotation's color, marker or underline style and comment, or a
 * chooser of where to search. The editor reads its starting state from the fragment's arguments
 * and fills in defaults. It then hands that same bundle to the color and style button listeners,
 * which write the user's choices back into it and call selectChildById to move the highlight.
 * Clicks on list items and on buttons other than Cancel go to this fragment as the dialog's click
 * listener.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

public final class AnnotationDialogFragment extends CommonDialogFragment
{
	// Marks the leaf child with the given id as selected (bold if text) and the others as unselected.
	final boolean selectChildById(View paramView, int paramInt)
	{
		boolean bool = false;
		if ((paramView instanceof ViewGroup))
		{
			for (int i = 0; i < ((ViewGroup)paramView).getChildCount(); i++)
			{
				View localView = ((ViewGroup)paramView).getChildAt(i);
				// The recursive call returns true only for a ViewGroup, so nested groups are
				// walked through and only leaf views get their selected flag and typeface set; a
				// group is never marked itself.
				if (!selectChildById(localView, paramInt))
				{
					localView.setSelected(localView.getId() == paramInt);
					if ((localView instanceof TextView))
						((TextView)localView).setTypeface(localView.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				}
			}
			bool = true;
		}
		// False for a non-group view tells the caller to treat it as a leaf; a ViewGroup with no
		// children still returns true.
		return bool;
	}

	@Override
	public final Dialog onCreateDialog(Bundle paramBundle)
	{
		Dialog localDialog;
		// 1 gives the edit/remove menu, 2 the annotation editor and 3 the search chooser; any
		// other value, including a missing key read as 0, falls to the base class.
		switch (getArguments().getInt("dialogType"))
		{
		case 1:
		{
			ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContextThemeWrapper);
			configureBuilder(localBuilder);
			localBuilder.setTitle(StringIds.viewer_edit_annotation);
			localBuilder.setPositiveButton(StringIds.viewer_edit, this);
			localBuilder.setNeutralButton(StringIds.viewer_remove, this);
			localBuilder.setNegativeButton(StringIds.cancel, null);
			localDialog = localBuilder.create();
			break;
		}
		case 2:
		{
	// This is the fragment's own arguments bundle: defaults are written into it and the listeners
	// below update it, so it holds the current choices.
	Bundle localBundle = getArguments();
	ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
	   AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(localContextThemeWrapper);
	   if (localBundle.containsKey("text")){
            localBuilder1
                .setTitle(localBundle.getString("text"));
    }
       View localView = View.inflate(localContextThemeWrapper,
                    LayoutIds.viewer_dialog_annotation, null);
       
        localBuilder1.setView(localView);

    // Only the "color" key is tested: a bundle that has a color but lacks "underline" or "comment"
    // reads them as false and null.
    if (!localBundle.containsKey("color")) {
        int k = getResources().getColor(ColorRes.annotation_blue);
        // 注釈の既定色:青
        localBundle.putInt("color", k);
        localBundle.putBoolean("underline", false); // 注釈の既定値: マーカー
        localBundle.putString("comment", ""); // 注釈コメントの既定値: (なし)
    }

    // The stored color is matched against each palette resource in turn; a value matching none
    // leaves every color button unselected.
    int color = localBundle.getInt("color");
    if (color == getResources().getColor(ColorRes.annotation_pink))
            localView.findViewById(ViewIds.button_annotation_color_pink)
            .setSelected(true);
    else if (color == getResources().getColor(ColorRes.annotation_yellow)) {
        localView.findViewById(ViewIds.button_annotation_color_yellow)
                .setSelected(true);
    } else if (color == getResources().getColor(ColorRes.annotation_green)) {
        localView.findViewById(ViewIds.button_annotation_color_green)
                .setSelected(true);
    } else if (color == getResources().getColor(ColorRes.annotation_blue)) {
        localView.findViewById(ViewIds.button_annotation_color_blue)
                .setSelected(true);
    } else if (color == getResources().getColor(ColorRes.annotation_purple)) {
        localView.findViewById(ViewIds.button_annotation_color_purple)
                .setSelected(true);
    } else if (color == getResources().getColor(ColorRes.annotation_red)) {
        localView.findViewById(ViewIds.button_annotation_color_red)
                .setSelected(true);
    }

    // Selects one child of the type row through selectChildById, which also unselects the other
    // and bolds the chosen one if it is a TextView.
    if (localBundle.getBoolean("underline")) {
        selectChildById(localView.findViewById(ViewIds.layout_annotation_type),
                ViewIds.button_annotation_underline);
    } else {
        selectChildById(localView.findViewById(ViewIds.layout_annotation_type),
                ViewIds.button_annotation_marker);
    }

    EditText annotationComment = (EditText) localView
            .findViewById(ViewIds.edit_annotation_comment);
    annotationComment
            .setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) }); // コメントの最大文字数
    annotationComment.setText(localBundle.getString("comment"));

    // Each color button gets its own listener holding this fragment and the same bundle, so a
    // click updates "color" and moves the highlight within the color row.
    localView
            .findViewById(ViewIds.button_annotation_color_pink)
            .setOnClickListener(
                    new AnnotationColorListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_color_yellow)
            .setOnClickListener(
                    new AnnotationColorYellowListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_color_green)
            .setOnClickListener(
                    new AnnotationColorGreenListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_color_blue)
            .setOnClickListener(
                    new AnnotationColorBlueListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_color_purple)
            .setOnClickListener(
                    new AnnotationColorPurpleListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_color_red)
            .setOnClickListener(
                    new AnnotationColorRedListener(this, localBundle));

    // The marker button gets the listener for underline off and the underline button the one for
    // underline on; both work on the same bundle.
    localView
            .findViewById(ViewIds.button_annotation_marker)
            .setOnClickListener(
                    new AnnotationUnderlineOffListener(this, localBundle));
    localView
            .findViewById(ViewIds.button_annotation_underline)
            .setOnClickListener(
                    new AnnotationUnderlineOnListener(this, localBundle));

    localBuilder1.setPositiveButton(StringIds.ok, this);
    // Remove is offered only when "isEditing" is true, so a new annotation gets just OK and
    // Cancel.
    if (localBundle.containsKey("isEditing")
            && localBundle.getBoolean("isEditing")) {
        localBuilder1.setNeutralButton(StringIds.viewer_remove, this);
    }
    localBuilder1.setNegativeButton(StringIds.cancel, null); // ダイアログを閉じるだけ

    localDialog = localBuilder1.create();
    // Resizing the window keeps the comment field in view above the soft keyboard.
    localDialog.getWindow().setSoftInputMode(16); // ADJUST_RESIZE
			break;
		}
		case 3:
		{
			// Uses the activity without the dialog theme wrapper; the item order fixes the
			// positions 0 to 3 passed to this fragment's click handler.
			AlertDialog.Builder localBuilder5 = new AlertDialog.Builder(getActivity());
			localBuilder5.setTitle(getString(StringIds.search));
			localBuilder5.setItems(new String[] { getString(StringIds.viewer_search_in_book),
					getString(StringIds.viewer_search_by_google),
					getString(StringIds.viewer_search_by_wikipedia),
					getString(StringIds.viewer_search_in_another_app) }, this);
			localBuilder5.setNegativeButton(StringIds.cancel, null);
			localDialog = localBuilder5.create();
			break;
		}
		default:
			localDialog = super.onCreateDialog(paramBundle);
			break;
		}
		return localDialog;
	}
}
