/*
 * Starts a book search from the search field's editor action. An empty or blank keyword only shows
 * a short toast. Otherwise NativeMethod4Library runs the search with a SearchResultCallback for
 * the fragment and the soft keyboard is hidden. True is then returned to mark the action as
 * handled.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.StringUtils;

final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final LibrarySearchFragment fragment;

    SearchEditorActionListener2(LibrarySearchFragment librarysearchfragment) {
        fragment = librarysearchfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
        boolean flag = false;
        switch (actionId) {
            // Action id 0 is IME_ACTION_UNSPECIFIED, which arrives with a key event. Only the
            // key-down of Enter, key code 66, searches, so the matching key-up does not search a
            // second time.
            case 0:
                if (event.getAction() == 0 && event.getKeyCode() == 66) {
                    if (textview.getText() == null || !StringUtils.isNotBlank(((textview).getText()).toString())) {
                        Toast.makeText(fragment.getActivity(), StringIds.library_error_no_keyword, 0).show();
                    } else {
                        (new NativeMethod4Library()).getSearchResultBookArray((textview.getText()).toString(), new SearchResultCallback(fragment));
                        ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(textview.getWindowToken(), 2);
                        // Returning true consumes the action, so the editor's default handling for
                        // it does not also run.
                        flag = true;
                    }
                }
                break;
            // IME_ACTION_DONE (6) and IME_ACTION_SEARCH (3) run the same keyword check and search
            // without looking at a key event.
            case 6:
            case 3:
                if (textview.getText() == null || !StringUtils.isNotBlank(((textview).getText()).toString())) {
                    Toast.makeText(fragment.getActivity(), StringIds.library_error_no_keyword, 0).show();
                } else {
                    (new NativeMethod4Library()).getSearchResultBookArray(textview.getText().toString(), new SearchResultCallback(fragment));
                    ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(textview.getWindowToken(), 2);
                    flag = true;
                }
                break;
        }
        // Other action ids, and any keyword that fails the check, return false.
        return flag;
    }
}
