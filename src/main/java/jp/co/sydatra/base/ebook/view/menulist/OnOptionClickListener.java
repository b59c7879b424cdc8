/*
 * Receives taps on a row's delete icon with its group and child indexes.
 */
package jp.co.sydatra.base.ebook.view.menulist;

public interface OnOptionClickListener {
    public void onOptionClick(final int groupPosition, final int childPosition);
}
