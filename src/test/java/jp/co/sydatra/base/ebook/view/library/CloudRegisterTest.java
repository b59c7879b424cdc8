package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The cloud bookshelf: a tap on a bought book that is not on this device asks to register it;
 * yes registers it in the library and takes it off the cloud list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudRegisterTest {

	@After
	public void end() {
		LibraryStart.end();
	}

	@Test
	public void tappedBookIsRegisteredOnThisDevice() throws Exception {
		AppHost host = new AppHost("cloudregister");
		CloudBookshelfFragment cloud = LibraryStart.signedInCloudShelf(host);
		LibraryActivity activity = (LibraryActivity) cloud.getActivity();
		assertTrue(LibraryStart.await(() -> cloud.programs.size() == 3));
		ProgramDetail first = (ProgramDetail) cloud.programs.get(0);
		NativeMethod4Common common = new NativeMethod4Common();
		// the member took it off this device
		assertTrue(new NativeMethod4Library().deleteBook(common.getBookIdByProductId(first.getProgramId(), null), false, null));
		assertFalse(common.isBookExist(first.getSyncId(), null));

		int[] at = new int[2];
		cloud.listView.getLocationInWindow(at);
		LibraryStart.tap(activity, at[0] + cloud.listView.getWidth() / 2f, at[1] + cloud.itemHeight / 2f);
		// The list waits out the double-tap time before it takes a single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		AppHost.settle();
		assertNotNull(ShadowDialog.getLatestDialog());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(AppHost.visibleText(activity).contains(first.getTitle()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 10 && cloud.programs.size() == 3; i++) {
			LibraryStart.await(() -> cloud.programs.size() == 2);
		}
		assertEquals(2, cloud.programs.size());
		assertTrue(common.isBookExist(first.getSyncId(), null));
		host.screens.add(activity);
		host.shoot(activity);
	}
}
