/*
 * Runs the purchase pre-processing request on a background thread while a progress dialog is
 * shown. All request data is captured in the constructor, so execute needs no arguments.
 * doInBackground forwards the items, credentials, pay type, total, session ID, points and gift
 * cards to FletsClient.startPurchase. onPostExecute dismisses the dialog and delivers the
 * ItemResult to the listener's onSuccess.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

/*
 * ストアとのやりとり
 * ＊前処理
 */
public final class FletsPreprocessTask extends AsyncTask {
    final FletsClient fetcher;
    private FragmentActivity activity = null;
    private ProgressDialogFragment progressDialog;
    private TaskCallback listener = null;

    private final String memberId; // メンバーID
    private final String password; // パスワード
    private final int payType; // 決済タイプ
    private final int totalPrice; // 合計金額
    private final String purchaseSessionId; // 購入セッションID
    private final int point;
    private final ArrayList items;
    private final ArrayList giftCards;
    private final int count;

    /**
     * Stores references to the given lists rather than copies, so a caller that changes them
     * before doInBackground runs changes what is sent.
     */
    public FletsPreprocessTask(final FletsClient mfetcher, final FragmentActivity activity, final ArrayList items,
            final int count,
                               final String memberId,
                               final String password, final int payType, final int totalPrice,
                               final String purchaseSessionId, final int point, final ArrayList giftCards,
                               final TaskCallback listener) {
        this.fetcher = mfetcher;
        this.activity = activity;
        this.listener = listener;

        this.memberId = memberId;
        this.password = password;
        this.payType = payType;
        this.totalPrice = totalPrice;
        this.purchaseSessionId = purchaseSessionId;
        this.point = point;
        this.giftCards = giftCards;

        this.items = items;
        this.count = count;
    }

    /**
     * paramArrayOfObject is ignored; the fields set in the constructor are the only input.
     */
    @Override
    protected final Object doInBackground(java.lang.Object[] paramArrayOfObject) {
        // 前処理
        return fetcher
                .startPurchase(items, memberId, password, payType, totalPrice, purchaseSessionId, point, giftCards);
    }

    @Override
    protected final void onPostExecute(java.lang.Object paramObject) {
        // The result reaches onSuccess whatever its success field says, so the listener must
        // inspect it.
        ItemResult result = (ItemResult) paramObject;

        progressDialog.getDialog().dismiss();

        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        String title = activity.getString(StringIds.app_fullname);
        String str = EbookApplication.getAppContext().getString(StringIds.flets_preprocess_text);
        progressDialog = ProgressDialogFragment.newInstance(title, str);
        // The dialog is shown under the tag "progress", the same tag the other two tasks use.
        progressDialog.show(activity.getSupportFragmentManager(), "progress");
    }
}
