/*
 * Builds and starts the store tutorial: showTutorials toggles the overlay, reads the ordered
 * tutorial ids from the store_tutorials typed array, turns each into one configured step for
 * popupHelper, and calls popupHelper.a() once every step is queued.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.MiscRes;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.view.PopupController;

public final class TutorialSequence extends PopupController {

	public TutorialSequence(Activity actv) {
		super(actv);
	}

	/**
	 * 表示
	 */
	public final void showTutorials() {

		super.toggleOverlay();

		Resources res = EbookApplication.getAppContext().getResources();

		// recycle() comes only after the loop, because length() and getResourceId() are read on
		// every pass.
		TypedArray tutorialListId = res.obtainTypedArray(MiscRes.store_tutorials);

		for(int i = 0; i < tutorialListId.length(); i++) {

			com.b.a.s tseq = new com.b.a.s();

			String forwardText = res.getString(StringIds.tutorial_next);
			String skipText = res.getString(StringIds.tutorial_skip);

			tseq.a(forwardText);
			tseq.b(skipText);

			com.b.a.k config = new com.b.a.k();
			config.b = true;

			int tutorialid = tutorialListId.getResourceId(i, 0);
			// Each id must equal a TutorialType title string id; otherwise fromResourceId returns
			// null and switching on it throws NullPointerException.
			final TutorialType t = TutorialType.fromResourceId(tutorialid);

			switch (t) {
			case BOOKSHELF:
				tseq.a(ViewIds.btn_store_bottom_library);
				tseq.a(tutorialid, StringIds.store_tutorial_message_bookshelf);
				tseq.a(0.5f);
				break;
			case LEFTMENU:
				tseq.a(ViewIds.btn_store_bottom_left_menu);
				tseq.a(tutorialid, StringIds.store_tutorial_message_leftmenu);
				tseq.a(com.b.a.l.a(200.0f, 200.0f));
				tseq.a(0.5f);
				break;
			case FREEWORDSEARCH:
				tseq.a(ViewIds.btn_go_search);
				tseq.a(tutorialid, StringIds.store_tutorial_message_freewordsearch);
				tseq.a(0.5f);
				break;
			case CART:
				tseq.a(ViewIds.btn_store_cart);
				tseq.a(tutorialid, StringIds.store_tutorial_message_menu_cart);
				tseq.a(0.5f);
				break;
			case OTHERSMENU:
				// OTHERSMENU is the only type that sets config.d.
				config.d = true;
				tseq.a(ViewIds.btn_store_bottom_setting);
				tseq.a(tutorialid, StringIds.store_tutorial_message_menu_others);
				tseq.a(0.5f);
				break;
			default:
				break;
			}

			// The final step, and only that one, gets the close label in addition to the next and
			// skip labels shared by all steps.
			if (i == tutorialListId.length() - 1) {
				String closeText = res.getString(StringIds.tutorial_close);
				tseq.a(closeText);
				tseq.a();
			}

			tseq.a(config);
			tseq.a(new TutorialStepListener(this, t));

			popupHelper.a(tseq.a);

		}

		tutorialListId.recycle();
		popupHelper.a();
	}
}
