/*
 * Draws DestinationEntry rows for the storage destination list. Each row shows the entry's name
 * and path, and a marker when the entry is the current one.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

final class DestinationAdapter extends ArrayAdapter<DestinationEntry> {
    final LibraryDestinationActivity activity;

    public DestinationAdapter(final LibraryDestinationActivity activity, final Context context, final List<DestinationEntry> destinations) {
        // The layout resource is 0 because getView below inflates the row layout itself.
        super(context, 0, destinations);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused when the list passes one in; a new row is inflated only when
        // none is given.
        if (view == null) {
            view = View.inflate(getContext(), LayoutIds.preference_library_destination_item, null);
        }
        final DestinationEntry obj = getItem(position);
        ((TextView) view.findViewById(ViewIds.destination_name)).setText(obj.name);
        ((TextView) view.findViewById(ViewIds.destination_path)).setText(obj.path);
        // INVISIBLE rather than GONE keeps the marker's space, so selected and unselected rows
        // line up.
        view.findViewById(ViewIds.destination_selected).setVisibility(obj.selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

}
