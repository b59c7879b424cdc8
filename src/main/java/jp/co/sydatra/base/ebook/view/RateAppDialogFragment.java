/*
 * Builds the app rating dialog. onCreateDialog reads the int argument dialogType. Type 1 builds a
 * themed AlertDialog with a title, a message and positive, neutral and negative buttons, each
 * listener given this fragment. Any other value, including 0 when the key is absent, falls back to
 * CommonDialogFragment's dialog.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;

/**
 * アプリを評価するダイアログを生成するフラグメントです。
 */
public final class RateAppDialogFragment extends CommonDialogFragment {
		
	/**
	 * Package-visible store link, rebuilt from the application package name on every
	 * onCreateDialog call before the dialog type is checked.
	 */
	String marketUrl;
	
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		
		marketUrl = "market://details?id=" + EbookApplication.getAppContext().getPackageName();
		
		// getArguments() must not be null here; a missing dialogType key reads as 0 and takes the
		// default branch.
		switch (getArguments().getInt("dialogType")) {
			case 1:
			{
				// タイトルバーの無いスタイルをセット（タイトルは独自設定する為）
				ContextThemeWrapper cw = new ContextThemeWrapper( getActivity(), StyleIds.AppTheme_Dialog);
				// Built on the wrapped context so the dialog uses AppTheme_Dialog rather than the
				// activity's theme.
				AlertDialog.Builder builder = new AlertDialog.Builder(cw);
				
				String evaluateDialogTitle = getString(StringIds.app_evaluation_dialog_title);
				builder.setTitle(evaluateDialogTitle);
				String evaluateDialogMessage = getString(StringIds.app_evaluation_dialog_massage);
				builder.setMessage(evaluateDialogMessage);
				// 評価するボタンでgoogleplayを開く
				builder.setPositiveButton(getString(StringIds.app_evaluation_button_goole_play), new AppReviewOpenListener(this));
				// 評価しないボタン
				builder.setNeutralButton(getString(StringIds.app_evaluation_button_no_thanks), new AppReviewLaterListener(this));
				// キャンセルボタン
				builder.setNegativeButton(getString(StringIds.app_evaluation_button_cancel), new AppReviewDeclineListener(this));

				dialog = builder.create();
				break;
			}
			
			default: {
				// Other dialog types are built entirely by CommonDialogFragment, so marketUrl is
				// set but the rating buttons are absent.
				dialog = super.onCreateDialog(savedInstanceState);
				break;
			}
		}
		return dialog;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Only delegates; all dismiss handling stays in CommonDialogFragment.
		super.onDismiss(dialog);
	}
}
