/*
 * Builds the rating, confirmation, tweet-editing and no-connection dialogs, chosen by the
 * "dialogType" argument, and keeps a static list of failed rating entries. Each entry is a
 * "bookId=rate" string. The list is stored as one comma-joined preference and reloaded before
 * every addition, so memory matches storage. The caller sets title and tweetText before the dialog
 * is created. Positive and neutral buttons go to this fragment's own click handling, while
 * cancel-type buttons report through notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.page.PageProvider;

/**
 * 書籍のレーティングやツイート関連のメッセージダイアログ
 */

public final class TweetDialogFragment extends CommonDialogFragment {

    /**
     * Shared by all instances; every save rewrites the whole preference from this list.
     */
    public static final ArrayList<String> failedRates = new ArrayList<String>();
    /**
     * Page provider that creates rating dialogs (type 1) for a given book id.
     */
    public static PageProvider factory = new TweetDialogFragmentFactory();
    // ////////////////////////////////////////////////////
    // ＜メンバ変数＞
    // ////////////////////////////////////////////////////
    private int bookRate;
    /**
     * Both fields are read from the arguments on each onCreateDialog call; a missing key gives 0.
     */
    private int bookId;

    /**
     * Optional starting text for the type 3 edit field; null leaves the field as the layout
     * defines it.
     */
    public String tweetText;
    public String title;
    // ////////////////////////////////////////////////////
    // ＜Publicメソッド＞
    // ////////////////////////////////////////////////////

    public static void addFailedRate(int bookId, int rate) {
        // Reloading first replaces the list with the stored copy, so saved entries are kept.
        // Repeat entries for the same book are not merged. For example, bookId 12 with rate 4 adds
        // "12=4".
        loadFailedRates();
        failedRates.add(bookId + "=" + rate);
        saveFailedRates();
    }

    public static void saveFailedRates() {
        StringBuilder builder = new StringBuilder();
        // Every entry but the last gets a trailing comma, and the last is added alone, so ["12=4",
        // "7=3"] becomes "12=4,7=3" with no trailing separator.
        for (int i = 0; i < failedRates.size() - 1; i++) {
            builder.append(failedRates.get(i)).append(",");
        }
        if (failedRates.size() > 0) {
            builder.append(failedRates.get(failedRates.size() - 1));
            PrefsStore.setStringPreference("rate_access_fails", builder.toString());
        } else {
            // An empty list stores null rather than an empty string.
            PrefsStore.setStringPreference("rate_access_fails", null);
        }
    }

    public static void loadFailedRates() {
        failedRates.clear();
        String entry = PrefsStore.getStringPreference("rate_access_fails", "");
        // If nothing is stored, or the stored value is an empty string, the list stays empty.
        if (entry == null || entry.length() == 0) {
            return;
        }
        // 保存された文字列から評価失敗リスト(failedRates)を復元
        String[] ent = entry.split(",");
        for (int i = 0; i < ent.length; i++) {
            failedRates.add(ent[i]);
        }
    }

    // ////////////////////////////////////////////////////
    // ＜Overrideメソッド＞
    // ////////////////////////////////////////////////////
    /**
     * ダイアログ作成時に実行する実装
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        bookRate = getArguments().getInt("book_rate");
        bookId = getArguments().getInt("bookId");

        AlertDialog.Builder _alertDialogBuilder = null;
        ContextThemeWrapper _context = null;
        View factoryView = null;

        // Each known case returns its own dialog; only an unknown type reaches the superclass
        // implementation below.
        switch (getArguments().getInt("dialogType")) {
            case 1:
                // レーティングダイアログ作成
                _context = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
                factoryView = View.inflate(getActivity(), LayoutIds.rating_input_dialog, null);
                final RatingBar _dialogRatingBar = (RatingBar) factoryView.findViewById(ViewIds.dialog_ratingBar);
                _alertDialogBuilder = new AlertDialog.Builder(_context);
                _alertDialogBuilder.setView(factoryView);
                // Stars move in whole steps out of five; a stored rate of 0 or less shows no
                // stars.
                _dialogRatingBar.setStepSize(1);
                _dialogRatingBar.setNumStars(5);
                if(bookRate > 0){
                    _dialogRatingBar.setRating(bookRate);
                } else {
                    _dialogRatingBar.setRating(0);
                }
                _alertDialogBuilder.setTitle(title);
                _alertDialogBuilder.setMessage(getString(StringIds.twitter_title_evaluate));
                // The rate-and-tweet and rate-only buttons both use this fragment as their
                // listener, so its click handling tells them apart by the positive or neutral
                // button id.
                _alertDialogBuilder.setPositiveButton(getString(StringIds.twitter_button_raiting_and_tweet), this);
                _alertDialogBuilder.setNeutralButton(getString(StringIds.twitter_button_raiting_only), this);
                _alertDialogBuilder.setNegativeButton(getString(StringIds.cancel), new RatingCancelListener(this));
                return _alertDialogBuilder.create();
            case 2:
                // 確認ダイアログ作成
                _context = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
                _alertDialogBuilder = new AlertDialog.Builder(_context);
                // The title and message are passed as resource ids rather than resolved strings.
                _alertDialogBuilder.setTitle(StringIds.twitter_title_confirm);
                _alertDialogBuilder.setMessage(StringIds.twitter_massage_confirm);
                _alertDialogBuilder.setPositiveButton(getString(StringIds.yes), this);
                _alertDialogBuilder.setNegativeButton(getString(StringIds.cancel), new ConfirmCancelListener(this));
                return _alertDialogBuilder.create();
            case 3:
                // ツイート文章入力ダイアログ作成
                _context = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
                factoryView = View.inflate(getActivity(), LayoutIds.tweet_edit_dialog, null);
                EditText tweetEditText = (EditText) factoryView.findViewById(ViewIds.tweet_editText);
                if(tweetText != null) {
                    tweetEditText.setText(tweetText);
                }
                tweetEditText.getText();
                _alertDialogBuilder = new AlertDialog.Builder(_context);
                _alertDialogBuilder.setView(factoryView);
                _alertDialogBuilder.setTitle(getString(StringIds.twitter_title_tweet));
                _alertDialogBuilder.setPositiveButton(getString(StringIds.twitter_button_tweet), this);
                _alertDialogBuilder.setNegativeButton(getString(StringIds.cancel), new TweetEditCancelListener(this));
                return _alertDialogBuilder.create();
            case 4:
                _context = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
                _alertDialogBuilder = new AlertDialog.Builder(_context);
                _alertDialogBuilder.setMessage(StringIds.twitter_massage_no_connection);
                // The only button closes the dialog and is reported as a cancellation.
                _alertDialogBuilder.setNegativeButton(getString(StringIds.tutorial_close), new NoConnectionCloseListener(this));
                return _alertDialogBuilder.create();
            default:
                // super
                break;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public final void onDismiss(DialogInterface dialog){

        super.onDismiss(dialog);
    }

}
