/*
 * Receives the folder picker's result: the chosen folder on confirm, or a message when a load
 * fails.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

public interface DropboxSelectListener {

	void onFolderChosen(com.a.a.e entry);
	void onFolderFailed(String message);
}
