/*
 * Marker interface that adds nothing to PopupCallback and gives tutorial callbacks their own type.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.PopupCallback;

public interface TutorialCallback extends PopupCallback {
}
