/*
 * The dispatch hook set on the list's gesture dispatcher; this class only keeps a reference to the
 * view.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.ebook.gesture.DispatchHook;

final class CloudListEventListener implements DispatchHook {

	final LibraryCloudListView view;
	
	CloudListEventListener(LibraryCloudListView v) {
		view = v;
	}

}
