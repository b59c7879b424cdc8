/*
 * Opens another book from a left-menu thumbnail. It starts the relay activity with the book's id
 * and file, then finishes the current activity.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;

final class ThumbnailClickListener implements android.view.View.OnClickListener {
    final ThumbnailLoadTask task;
    final LeftMenuThumbnail thumbnail;

    ThumbnailClickListener(ThumbnailLoadTask thumbnailloadtask, LeftMenuThumbnail leftmenuthumbnail) {
        super();
        task = thumbnailloadtask;
        thumbnail = leftmenuthumbnail;
    }

    @Override
    public final void onClick(View view) {
        // A null path or a file that does not exist makes the click do nothing.
        if(thumbnail.getFilepath() != null) {
            File file = new File(thumbnail.getFilepath());
            if(file.exists()) {
                Intent intent = new Intent(task.overlay.getActivity().getApplicationContext(), jp.co.sydatra.base.ebook.view.page.ViewerRelayActivity.class);
                // fromFirst is false and bookId is passed along, and the book file is sent as the
                // intent's data URI.
                intent.putExtra("fromFirst", false);
                intent.putExtra("bookId", thumbnail.getBook_id());
                intent.setData(Uri.fromFile(file));
                task.overlay.startActivity(intent);
                // The current activity is finished after the relay activity starts.
                task.overlay.getActivity().finish();
            }
        }
    }
}
