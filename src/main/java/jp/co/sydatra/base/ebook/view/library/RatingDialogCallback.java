/*
 * Handles the buttons of the rating dialog opened by RatingDialogClickListener. It reads the star
 * rating from the dialog's rating bar and saves it to the shelf. It shares the one-slot urls array
 * with StoreUrlCallback, which fills that slot when the store returns a web detail URL.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.TweetActivity;

final class RatingDialogCallback implements DialogCallback {
    final String[] urls;
    final RatingDialogClickListener owner;

    RatingDialogCallback(RatingDialogClickListener owner, String[] urls) {
        this.owner = owner;
        this.urls = urls;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // The rating bar is looked up before the button is checked, so the dialog must contain
        // that view for any button press.
        RatingBar rateBar = (RatingBar)dialog.getDialog().findViewById(ViewIds.dialog_ratingBar);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // 評価値を取得
            int rate = (int)rateBar.getRating();
            // ツイートアクティビティへ遷移
            Intent intent = new Intent(owner.owner.getActivity(), TweetActivity.class);
            // urls[0] holds whatever StoreUrlCallback stored by the time of the click, and it
            // keeps its initial null if no web URL has been delivered.
            intent.putExtra("store_page_url", urls[0]);
            intent.putExtra("book_title", owner.item.book.getTitle());
            intent.putExtra("bookId", owner.item.book.getBookId());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            owner.owner.startActivity(intent);
            // 評価を本棚へ反映
            LibraryBaseFragment.updateRating(owner.owner, owner.item, rate);
            if (rate > 0) {
                Toast.makeText(owner.owner.getActivity(), "レビュー登録が完了しました。", Toast.LENGTH_SHORT).show();
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // 評価値を取得
            int rate = (int)rateBar.getRating();
            // 評価を本棚へ反映
            LibraryBaseFragment.updateRating(owner.owner, owner.item, rate);
            if (rate > 0) {
                Toast.makeText(owner.owner.getActivity(), "レビュー登録が完了しました。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
