package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;

final class AnnotationItemLongClickListener implements View.OnLongClickListener {
    final AnnotationLoadTask owner;
    final int index;

    AnnotationItemLongClickListener(AnnotationLoadTask owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        Bundle args = new Bundle();
        args.putInt("titleId", StringIds.viewer_delete_annotation);
        args.putInt("messageId", StringIds.viewer_delete_annotation_message);
        // Asks for confirmation with dialog type 1001. The index is the list position at load time
        // and is used unchanged on confirm. Returning true consumes the long press.
        new CommonDialogFragment().showWithType(
                owner.owner.getFragmentManager(),
                1001,
                args, new AnnotationDeleteConfirmCallback(this));
        return true;
    }
}
