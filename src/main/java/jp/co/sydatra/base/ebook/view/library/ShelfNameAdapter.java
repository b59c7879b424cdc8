/*
 * Array adapter for the shelf edit menu rows that gives create and rename a second text colour
 * when the stored shelf count is not 1. It reuses the standard row from ArrayAdapter and recolours
 * only its text1 view. Each row's string id comes from a list kept parallel to the items.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.StringIds;

final class ShelfNameAdapter extends ArrayAdapter {
	final LibraryBaseFragment libraryFragment;
	final ArrayList shelfIds;
	final int shelfCount;

	ShelfNameAdapter(LibraryBaseFragment fragment, Context context, int res, List objects, ArrayList shelfIds, int shelfCount) {
		super(context, res, objects);
		this.libraryFragment = fragment;
		this.shelfIds = shelfIds;
		this.shelfCount = shelfCount;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = super.getView(position, convertView, parent);
		if(itemView == null) {
			return itemView;
		}

		TextView textView = (TextView)itemView.findViewById(android.R.id.text1);
		int itemId = ((Integer)this.shelfIds.get(position)).intValue();
		// create and rename are only enabled when exactly one shelf is selected
		if((itemId != StringIds.library_edit_shelf_create && itemId != StringIds.library_edit_shelf_name) || this.shelfCount == 1) {
			textView.setTextColor(libraryFragment.getResources().getColor(ColorRes.gray4));
		}
		else {
			// With a count of 2, for example, the create and rename rows get graya while the move
			// rows keep gray4.
			textView.setTextColor(libraryFragment.getResources().getColor(ColorRes.graya));
		}

		return itemView;
	}
}
