package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The app-review prompt: the first return from the viewer sets it for a week later; back from the
 * viewer once that week is gone, with fifty books, the library asks for a review, whose button
 * opens the app's store page once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {
	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void returnFromTheViewerAsksForAReviewThatOpensTheStorePage() throws Exception {
		AppHost host = new AppHost("appreview");
		Activity root = LibraryStart.root(host);
		for (int i = 0; i < 49; i++) {
			ProgramDetail program = new ProgramDetail();
			program.setTitle("Volume " + i);
			new NativeMethod4Common().registProgramAndGetBookId(program, null);
		}
		int last = LibraryStart.importComic("Review Me");
		new NativeMethod4Viewer().updateLastDateTime(last, System.currentTimeMillis() / 1000, null);
		// a new install: no review prompt set yet (the app's preferences outlive a test in this JVM)
		PrefsStore.setBooleanPreference("app_review_dialog_shown", false);
		PrefsStore.setLongPreference("app_review_dialog_cheked_time", 0);
		LibraryActivity activity = LibraryStart.guest(host, root);

		activity.findViewById(ViewIds.layout_go_viewer).performClick();
		ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		AppHost.settle();
		assertTrue(PrefsStore.getBooleanPreference("app_review_dialog_shown", false));
		long due = PrefsStore.getLongPreference("app_review_dialog_cheked_time");
		assertTrue(due > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

		// a week later
		PrefsStore.setLongPreference("app_review_dialog_cheked_time", due - 7L * 24 * 3600 * 1000);
		activity.findViewById(ViewIds.layout_go_viewer).performClick();
		viewer = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(viewer.intent, Activity.RESULT_OK, null);
		AppHost.settle();
		AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(review.isShowing());
		assertEquals(activity.getString(StringIds.app_evaluation_dialog_massage), shadowOf(review).getMessage().toString());

		review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		while (store != null && store.getAction() == null) {
			store = shadowOf(activity).getNextStartedActivity(); // the viewer started before
		}
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
		assertFalse(PrefsStore.getBooleanPreference("app_review_dialog_shown", true));
	}
}
