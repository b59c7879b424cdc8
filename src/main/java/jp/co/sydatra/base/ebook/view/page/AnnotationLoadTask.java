/*
 * Builds the side menu's annotation rows off the UI thread. onPreExecute clears the tab's
 * container, and doInBackground loads the annotations, works out each one's page and inflates a
 * row. onProgressUpdate then adds each published row to the container on the UI thread. Each row
 * jumps to its page on tap and offers deletion by list position on long press. When all rows are
 * built, the full list is handed to the page view.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;

final class AnnotationLoadTask extends AsyncTask<Void, View, Void> {
    final LeftMenuFragment owner;
    private ViewGroup container;

    AnnotationLoadTask(LeftMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        container = owner.annotationTab.contentContainer;
        container.removeAllViews();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // A null result is treated as an empty list, so the loop runs zero times and an empty
            // list is still passed to the page view.
            List<AnnotationData> annotations = owner.pageMarks.loadAnnotations(false);
            if (annotations == null) {
                annotations = new ArrayList<>();
            }
            for (int i = 0; i < annotations.size(); i++) {
                // When cancelled, the task returns here without updating the page view or clearing
                // the fragment's task field.
                if (isCancelled()) return null;
                AnnotationData annotation = annotations.get(i);
                int pageIndex = owner.pageView.getPageIndexAtCharacterIndex(annotation.getStartIndex());
                annotation.pageIndex = pageIndex;
                View v = View.inflate(owner.getActivity(), LayoutIds.viewer_bookindex_item, null);
                ImageView color = (ImageView) v.findViewById(ViewIds.label_color);
                color.setVisibility(View.VISIBLE);
                color.setBackgroundColor(Color.WHITE);
                color.setImageDrawable(new ColorDrawable(annotation.getDrawColor()));
                ((TextView) v.findViewById(ViewIds.text_index_name)).setText(annotation.body);
                ((TextView) v.findViewById(ViewIds.text_index_page)).setText((pageIndex + 1) + "P");
                // A tap gets the zero-based page index, shown as "1P" for page 0, while a long
                // press gets list position i for deletion.
                v.setOnClickListener(new AnnotationItemClickListener(this, pageIndex));
                v.setOnLongClickListener(new AnnotationItemLongClickListener(this, i));
                publishProgress(v);
            }
            owner.pageView.setAnnotationList(annotations);
        } catch (Exception e) {
            Log.w("AnnotationLoadTask", "Failed to load annotations", e);
        }

        owner.annotationTask = null;
        return null;
    }

    @Override
    protected void onProgressUpdate(View... value) {
        for (int i = 0; i < value.length; i++) {
            container.addView(value[i]);
        }
    }
}
