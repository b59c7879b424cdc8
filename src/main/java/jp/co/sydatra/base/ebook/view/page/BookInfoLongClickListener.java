/*
 * On a long press, shows a short toast with the page view's book format and character count joined
 * by a space; for example, format "X" with 1200 characters gives "X 1200".
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.Toast;

final class BookInfoLongClickListener implements View.OnLongClickListener {
    final ViewerActivity activity;

    BookInfoLongClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        StringBuilder builder = new StringBuilder(this.activity.pageView
                .getBookFormat());
        builder.append(" ").append(this.activity.pageView.getCharacterCount());
        Toast.makeText(this.activity, builder.toString(), Toast.LENGTH_SHORT)
                .show();
        // Returning true consumes the long press.
        return true;
    }
}
