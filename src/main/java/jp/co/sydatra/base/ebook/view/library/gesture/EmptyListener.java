/*
 * Dispatch hook that only holds a reference to its presenter and declares no methods of its own.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.gesture.DispatchHook;

final class EmptyListener implements DispatchHook
{
	final LibraryPresenter owner;

	EmptyListener(LibraryPresenter owner) {
		this.owner = owner;
	}
}
