package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.ViewHelper;

final class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{
    final PopupListClickListener owner;

    PopupDismissListener(PopupListClickListener owner)
    {
        this.owner = owner;
    }

    /**
     * Runs on every dismissal, whether an item was picked or not. It sets the dialog back to
     * wrap_content height (-2) and clears the anchor selection.
     */
    public final void onDismiss()
    {
        owner.fragment.setDialogHeight(-2);
        ViewHelper.setSelectedState(owner.anchorView, false);
    }
}
