/*
 * Keeps the store's tab history in step with the pager. Selecting a page immediately drops history
 * titles after it and marks a trim as pending. When scrolling then settles, the URLs and adapter
 * pages after the current one are removed. menuOpened is set true while entries are trimmed and
 * false when the last tab is shown.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画面タブ処理クラス
 */
final class StorePageListener extends ViewPager.SimpleOnPageChangeListener {
	/**
	 * Set by onPageSelected and cleared only after onPageScrollStateChanged has removed trailing
	 * tabs.
	 */
	private boolean tabTrimPending = false;
	final StoreActivity storeActivity;

	StorePageListener(StoreActivity activity) {
		super();
		storeActivity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		final int newPages;
		// タブをトリムする
		if (storeActivity.viewPager != null) {
			newPages = storeActivity.viewPager.getCurrentItem();
		} else {
			newPages = 0;
		}
		if (storeActivity.viewPager != null) {
			// The limit is the page count minus one, which keeps every tab's page alive off
			// screen.
			storeActivity.viewPager.setOffscreenPageLimit(storeActivity.pagerAdapter.getCount() - 1);
		}
		if (tabTrimPending && state == ViewPager.SCROLL_STATE_IDLE) {
			if (newPages >= StoreActivity.historyUrls.size() - 1) {
				storeActivity.menuOpened = false;
			} else {
				// With 5 history URLs and current item 2, this removes 2 URLs and 2 adapter items,
				// leaving tabs 0 to 2.
				while (newPages < StoreActivity.historyUrls.size() - 1) {
					storeActivity.menuOpened = true;
					StoreActivity.historyUrls.remove(StoreActivity.historyUrls.size() - 1);
					StorePagerAdapter adapter = storeActivity.pagerAdapter;
					if (adapter._items.size() != 0) {
						adapter._items.remove(adapter._items.size() - 1);
						adapter.notifyDataSetChanged();
					}
				}
				tabTrimPending = false;
			}
		}
	}

	@Override
	public final void onPageSelected(final int position) {
		tabTrimPending = true;
		storeActivity.progressBar.setVisibility(View.GONE);
		if (position >= StoreActivity.historyUrls.size() - 1) {
			storeActivity.menuOpened = false;
		} else if (StoreActivity.historyTitles.size() > position) {
			// Titles are trimmed at once to position plus one entries, while URLs wait for the
			// scroll to go idle.
			while (position < StoreActivity.historyTitles.size() - 1) {
				storeActivity.menuOpened = true;
				StoreActivity.historyTitles.remove(StoreActivity.historyTitles.size() - 1);
			}
		}
	}
}
