/*
 * Shows each File in the import list by its name in the platform multiple-choice row layout, so
 * the ListView can track checked rows. getView inflates that row itself, reusing a recycled view
 * when one is given, and does not rely on the resource id 0 passed to the superclass.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

final class FileListAdapter extends ArrayAdapter {
	final ImportDialog owner;

	public FileListAdapter(ImportDialog owner, Context context, List objects){
		super(context, 0, objects);
		this.owner = owner;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView =  View.inflate(getContext(), android.R.layout.simple_list_item_multiple_choice, null);
		}
		TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
		text1.setText(((File)getItem(position)).getName());
		return convertView;
	}
}
