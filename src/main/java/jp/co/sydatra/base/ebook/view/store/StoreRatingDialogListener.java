/*
 * Handles the store review dialog. The positive and neutral buttons both read the rating bar and
 * post the evaluation for the item; the positive button first opens TweetActivity with the store
 * page URL. A completion toast appears only when the truncated rating is above zero. A cancel or
 * the negative button does nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.TweetActivity;

/**
 * ストアのレビュー商品登録用のダイアログのコールバック DialogCallback
 */
final class StoreRatingDialogListener implements DialogCallback {

    final String itemId;
    final String itemTitle;
    final String storePageUrl;
    final StoreWebViewClient controller;

    StoreRatingDialogListener(StoreWebViewClient controller, String url, String itemId, String itemTitle) {
        this.controller = controller;
        this.storePageUrl = url;
        this.itemId = itemId;
        this.itemTitle = itemTitle;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
        Dialog dialog = fragment.getDialog();
        // The rating bar is looked up for every button, including ones that never read it.
        RatingBar ratingBar = (RatingBar) dialog.findViewById(ViewIds.dialog_ratingBar);

        if (DialogInterface.BUTTON_POSITIVE == which) {
            // getRating returns a float and the cast truncates it, so 3.5 stars is posted as 3 and
            // 0.5 as 0.
            int rating = (int) ratingBar.getRating();

            // 画面遷移
            Intent intent = new Intent(controller.storeActivity.getApplicationContext(), TweetActivity.class);
            intent.putExtra("store_page_url", storePageUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            controller.storeActivity.startActivity(intent);
            // 登録
            StoreActivity.postEvaluation(controller.storeActivity, itemId, itemTitle, rating);

            // A zero rating is still posted; only the toast is skipped.
            if (rating > 0) {
                Toast toast = Toast.makeText(controller.storeActivity.getApplicationContext(), "レビュー登録が完了しました。",
                        Toast.LENGTH_SHORT);
                toast.show();
            }

        } else if (DialogInterface.BUTTON_NEUTRAL == which) {
            // Same posting and toast as the positive branch, without opening the tweet screen.
            int rating = (int) ratingBar.getRating();

            // 登録
            StoreActivity.postEvaluation(controller.storeActivity, itemId, itemTitle, rating);

            if (rating > 0) {
                Toast toast = Toast.makeText(controller.storeActivity.getApplicationContext(), "レビュー登録が完了しました。",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public void onDialogCancelled() {
        // do nothing.
    }

}
