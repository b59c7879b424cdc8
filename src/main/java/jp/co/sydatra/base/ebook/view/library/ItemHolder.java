/*
 * Immutable holder for one shelf manager reference that must not be null, exposed as a public
 * final field.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.annotation.NonNull;

import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

public final class ItemHolder {
    public final BookShelfManager item;
    
    public ItemHolder(@NonNull BookShelfManager item) {
        this.item = item;
    }
}
