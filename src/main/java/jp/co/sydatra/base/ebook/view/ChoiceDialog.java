/*
 * Abstraction for a choice dialog that is given a list adapter and then shown.
 */
package jp.co.sydatra.base.ebook.view;

import android.widget.ListAdapter;

interface ChoiceDialog {
    void show();
    void setAdapter(ListAdapter adapter);
}
