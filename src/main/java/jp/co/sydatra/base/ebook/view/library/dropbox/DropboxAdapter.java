/*
 * Turns items of type com.a.a.e into list rows with an icon, a size text and a title. Rows with d
 * set get the folder icon; other rows get an icon chosen by the suffix of a(). The chosen drawable
 * id becomes the row's tag and decides whether the row is enabled.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;

public final class DropboxAdapter extends ArrayAdapter<com.a.a.e> {

    private Context context;

    public DropboxAdapter(Context context, List<com.a.a.e> objects) {
		super(context, 0, objects);
		this.context = context;
	}

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        com.a.a.e item;

        // A recycled row is reused as is; a new row is inflated only when none is passed in.
        if (view == null) {
        	view = View.inflate(context, LayoutIds.library_dropbox_list_item, null);
        }

        item = this.getItem(position);
        // Starts as the unknown icon; any suffix not matched below, including .txt, keeps it and
        // leaves the row disabled.
        int resId = DrawableResources.dropbox_unknown;
        if (item.d) {
        	resId = DrawableResources.dropbox_folder;
        } else {
        	// String.endsWith is case-sensitive, so "BOOK.PDF" matches no branch and keeps the
        	// unknown icon.
        	if (item.a().endsWith(".zip")) {
        		resId = DrawableResources.dropbox_zip;
        	} else if (item.a().endsWith(".pdf")) {
        		resId = DrawableResources.dropbox_pdf;
        	} else if (item.a().endsWith(".epub")) {
        		resId = DrawableResources.dropbox_epub;
        	} else if (item.a().endsWith(".txt")) {
        		// テキストは dropbox_unknown のまま（選択不可）
        	} else if (item.a().endsWith(".zbf")) {
        		resId = DrawableResources.dropbox_xmdf;
        	} else if (item.a().endsWith(".book")) {
        		resId = DrawableResources.dropbox_dotbook;
        	} else if (item.a().endsWith(".hbc")) {
        		resId = DrawableResources.dropbox_other;
        	}
        }

        // Stores the chosen drawable id on the row, boxed as an Integer.
        view.setTag(Integer.valueOf(resId));
        // Only rows whose icon differs from the unknown one are enabled; for example notes.txt
        // stays disabled while novel.epub is enabled.
        view.setEnabled(resId!=DrawableResources.dropbox_unknown && resId!=DrawableResources.dropbox_txt);
        ImageView image = (ImageView)view.findViewById(ViewIds.icon);
        Drawable dra    = context.getResources().getDrawable(resId);
        image.setImageDrawable(dra);

        TextView textView = (TextView)view.findViewById(ViewIds.file_size);
        // Folders get an empty size text; rows are recycled, so the text must be overwritten every
        // time or an earlier row's size would remain.
        textView.setText(!item.d ? item.j : "");
        textView = (TextView)view.findViewById(ViewIds.title);
        textView.setText(item.a());

        return view;
    }
}
