/*
 * Immutable holder for one int, fixed when the object is built and read through the public field.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

/**
 * 整数値ホルダ
 */
public final class IntValueHolder {
    /**
     * 整数値です。
     */
    public final int value;

    /**
     * 整数値ホルダを生成します。
     * @param value 整数値です。
     */
    public IntValueHolder(@NonNull int value) {
        this.value = value;
    }
}
