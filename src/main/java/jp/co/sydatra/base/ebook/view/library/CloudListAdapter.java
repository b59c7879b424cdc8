/*
 * Pages through the owning fragment's sections and binds each CloudItemInfo to a recycled or newly
 * obtained CloudCell. Each cell takes its label, offsets, padding and placeholder drawable from
 * the owner. A new BookDetailBinder over the same section then becomes the cell's source and is
 * handed to the cell's renderer, so the section's entries are drawn inside that cell.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.drawable.Drawable;

import jp.co.sydatra.base.ebook.view.library.cloud.CloudCell;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudCellListener;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemInfo;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class CloudListAdapter implements PageSource {

	final CloudBookshelfFragment owner;

	final CloudCellListener cloudBooks;

	final CloudItemListener bookLoader;

	CloudListAdapter(CloudBookshelfFragment owner, CloudCellListener listener, CloudItemListener bookLoader) {
		this.owner = owner;
		this.cloudBooks = listener;
		this.bookLoader = bookLoader;
	}

	@Override
	public final int getCount() {
		// A null section list counts as empty; getItem reads sections without this check, so it
		// needs a position below this count.
		return owner.sections != null ? owner.sections.size() : 0;
	}

	@Override
	public final Object getItem(int position, Object recycled) {
		CloudCell view = (CloudCell)recycled;
		if (view == null) {
			view = CloudCell.obtain();
		}
		CloudItemInfo cloudBook = (CloudItemInfo) owner.sections.get(position);
		view.tag = cloudBook;
		view.listener = cloudBooks;
		PooledAnimator.obtain().active = false;
		// A missing label is shown as an empty string.
		String label = cloudBook.label == null ? new String("") : cloudBook.label;
		view.background.setLabelText(label);
		view.background.setCurlPosition(-1);
		// The cell starts at the section's own height and ends at the owner's scroll padding.
		view.startOffset = cloudBook.height;
		view.endOffset = owner.scrollPadding;
		float padding = owner.bottomPadding;
		view.background.setShadowHeight(padding);
		view.renderer.gap = padding;
		Drawable picklesPlaceholder = owner.placeholderDrawable;
		view.background.setPageDrawable(picklesPlaceholder);
		PooledAnimator.release();
		// bind the book entries into the renderer
		view.source = new BookDetailBinder(this, cloudBook);
		view.renderer.setSource(view.source);
		return view;
	}

}
