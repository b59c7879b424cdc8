/*
 * Builds a full-screen folder picker popup and holds the state its helper classes share: the
 * views, currentFolder, the last error message, a path cache and the result listener. openFolder
 * runs a DropboxFolderLoadTask that fills the list. Tapping a folder row opens that folder, and
 * the up button opens the current folder's b(). The background, confirm and cancel views close the
 * window, the confirm one after reporting currentFolder.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;

public final class DropboxSelectPopup implements AdapterView.OnItemClickListener {

	Context context;
	PopupWindow window;
	View upButton;
	TextView titleView;
	ListView listView;

	com.a.a.e currentFolder;

	String errorMessage;
	/**
	 * Maps a folder's g to its loaded entry for the life of this popup; nothing is removed, so
	 * revisiting a folder reuses the cached listing without another session call.
	 */
	final HashMap<String, com.a.a.e> cache = new HashMap<String, com.a.a.e>();

	/**
	 * May stay null; both places that call it check for null first.
	 */
	DropboxSelectListener listener;

	public DropboxSelectPopup(Context context) {
		this.context = context;

		this.window = new PopupWindow(this.context);
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		final View view = View.inflate(this.context, LayoutIds.library_dropbox_select_export, null);
		window.setContentView(view);

		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Giving the PopupWindow a non-null background lets outside touches and the back key
		// dismiss it; color 0 keeps it transparent.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWidth(LayoutParams.MATCH_PARENT);
		window.setHeight(LayoutParams.MATCH_PARENT);
		window.setAnimationStyle(StyleIds.AnimationSlideInOutBottom);

		this.upButton = view.findViewById(ViewIds.button_back);
		this.upButton.setOnClickListener(new UpClickListener(this));

		this.titleView = (TextView)view.findViewById(ViewIds.title);

		this.listView = (ListView)view.findViewById(ViewIds.list);
		this.listView.setOnItemClickListener(this);

		view.findViewById(ViewIds.background).setOnClickListener(new DismissClickListener(this));
		view.findViewById(ViewIds.button_fix).setOnClickListener(new ConfirmClickListener(this));
		view.findViewById(ViewIds.button_cancel).setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Hides the up button until the load finishes; the load task shows it again only when the new
	 * folder has a non-empty b().
	 */
	final void openFolder(String path) {

		this.upButton.setVisibility(View.INVISIBLE);
		new DropboxFolderLoadTask(this).execute(path);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		final com.a.a.e entry = (com.a.a.e)parent.getItemAtPosition(position);

		// Only rows with d set open; tapping any other row does nothing here.
		if (entry.d) {
			this.currentFolder = entry;
			this.openFolder(this.currentFolder.g);
		}
	}
}
