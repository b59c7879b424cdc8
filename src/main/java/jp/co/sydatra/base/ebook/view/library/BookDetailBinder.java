/*
 * Supplies the items for one cloud section: each position maps to a CloudImageLoader in the
 * section's entries, and that loader's index selects a ProgramDetail from the owning fragment's
 * programs list. getItem reuses the recycled CloudItem or obtains a new one, then fills in its
 * title, series and publisher texts, its listener and its sizes. A position at or past the entry
 * count returns the item without changes.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudImageLoader;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItem;
import jp.co.sydatra.base.ebook.view.library.cloud.CloudItemInfo;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class BookDetailBinder implements PageSource {

	final CloudListAdapter parent;

	final CloudItemInfo cloudBook;

	BookDetailBinder(CloudListAdapter parent, CloudItemInfo cloudBook) {
		this.cloudBook = cloudBook;
		this.parent = parent;
	}

	@Override
	public final int getCount() {
		return cloudBook.entries.size();
	}

	@Override
	public final Object getItem(int position, Object recycled) {
		CloudItem item = (CloudItem)recycled;
		if (item == null) {
			item = CloudItem.obtain();
		}
		if (position < cloudBook.entries.size()) {
			CloudImageLoader loader = (CloudImageLoader) cloudBook.entries.get(position);
			item.tag = loader;
			ProgramDetail entry = (ProgramDetail) parent.owner.programs.get(loader.index);
			item.titleText.setText(CloudItem.nullToEmpty(entry.getTitle()));
			item.subtitleText.setText(CloudItem.nullToEmpty(entry.getSeries()));
			// With no publisher the detail text is cleared, so a recycled item never shows the
			// previous book's publisher.
			Publisher publisher = entry.getPublisher();
			if (publisher != null) {
				item.detailText.setText(CloudItem.nullToEmpty(publisher.getName()));
			}
			else {
				item.detailText.setText("");
			}
			float itemSpacing = parent.owner.itemSpacing;
			// The title is 1.2 times the shared spacing, so a spacing of 10 gives a title size of
			// 12 while the subtitle and detail stay at 10.
			item.titleText.setTextSize(itemSpacing * 1.2f);
			item.subtitleText.setTextSize(itemSpacing);
			item.detailText.setTextSize(itemSpacing);
			item.listener = parent.bookLoader;
			PooledAnimator.obtain().active = false;
			item.footerHeight = parent.owner.itemScale;
			float itemHeight = parent.owner.itemHeight;
			// The content height adds 8 to the item height (100 becomes 108), while the thumbnail
			// keeps the unpadded height.
			item.contentHeight = itemHeight + 8.0f;
			float imageWidth = parent.owner.itemImageHeight;
			item.thumbnailWidth = imageWidth;
			item.thumbnailHeight = itemHeight;
			// The thumbnail is laid out again only while its layer sits under the item's event
			// layer.
			if (item.thumbnailLayer.superlayer == item.eventLayer) {
				item.layoutThumbnail();
			}
			PooledAnimator.release();
		}
		return item;
	}

}
