/*
 * Starts a search when the fragment's run button is clicked. If no condition types are selected,
 * it only shows an error toast. Otherwise it has the fragment build its searchCondition and posts
 * that condition, with the keyword view's current text as label, through CacheHolder's primary
 * cache.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;

final class SearchRunClickListener implements View.OnClickListener {
    final SmartConditionFragment library;
    final TextView keywordView;

    SearchRunClickListener(SmartConditionFragment library, TextView keywordView) {
        this.library = library;
        this.keywordView = keywordView;
    }

    @Override
    public final void onClick(View v) {
        if (library.selectedTypes.size() == 0) {
            Toast.makeText(library.getActivity(), StringIds.library_error_no_conditions,
                    Toast.LENGTH_SHORT).show();
        } else {
            // This call must come first because both posts below read the searchCondition field
            // afterwards.
            library.buildSearchCondition();
            String label = keywordView.getText().toString();
            // Without a smart shelf the condition goes out as a SearchConditionLabel. With one, a
            // SearchEntry also carries that shelf's bookShelf id.
            if (library.smartShelf == null) {
                CacheHolder.getPrimaryCache().post(
                        new SearchConditionLabel(library.searchCondition, label));
            } else {
                int bookShelfId = library.smartShelf.bookShelf.getBookShelfId();
                CacheHolder.getPrimaryCache().post(
                        new SearchEntry(bookShelfId, library.searchCondition, label));
            }
        }
    }
}
