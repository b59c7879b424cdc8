/*
 * Reacts to taps and long presses on shelf pages and covers. The mode comes from two library-state
 * flags: pendingRefresh (edit mode), where a cover tap toggles the book's selection, and dirty,
 * where a shelf tap toggles the shelf's selection with a hop and a long press opens the rename
 * dialog. Otherwise the "library_use_old_control" preference decides whether a tap opens or
 * downloads the book, or shows its details. A normal cover tap also asks RegetThumbnailService to
 * fetch the book's error thumbnail again.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.FloatArrayValues;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.TimedValue;

final class ShelfPageListener implements PageListener {
	final LibraryShelfFragment2 container;

	ShelfPageListener(LibraryShelfFragment2 container) {
		this.container = container;
	}

	@Override
	public void onPageShown(PageLayout layout) {
		container.refreshShelf(layout);
	}

	@Override
	public void onPageTapped(PageLayout layout, PageView view) {
		// While shelves are being selected (dirty), cover taps inside a page are ignored.
		if(container.libraryState.dirty){
			return;
		}
		if (view instanceof AnimatedCover) {
			AnimatedCover cover = (AnimatedCover) view;
			BookItem item = (BookItem) cover.tag;
			if (container.libraryState.pendingRefresh) {
				// 編集モード
				cover.setFlipped(!cover.flipped);
				// The book's selected flag follows the cover's new flip state. The hop height
				// scales with the zoom; at a scale of 2 it is 40.
				item.selected = cover.flipped;
				cover.hop(1, 20.0f * container.scale);
				container.shelfView.requestFrame();
				container.updateEditButton();
			} else {
				// 通常モード
				if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
					// Readable books are synced and opened; other books hop and start a download
					// whose callback is bound to this cover.
					if (item.isReadable()) {
						container.syncBook(item);
					} else {
						cover.hop(5, 20.0f * container.scale);
						container.startDownload(item, container.createDownloadCallback(cover, item));
					}
				} else {
					LibraryShelfFragment2.toggleBookDetails(container, layout, cover);
				}
				// エラー書籍のサムネイル再取得
				if (!container.libraryState.pendingRefresh && !container.libraryState.dirty) {
					// A new service instance is created for each tap.
					final RegetThumbnailService service = new RegetThumbnailService();
					service.regetErrorThumbnail(item.book.getBookId());
				}
			}
		}
	}

	@Override
	public void onItemTapped(PageView view) {
		if (view instanceof AnimatedCover) {
			AnimatedCover cover = (AnimatedCover) view;
			BookItem item = (BookItem) view.getValue();
			// The book is read through getValue here, not through the cover's tag.
			if (container.libraryState.pendingRefresh
					|| PrefsStore.getBooleanPreference("library_use_old_control", false)) {
				// 編集モードまたは旧操作の場合は書籍を開かない
				cover.playBounce();
				container.shelfView.requestFrame();
				Toast.makeText(container.getActivity(), StringIds.library_error_displaymode_uneditable, 0).show();
			} else if (item.isReadable()) {
				container.syncBook(item);
			} else {
				cover.hop(5, 20.0f * container.scale);
				container.startDownload(item, container.createDownloadCallback(cover, item));
			}
			// エラー書籍のサムネイル再取得
			if (!container.libraryState.pendingRefresh && !container.libraryState.dirty) {
				final RegetThumbnailService service = new RegetThumbnailService();
				service.regetErrorThumbnail(item.book.getBookId());
			}
		}
	}

	@Override
	public void onLayoutChanged(PageLayout layout) {
		// The page's flip state and its shelf's dirty flag are toggled together, so they stay
		// equal.
		if (container.libraryState.dirty) {
			// 書架の選択状態を切り替えて跳ねさせる
			layout.setFlipped(!layout.flipped);
			((ShelfBooks)layout.tag).dirty = layout.flipped;

			// The hop lasts 500 ms. Keyframes at 0, 0.5 and 1 move the strip by tapHeight in y and
			// back to its start, decelerating on the way out and accelerating on the return; at a
			// scale of 1.5 the offset is 45.
			float tapHeight = 30.0f * container.scale;

			float[] position = layout.pageStrip.getPosition();

			MultiPointKeyframe animation = new MultiPointKeyframe(AnimatedProperty.POSITION,
					FloatArrayValues.FACTORY);
			animation.duration = 500L;
			animation.scale = 1.0f;
			float tx = position[0];
			float ty = position[1];
			float tz = position[2];
			animation.setKeyframes(new TimedValue[] {
					new TimedValue(0.0f, position),
					new TimedValue(0.5f, new float[] { tx, ty - tapHeight, tz }), new TimedValue(1.0f, position) });
			animation.setInterpolators(new Interpolator[] { new DecelerateInterpolator(), new AccelerateInterpolator() });
			layout.pageStrip.addAnimation(animation, "hop");

			container.shelfView.requestFrame();
			container.updateEditButton();
		} else {
			// Outside shelf selection, a shelf tap opens the rename dialog only under the old
			// control setting.
			if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
				ShelfBooks data = (ShelfBooks) layout.tag;
				container.showRenameShelfDialog(data);
			}
		}
	}

	@Override
	public void onLongPressed(PageLayout layout) {
		// A long press renames a shelf only while shelves are being selected.
		if (container.libraryState.dirty) {
			ShelfBooks data = (ShelfBooks) layout.tag;
			container.showRenameShelfDialog(data);
		}
	}
}
