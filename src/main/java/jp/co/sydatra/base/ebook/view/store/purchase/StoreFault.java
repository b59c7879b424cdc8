/*
 * Holds a category, a code and a message for a store fault, tied to a FletsClient. The
 * package-visible constructor takes an extra byte and delegates to the private one.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

final class StoreFault {

    final FletsClient client;

    private StoreFault(final FletsClient client) {
        this.client = client;
    }

    StoreFault(final FletsClient client, final byte unused) {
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
