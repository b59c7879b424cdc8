/*
 * Steps the book form's text scale by a tenth, between 0.5 and 2.0, or resets it to 1.0. Only when
 * the value actually changes does it apply the form through the viewer activity and resync the
 * text menu.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

final class TextSizeClickListener implements View.OnClickListener {

	final TextMenuPanel owner;

	TextSizeClickListener(TextMenuPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == ViewIds.viewer_button_textsize_larger) {
			HBBookForm bookForm = owner.fragment.pageView.getBookForm();
			float textScale = bookForm.getTextScale();
			float newScale = Math.min(textScale + 0.1f, 2.0f);
			// Example: 1.95 becomes 2.0 and is applied. At 2.0 the clamp returns 2.0, so nothing
			// is applied or resynced.
			if (newScale != textScale) {
				bookForm.setTextScale(newScale);
				owner.fragment.getViewerActivity().applyBookForm(bookForm);
				owner.syncViews();
			}
		} else if (id == ViewIds.viewer_button_textsize_smaller) {
			HBBookForm bookForm = owner.fragment.pageView.getBookForm();
			float textScale = bookForm.getTextScale();
			float newScale = Math.max(textScale - 0.1f, 0.5f);
			if (newScale != textScale) {
				bookForm.setTextScale(newScale);
				owner.fragment.getViewerActivity().applyBookForm(bookForm);
				owner.syncViews();
			}
		} else if (id == ViewIds.viewer_button_textsize_default) {
			HBBookForm bookForm = owner.fragment.pageView.getBookForm();
			// Exact float compare: a scale already at 1.0 skips the reapply.
			if (bookForm.getTextScale() != 1.0f) {
				bookForm.setTextScale(1.0f);
				owner.fragment.getViewerActivity().applyBookForm(bookForm);
				owner.syncViews();
			}
		}
	}
}
