package jp.co.sydatra.base.ebook.view;

/**
 * ダイアログ応答を受け取るリスナーです。
 * 
 */
final class DialogResultListener implements DialogCallback {

	/**
	 * The dismiss on action.
	 */
	final boolean dismissOnAction;
	
	final boolean showAgain;
	
	/**
	 * The activity.
	 */
	final DialogActivity activity;

	/**
	 * Instantiates a new dialog result listener.
	 *
	 * @param activity the activity
	 * @param dismissOnAction the dismiss on action
	 * @param showAgain 再表示の場合
	 */
	DialogResultListener(DialogActivity activity, boolean dismissOnAction, boolean showAgain) {
		this.activity = activity;
		this.dismissOnAction = dismissOnAction;
		this.showAgain = showAgain;
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int buttonType) {
		// Any button finishes the activity. The back mode is stored first only when
		// dismissOnAction is true.
		if (dismissOnAction == true) {
			DialogActivity.storeBackMode(activity);
		}
		activity.finish();
	}

	/**
	 * A cancel does not finish the activity.
	 */
	@Override
	public final void onDialogCancelled() {
	}

}
