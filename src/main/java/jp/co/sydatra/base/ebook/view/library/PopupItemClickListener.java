/*
 * Handles a tap in the popup list built by PopupListClickListener. The string at the tapped
 * position is written into the owner's edit text with the cursor placed at its end. The popup is
 * then dismissed, which fires PopupDismissListener.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.PanelPopupWindow;

final class PopupItemClickListener implements AdapterView.OnItemClickListener
{
    final PopupListClickListener owner;
    final ArrayList items;
    final PanelPopupWindow popup;

    PopupItemClickListener(PopupListClickListener owner, ArrayList items, PanelPopupWindow popup)
    {
        this.owner = owner;
        this.items = items;
        this.popup = popup;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // items is the same list the ArrayAdapter shows, so position indexes the row that was
        // tapped.
        String text = (String)items.get(position);
        owner.editText.setText(text);
        owner.editText.setSelection(text.length());
        popup.dismiss();
    }
}
