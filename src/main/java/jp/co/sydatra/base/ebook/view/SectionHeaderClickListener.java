package jp.co.sydatra.base.ebook.view;

import android.view.View;

/**
 * This class listens for the click on a section's header.
 * セクションヘッダーのクリックを感知して各セクションのリサイズを行います。<br>
 * 
 */
final class SectionHeaderClickListener implements View.OnClickListener {
	final SideMenuSection section;

	SectionHeaderClickListener(SideMenuSection section) {
		this.section = section;
	}

	// toggle the expanded state
	@Override
	public final void onClick(View v) {
		// INVISIBLE also counts as collapsed, so a tap then expands the section.
		boolean expanded = section.contentContainer.getVisibility() == View.VISIBLE;
		expanded = !expanded;
		section.setExpanded(expanded);
	}
}
