/*
 * Starts a search from the search box's editor actions and passes non-empty text to
 * SearchFragment.performSearch. It returns true only when it has started a search.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment searchfragment) {
        super();
        fragment = searchfragment;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = true;
        switch(i) {
            // Action 0 (IME_ACTION_UNSPECIFIED) comes with a hardware key event. Only ACTION_DOWN
            // of KEYCODE_ENTER is accepted, so one press starts one search and not two.
            case 0:
                // Enter key pressed down
                if(keyevent.getAction() == 0 && keyevent.getKeyCode() == 66 && textview.getText() != null
                        && textview.getText().toString().length() > 0) {
                    fragment.performSearch(textview.getText().toString());
                    return flag;
                }
                break;
            // Codes 3 and 6 are IME_ACTION_SEARCH and IME_ACTION_DONE, and they need no key event.
            case 3:
            case 6:
                if(textview.getText() != null && textview.getText().toString().length() > 0) {
                    fragment.performSearch(textview.getText().toString());
                    return flag;
                }
                break;
            default:
                break;
        }
        // Returning false for empty text or any other action leaves the event to the default
        // handling.
        return false;
    }
}
