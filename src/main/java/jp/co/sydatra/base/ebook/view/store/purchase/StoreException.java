/*
 * Exception that carries an ErrorKind category, a numeric code and a message. getDescription
 * returns the message when it is non-empty. Otherwise code 0 gives a fixed success text, code 1 a
 * fixed error text, and any other code an empty string.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

public final class StoreException extends Exception {
    /**
     * The constructor does not pass this text to Exception, so getDescription, not getMessage, is
     * the way to read it.
     */
    private String message;

    /**
     * カテゴリ
     */
    ErrorKind category;

    /**
     * コード
     */
    int code;

    public StoreException(
            final ErrorKind category, // カテゴリ
            final int code,
            final String message // エラーメッセージ
    ) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    public final String getDescription() {
        String desc = "";
        if (message != null && message.length() > 0) {
            desc = message;
        } else {
            switch (code) {
                case 0:
                    desc = "成功";
                    break;
                case 1:
                    desc = "エラー";
                    break;
            }
        }
        return desc;
    }
}
