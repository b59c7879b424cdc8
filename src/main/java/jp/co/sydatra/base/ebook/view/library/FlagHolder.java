package jp.co.sydatra.base.ebook.view.library;

/**
 * 真偽値ホルダ
 */
public final class FlagHolder {
    /**
     * 真偽値です。
     */
    public final boolean enabled;

    /**
     * フラグホルダを生成します。
     * @param flag 真偽値です。
     */
    public FlagHolder(boolean flag) {
        // The field is final, so the value is fixed at construction.
        this.enabled = flag;
    }
}
