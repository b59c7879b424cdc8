/*
 * Drives the viewer's menu for selected text on an opened comic. The @Before step feeds one
 * selection into the page view's callback and requires TEXT_SELECTION mode, so every test starts
 * from the same selected words. Each test presses top-bar buttons through tap, which settles the
 * pages after the click. It then checks the stored annotation, the clipboard, the started intents,
 * or the search panel's history and toast. A static copy switch is turned on before the comic
 * opens and turned off again in closeApp.
 */
package jp.co.sydatra.base.ebook.view.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.MarkType;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * The menu of selected text: highlight with a note, copy, share and web search. The comic has no
 * text layer, so the page view's selection callback is given a selection as a text book's engine
 * reports it; everything after it is the viewer's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTextSelectionTest {
	/**
	 * A new run is made for each test, and closeApp ends it.
	 */
	private ViewerRun run;
	private ViewerActivity viewer;

	@Before
	public void selectText() throws Exception {
		run = new ViewerRun("viewer-selection");
		// Stored before openComic so that the viewer reads it as it opens.
		PrefsStore.setBooleanPreference("page_main_tutorial_shown", true);
		// A static switch: it would stay on for later tests in the same process if closeApp did
		// not set it back to false.
		AppConfig.TEXT_COPY_ENABLED = true;
		viewer = run.openComic();
		// The offsets and the point are passed as a text engine would report them. The assertion
		// below makes every test fail early if the overlay does not switch to text selection.
		viewer.onPageViewSelectText("harbour lights", 1, 2, new Point(20, 20));
		ViewerRun.settlePages();
		assertEquals(OverlayMode.TEXT_SELECTION, viewer.overlay.getOverlayMode());
	}

	@After
	public void closeApp() {
		AppConfig.TEXT_COPY_ENABLED = false;
		run.close();
	}

	/**
	 * Looks the button up inside the top bar, so the selection menu must be showing there.
	 * settlePages lets the click's work finish before the caller asserts.
	 */
	private void tap(int button) {
		viewer.findViewById(ViewIds.viewer_top_bar).findViewById(button).performClick();
		ViewerRun.settlePages();
	}

	@Test
	public void aHighlightWithANoteIsStored() {
		tap(ViewIds.button_annotation);
		// The annotation editor is the most recent dialog the tap opened.
		AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
		editor.findViewById(ViewIds.button_annotation_color_yellow).performClick();
		// Choosing underline is what gives the stored mark type MARK_TYPE_LINE checked below.
		editor.findViewById(ViewIds.button_annotation_underline).performClick();
		((EditText) editor.findViewById(ViewIds.edit_annotation_comment)).setText("the first light");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ViewerRun.settlePages();

		// Takes the first reading stored for the book and casts it to Annotation, because the note
		// just saved must be the only one.
		Annotation stored = (Annotation) ViewerOpenTest.dataStore().getReadings(run.bookId).get(0);
		assertEquals("harbour lights", stored.getBody());
		assertEquals("the first light", stored.getComment());
		assertEquals(MarkType.MARK_TYPE_LINE, stored.getMarkType());
		// The viewer's own loaded list of annotations also counts exactly one.
		assertEquals(1, viewer.viewerData.loadAnnotations(false).size());
		// Saving the note also ends the selection and its overlay.
		assertEquals(OverlayMode.NONE, viewer.overlay.getOverlayMode());
	}

	@Test
	public void theSelectionIsCopiedSharedAndSearchedOnTheWeb() {
		tap(ViewIds.button_copy);
		// The copy must reach the system clipboard as plain text in its first item.
		ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("harbour lights", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tap(ViewIds.button_share);
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("harbour lights", share.getStringExtra(Intent.EXTRA_TEXT));

		tap(ViewIds.button_search);
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the search choices is the web search; item 0 is the in-book search used by the
		// next test.
		shadowOf(choices).clickOnItem(1);
		ViewerRun.settlePages();
		Intent web = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// The term is form-encoded in the URL, so its space becomes '+'. The full URL is shown if
		// the check fails.
		assertTrue(web.getDataString(), web.getDataString().contains("harbour+lights"));
	}

	@Test
	public void theSelectionIsSearchedInTheBook() {
		tap(ViewIds.button_search);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ViewerRun.settlePages();
		// The search panel runs the search and keeps the term in its history.
		assertEquals("harbour lights", PrefsStore.getSearchHistory().getFirst());
		// The comic has no text to find: the reader is told, and the panel closes.
		assertEquals(viewer.getString(StringIds.search_noresult), ShadowToast.getTextOfLatestToast());
		// After the empty result, no overlay remains.
		assertEquals(OverlayMode.NONE, viewer.overlay.getOverlayMode());
	}
}
