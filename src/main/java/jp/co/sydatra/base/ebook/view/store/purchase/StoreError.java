/*
 * Holds a category, a code and a message for a store error, tied to a FletsClient. The
 * package-visible constructor takes an extra byte and delegates to the private one.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

final class StoreError {

    final FletsClient client;

    private StoreError(final FletsClient client) {
        this.client = client;
    }

    StoreError(final FletsClient client, final byte unused) {
        this(client);
    }

    /**
     * カテゴリ
     */
    int category;

    /**
     * コード
     */
    int code;

    /**
     * エラーメッセージ
     */
    String message;
}
