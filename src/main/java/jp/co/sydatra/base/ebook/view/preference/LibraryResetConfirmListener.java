/*
 * On confirmation, starts a LibraryResetTask for the information screen reached through the parent
 * click listener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class LibraryResetConfirmListener implements DialogInterface.OnClickListener {
    final LibraryResetClickListener parentListener;

    LibraryResetConfirmListener(final LibraryResetClickListener parent) {
        parentListener = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final AsyncTask<Void, Void, Boolean> task = new LibraryResetTask(parentListener.activity);
        // A new task is built on every click, because an AsyncTask instance can be executed only
        // once.
        task.execute();
    }
}
