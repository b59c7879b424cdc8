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
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The app-review prompt: back from the viewer, with fifty books and the week since the first
 * check gone, the library asks for a review, whose button opens the app's store page once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {
	private final boolean enabled = AppConfig.APP_REVIEW_ENABLED;

	@After
	public void end() {
		AppConfig.APP_REVIEW_ENABLED = enabled;
		LibraryStart.end();
	}

	@Test
	public void returnFromTheViewerAsksForAReviewThatOpensTheStorePage() throws Exception {
		AppConfig.APP_REVIEW_ENABLED = true;
		AppHost host = new AppHost("appreview");
		Activity root = LibraryStart.root(host);
		for (int i = 0; i < 49; i++) {
			ProgramDetail program = new ProgramDetail();
			program.setTitle("Volume " + i);
			new NativeMethod4Common().registProgramAndGetBookId(program, null);
		}
		int last = LibraryStart.importComic("Review Me");
		new NativeMethod4Viewer().updateLastDateTime(last, System.currentTimeMillis() / 1000, null);
		PrefsStore.setBooleanPreference("app_review_dialog_shown", true);
		PrefsStore.setLongPreference("app_review_dialog_cheked_time", 1);
		LibraryActivity activity = LibraryStart.guest(host, root);

		activity.findViewById(ViewIds.layout_go_viewer).performClick();
		ShadowActivity.IntentForResult viewer = shadowOf(activity).getNextStartedActivityForResult();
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
