/*
 * Opens a rename dialog for a label on the smart condition screen. The label's current text is
 * passed under the key text, together with the rename title and message ids. RenameDialogListener
 * writes the entered name back to the same TextView.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class RenameClickListener implements View.OnClickListener {
    final SmartConditionFragment owner;
    final TextView textView;

    RenameClickListener(SmartConditionFragment smartconditionfragment, TextView textview) {
        owner = smartconditionfragment;
        textView = textview;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("text", textView.getText().toString());
        bundle.putInt("titleId", StringIds.library_edit_bookshelf_rename);
        bundle.putInt("messageId", StringIds.library_edit_bookshelf_rename_message);
        (new CommonDialogFragment()).showWithType(owner.getFragmentManager(), 1003, bundle, new RenameDialogListener(this));
    }
}
