/*
 * Builds and shows app dialogs from a Bundle of arguments. A caller passes a type code and keys
 * such as title, message or item lists through showWithType or showExclusive, and onCreateDialog
 * later reads "dialogType" to pick an alert, text input, item list or WebView layout. Every show
 * call here uses the single tag "dialog", which the static helpers use to find and dismiss it.
 * Buttons routed to this fragment reach the DialogCallback as onDialogButtonClicked with a button
 * constant or item index. Cancel-style buttons and framework cancellation reach onDialogCancelled.
 * List choices also write the chosen text into the arguments under "stringListResult" before the
 * callback runs.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * Implements OnClickListener itself so positive and neutral buttons can pass this and report their
 * which value through notifyButtonClicked.
 */
public class CommonDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /** ダイアログの基本制御コールバック */
    protected DialogCallback callback;

    /**
     * ダイアログが表示状態か否かを判断する
     * @param manager Activityで{@link android.support.v4.app.FragmentActivity#getSupportFragmentManager()}が返すインスタンス
     * @return ダイアログが表示状態である場合trueを返す
     */
    public static boolean isDialogShowing(FragmentManager manager) {
        if (manager != null) {
            // Finds the fragment under the shared tag "dialog". It counts as showing only if it
            // exists, has created its Dialog, and that Dialog is on screen; a null manager yields
            // false.
            CommonDialogFragment dialog = (CommonDialogFragment)manager.findFragmentByTag("dialog");
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 表示中であれば、ダイアログを閉じる
     * @param manager Activityで{@link android.support.v4.app.FragmentActivity#getSupportFragmentManager()}が返すインスタンス
     * @return ダイアログが表示中だったためにクローズした場合trueを返す
     */
    public static boolean dismissIfShowing(FragmentManager manager) {
        if (manager != null) {
            // Applies the same three checks as isDialogShowing before dismissing, so a fragment
            // that is absent or whose Dialog is not on screen leaves the result false.
            CommonDialogFragment dialog = (CommonDialogFragment)manager.findFragmentByTag("dialog");
            if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe relay to onDialogCancelled; with no callback set, cancel presses and cancellation
     * produce no notification.
     */
    public final void notifyCancelled() {
        if (callback != null) {
            callback.onDialogCancelled();
        }
    }

    /**
     * Null-safe relay. For list dialogs which is the item index; for buttons it is a
     * DialogInterface constant such as BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or
     * BUTTON_NEUTRAL (-3).
     */
    public final void notifyButtonClicked(int which) {
        if (callback != null) {
            callback.onDialogButtonClicked(this, which);
        }
    }

    /**
     * タイトル・メッセージの設定。
     * 引数が文字列か文字列リソースIDで自動的に判断する。
     * @param builder ダイアログビルダー
     */
    public final void configureBuilder(AlertDialog.Builder builder) {
        // A resource ID key wins over its string key. With both "titleId" and "title" set, only
        // the resource title is used; with neither, the builder gets no title.
        Bundle args = getArguments();
        // タイトルの表示設定
        if (args.containsKey("titleId")) {
            builder.setTitle(args.getInt("titleId"));
        } else if (args.containsKey("title")) {
            builder.setTitle(args.getString("title"));
        }
        // メッセージの表示設定
        if (args.containsKey("messageId")) {
            builder.setMessage(args.getInt("messageId"));
        } else if (args.containsKey("message")) {
            builder.setMessage(args.getString("message"));
        }
    }

    /**
     * ダイアログを閉じてから再表示する。
     *
     * @param manager ダイアログマネージャー
     */
    public final void reshow(FragmentManager manager) {
        // The arguments stay on the fragment, so show rebuilds the same dialog type through
        // onCreateDialog, and the callback field is kept as well.
        dismiss();
        show(manager, "dialog");
    }

    /**
     * ダイアログ表示。これを使い、あらかじめ{@link #getArguments()}に必要な情報を格納しておく。<br>
     *
     * @param manager ダイアログの管理元
     * @param dialogType ダイアログの種類
     * @param args ダイアログ引数情報
     * @param callback コールバック。任意の場合<code>null</code>。
     */
    public final void showWithType(FragmentManager manager, int dialogType, Bundle args,
                                   DialogCallback callback) {
        // A null args becomes an empty Bundle, so the dialog still gets a "dialogType" key.
        if (args == null) {
            args = new Bundle();
        }
        if (args.containsKey("dialogType")) {
            args.remove("dialogType");
        }
        args.putInt("dialogType", dialogType);
        // A fresh fragment adopts the caller's Bundle itself, so later writes such as
        // "stringListResult" land in that same object. A fragment that already has arguments
        // merges the new keys in, overwriting matching keys but keeping old ones; for example, an
        // earlier "titleId" still overrides a newly passed "title".
        if (getArguments() == null) {
            setArguments(args);
        } else {
            getArguments().putAll(args);
        }
        // Assigned before show so that it is in place by the time the dialog can deliver clicks.
        this.callback = callback;
        show(manager, "dialog");
    }

    /**
     * 種別1のダイアログを表示する。<br>
     * <br>
     * 同じ種別のダイアログがすでに表示中の場合は、それを閉じた後に新しいものが表示される。
     *
     * @param manager ダイアログ表示元
     * @param args 引数
     * @param callback コールバック
     */
    public final void showExclusive(FragmentManager manager, Bundle args,
                                    DialogCallback callback) {
        // 同じ種別のダイアログが表示中なら閉じる
        CommonDialogFragment dialog = null;
        // Only a showing dialog whose arguments hold type 1 is dismissed first. A missing
        // "dialogType" reads as 0, and dialogs of other types stay open while this one is shown.
        boolean needRemove = false;
        if (manager != null && (dialog = (CommonDialogFragment)
                manager.findFragmentByTag("dialog")) != null) {
            // 表示中かつ種別1かを判定
            needRemove = dialog.getDialog() != null && dialog.getDialog().isShowing() &&
                         dialog.getArguments().getInt("dialogType") == 1;
        }
        if (needRemove) {
            CommonDialogFragment.dismissIfShowing(manager);
        }
        // Type 1 then goes through the usual showWithType path with the given args and callback.
        showWithType(manager, 1, args, callback);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The callback hears about the cancellation before the framework's own cancel handling
        // runs.
        notifyCancelled();
        super.onCancel(dialog);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive and neutral buttons pass this listener, so they arrive here with their button
        // constant as which.
        notifyButtonClicked(which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Switches on the type stored by showWithType. Unknown types, including a missing key read
        // as 0, fall to the default and return null.
        switch (getArguments().getInt("dialogType")) {
        // 文字列表示のみ
        case 1000: {
            // Each case wraps the activity in the AppTheme_Dialog theme so the AlertDialog built
            // from it takes that styling.
            Context ctx = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
            Bundle args = getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            // An optional "positiveId" replaces the default OK label; the button reports
            // BUTTON_POSITIVE through onClick.
            if (args.containsKey("positiveId")) {
                builder.setPositiveButton(args.getInt("positiveId"), this);
            } else {
                builder.setPositiveButton(StringIds.ok, this);
            }
            return builder.create();
        }
        // 文字列表示＋はい/キャンセル
        case 1001: {
            Context ctx = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
            Bundle args = getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            if (args.containsKey("positiveId")) {
                builder.setPositiveButton(args.getInt("positiveId"), this);
            } else {
                builder.setPositiveButton(StringIds.yes, this);
            }
            // The negative button, whether custom-labelled or the default Cancel, reports
            // onDialogCancelled rather than a click. Callers therefore see two outcomes: a
            // positive click or a cancellation.
            if (args.containsKey("negativeId")) {
                builder.setNegativeButton(args.getInt("negativeId"),
                                          new CallbackClickListener(this));
            } else {
                builder.setNegativeButton(StringIds.cancel,
                                          new CancelClickListener2(this));
            }
            return builder.create();
        }
        // 文字列表示＋はい/いいえ/キャンセル
        case 1002: {
            Context ctx = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
            Bundle args = getArguments();
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            if (args.containsKey("positiveId")) {
                builder.setPositiveButton(args.getInt("positiveId"), this);
            } else {
                builder.setPositiveButton(StringIds.yes, this);
            }
            // Three outcomes: positive and neutral (default No) both arrive as clicks told apart
            // by which, while the negative button reports a cancellation.
            if (args.containsKey("neutralId")) {
                builder.setNeutralButton(args.getInt("neutralId"), this);
            } else {
                builder.setNeutralButton(StringIds.no, this);
            }
            if (args.containsKey("negativeId")) {
                builder.setNegativeButton(args.getInt("negativeId"),
                                          new NegativeCallbackListener(this));
            } else {
                builder.setNegativeButton(StringIds.cancel,
                                          new NeutralCancelListener(this));
            }
            return builder.create();
        }
        case 1003: {
            Bundle args = getArguments();
            // 入力ダイアログ
            Context ctx = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            // The message set by configureBuilder is cleared here and shown in the layout's own
            // TextView above the input instead, using the same key precedence.
            builder.setMessage(null);
            View content = View.inflate(ctx, LayoutIds.dialog_common_edittext, null);
            builder.setView(content);
            TextView message = (TextView)content.findViewById(ViewIds.dialog_edittext_message);
            if (args.containsKey("messageId")) {
                message.setText(args.getInt("messageId"));
            } else if (args.containsKey("message")) {
                message.setText(args.getString("message"));
            }
            EditText edit = (EditText)content.findViewById(ViewIds.dialog_edittext);
            // Unlike title and message, the literal string wins here: "text" is checked before
            // "textId", and "hint" before "hintId".
            if (args.containsKey("text")) {
                edit.setText(args.getString("text"));
            } else if (args.containsKey("textId")) {
                edit.setText(args.getInt("textId"));
            }
            if (args.containsKey("hint")) {
                edit.setHint(args.getString("hint"));
            } else if (args.containsKey("hintId")) {
                edit.setHint(args.getInt("hintId"));
            }
            // Without "inputType" the field takes plain text input, TYPE_CLASS_TEXT.
            if (args.containsKey("inputType")) {
                edit.setInputType(args.getInt("inputType"));
            } else {
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            if (args.containsKey("maxLength")) {
                // The length filter replaces any filters the layout set; for example, a
                // "maxLength" of 20 stops input at 20 characters.
                edit.setFilters(new InputFilter[] {
                            new InputFilter.LengthFilter(args.getInt("maxLength", 0))
                        }
                    );
            }
            builder.setPositiveButton(StringIds.ok, this);
            builder.setNegativeButton(StringIds.cancel,
                                      new EditTextCancelListener(this));
            AlertDialog dlg = builder.create();
            // Moves the cursor to the end of any preset text; for example, a preset "abc" puts it
            // at index 3.
            if (edit.getText() != null) {
                edit.setSelection(edit.getText().length());
            }
            return dlg;
        }
        case 1004: {
            Bundle args = getArguments();
            // リストアイテム選択ダイアログ
            Context ctx = new ContextThemeWrapper(getActivity(), StyleIds.AppTheme_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            // Item sources are checked in order: "stringArrayId", then "stringArray", then
            // "stringList". With none set, no items are added and the dialog keeps only its title,
            // message and Cancel.
            if (args.containsKey("stringArrayId")) {
                String[] arr =
                        getResources().getStringArray(args.getInt("stringArrayId"));
                builder.setItems(arr, new ResourceArrayItemListener(this, arr));
            } else if (args.containsKey("stringArray")) {
                String[] arr = args.getStringArray("stringArray");
                builder.setItems(arr, new ArrayItemListener(this, arr));
            } else if (args.containsKey("stringList")) {
                ArrayList<String> list = args.getStringArrayList("stringList");
                // The list is copied into an array for the builder while the listener keeps the
                // list. Both share the same order, so which indexes the same item in each.
                String[] arr = new String[list.size()];
                arr = list.toArray(arr);
                builder.setItems(arr, new ListItemListener(this, list));
            }
            // Cancel reports a cancellation. Picking an item stores its text first and then
            // reports which as the item index.
            builder.setNegativeButton(StringIds.cancel, new DismissClickListener(this));
            return builder.create();
        }
        // WebView使用版アプリ内ブラウザ
        case 1005: {
            Bundle args = getArguments();
            Context ctx = new ContextThemeWrapper(getActivity(),
                                                  StyleIds.AppTheme_Dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            configureBuilder(builder);
            // The WebView takes the plain activity context, not the themed wrapper used by the
            // builder.
            WebView view = new WebView(getActivity());
            WebSettings settings = view.getSettings();
            // Zoom controls are turned on, and pages that declare no charset are decoded as UTF-8.
            settings.setBuiltInZoomControls(true);
            settings.setDefaultTextEncodingName("utf-8");
            if (args.containsKey("webUrl")) {
                view.loadUrl(args.getString("webUrl"));
            } else if (args.containsKey("webAssets")) {
                view.loadUrl("file:///android_asset/" + args.getString("webAssets"));
            }
            builder.setView(view);
            if (args.containsKey("positiveId")) {
                builder.setPositiveButton(args.getInt("positiveId"), this);
            } else {
                builder.setPositiveButton(StringIds.ok, this);
            }
            return builder.create();
        }
        default:
            break;
        }

        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // FLAG_FULLSCREEN hides the status bar while this window is shown; below API 19 the window
        // keeps its default flags.
        if (Build.VERSION.SDK_INT >= 19) {
            // KitKat以降はダイアログをフルスクリーン表示にする
            getDialog().getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
