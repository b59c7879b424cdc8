/*
 * Opens a drop-down list of strings under the clicked view and copies the chosen entry into an
 * edit text. On click it marks the anchor selected, enlarges the dialog and fills the list from
 * the fragment's arguments. PopupItemClickListener copies a picked entry and dismisses the popup.
 * PopupDismissListener restores the dialog height and anchor state whenever the popup closes.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.PanelPopupWindow;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class PopupListClickListener implements View.OnClickListener
{
    final LibraryDialogFragment fragment;
    final View anchorView;
    final EditText editText;

    PopupListClickListener(LibraryDialogFragment fragment, View anchorView, EditText editText)
    {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v)
    {
        ViewHelper.setSelectedState(anchorView, true);
        // The dialog takes the full height (-1) while the list is open. PopupDismissListener sets
        // it back to -2 when the list closes.
        fragment.setDialogHeight(-1);
        PanelPopupWindow listPopupWindow = new PanelPopupWindow(fragment.getActivity(), LayoutIds.list_popup_panel);
        ListView listView = (ListView)listPopupWindow.findChildView(ViewIds.list_popup_panel_list);
        final ArrayList items = new ArrayList();
        final Bundle args = fragment.getArguments();
        // The keys are checked in this order and only the first one present is used; with none of
        // the three, the popup opens with an empty list. The fragment must have arguments, because
        // args is dereferenced without a check.
        if (args.containsKey("stringArrayId"))
        {
            // stringArrayId holds a string-array resource id, which is resolved through the
            // fragment's resources.
            items.addAll(Arrays.asList(fragment.getResources().getStringArray(args.getInt("stringArrayId"))));
        }
        else
        if (args.containsKey("stringArray"))
        {
            items.addAll(Arrays.asList(args.getStringArray("stringArray")));
        }
        else
        if (args.containsKey("stringList"))
        {
            items.addAll(args.getStringArrayList("stringList"));
        }
        listView.setAdapter(new ArrayAdapter(fragment.getActivity(), LayoutIds.simple_list_item_1, items));
        // The same items list backs both the adapter and the click listener, so list positions
        // match.
        listView.setOnItemClickListener(new PopupItemClickListener(this, items, listPopupWindow));
        listPopupWindow.setOnDismissListener(new PopupDismissListener(this));
        listPopupWindow.showAsDropDown(v);
    }
}
