/*
 * Supplies section headers and rows to the expandable menu list from two parallel lists. groups
 * holds MenuSection objects, and children holds an ArrayList of MenuItem objects at the same
 * index. Header views show the title, the expand knob and up to two action icons through
 * MenuSection.bindActions. Row views show the icon, title, selection, delete icon and dimming. The
 * editMode flag only changes how rows look, and taps on delete icons go to the public
 * OnOptionClickListener.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

public final class MenuListAdapter extends BaseExpandableListAdapter {
	private Context context;
	public ArrayList groups;
	public ArrayList children;
	public boolean editMode = false;

	public MenuListAdapter(Context context, ArrayList groups,
			ArrayList children) {
		this.context = context;
		this.groups = groups;
		this.children = children; 
	}

	/**
	 * True only for a non-null list with 0 <= index < size; for a list of size 3, index 3 gives
	 * false.
	 */
	public static boolean isValidIndex(final ArrayList array, final int index) {
		return array != null && index >= 0 && index < array.size();
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final Object getGroup(final int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final long getGroupId(final int groupPosition) {
		// Section ids come from MenuSection.id, so they follow the section object rather than its
		// place in the list.
		return ((MenuSection) groups.get(groupPosition)).id;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// groups and children must have the same length and order, or these lookups fail or return
		// the wrong section's rows.
		return ((ArrayList) children.get(groupPosition)).size();
	}

	@Override
	public final Object getChild(final int groupPosition,
			final int childPosition) {
			final ArrayList list = (ArrayList) children.get(groupPosition);

			return list.get(childPosition);
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// A child's id is just its position within its section.
		return childPosition;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final View getGroupView(final int groupPosition,
			boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// A layout is inflated only when no recycled view is given; every field below is
			// rebound either way.
			convertView = View.inflate(context,
					LayoutIds.base_sidemenu_listsection, null);
		}

		final MenuSection group = (MenuSection) getGroup(groupPosition);

		final TextView titleView = (TextView) convertView
				.findViewById(ViewIds.base_sidemenu_section_title);
		titleView.setText(group.title);

		final View knob = convertView
				.findViewById(ViewIds.base_sidemenu_section_knob);
		// The knob's selected state mirrors whether the section is expanded.
		knob.setSelected(isExpanded);
		// Both action slots are passed in order; bindActions fills one per MenuAction and hides
		// the rest, so a section with one action hides action2.
		final List actions = new ArrayList();
		actions.add((ImageView) convertView
				.findViewById(ViewIds.base_sidemenu_section_action));
		actions.add((ImageView) convertView
				.findViewById(ViewIds.base_sidemenu_section_action2));
		group.bindActions(actions);

		return convertView;
	}

	public OnOptionClickListener listener;

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, final boolean isLastChild,
			View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					LayoutIds.base_sidemenu_listitem, null);
		}

		final MenuItem item = (MenuItem) getChild(groupPosition, childPosition);

		final ImageView iconView = (ImageView) convertView
				.findViewById(ViewIds.base_sidemenu_option_icon);
		// The icon is shown only for a positive resource id; the default of -1 hides it.
		iconView.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
		if (item.iconRes > 0) {
			iconView.setImageResource(item.iconRes);
		}
		iconView.setSelected(item.selected);

		final TextView titleView = (TextView) convertView
				.findViewById(ViewIds.base_sidemenu_option_title);
		titleView.setText(item.title);
		titleView.setSelected(item.selected);
		titleView.setTypeface((item.selected ? Typeface.DEFAULT_BOLD
				: Typeface.DEFAULT));

		// The delete icon appears only in edit mode, in an editable section, on a row tied to a
		// shelf whose default flag is not set.
		boolean deletable = false;
		if (item.libraryItem != null) {
			final MenuSection group = (MenuSection) getGroup(groupPosition);
			if (editMode && group.editable) {
				if (!item.libraryItem.bookShelf.isDefaultFlag()) {
					deletable = true;
				}
			}
		}

		final ImageView deleteView = (ImageView) convertView
				.findViewById(ViewIds.base_sidemenu_option_delete);
		deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind because a recycled view may have shown a different
		// row.
		deleteView.setOnClickListener(new DeleteClickListener(this,
				groupPosition, childPosition));

		// In edit mode, dimmed rows become INVISIBLE, so they keep their space in the list instead
		// of collapsing.
		convertView.setVisibility((editMode && item.dimmed) ? View.INVISIBLE
				: View.VISIBLE);

		return convertView;
	}

	@Override
	public final boolean isChildSelectable(final int groupPosition,
			final int childPosition) {
		return true;
	}
}
