package jp.co.sydatra.base.ebook.view.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.MicroblogHost;
import jp.co.sydatra.base.ebook.view.TweetActivity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * Rating a book from its detail and posting a short message about it: the rating is stored, the
 * tweet screen signs in to the microblog (OAuth in the browser, back through its callback link)
 * and posts the text the member leaves in its box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TweetTest {
	private Shelves shelves;
	private MicroblogHost microblog;

	@After
	public void close() {
		shelves.close();
		microblog.stop();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void ratingABookAndTweetingPostsTheMessage() throws Exception {
		microblog = MicroblogHost.start("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		shelves = new Shelves("tweet");
		Shelves.importBook("/sdcard/Download/comic.zip", "Tezuka");
		shelves.open();
		BookItem comic = ((ShelfBooks) shelves.shelf().getLibraryState().shelves.get(0)).books.get(0);
		shelves.tap(comic.height + comic.positionX / 2, comic.width + comic.positionY / 2);

		// the detail's rating: four stars, "rate and tweet"
		shelves.clickDetail(ViewIds.library_detail_btn_rating);
		((RatingBar) dialog().findViewById(ViewIds.dialog_ratingBar)).setRating(4);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shelves.pass(100);
		// the shelf's book holds the rating, doubled as the library keeps it
		assertEquals(8, comic.book.getRate());
		Intent tweet = shadowOf(shelves.library).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), tweet.getComponent().getClassName());

		// no token yet: the confirmation, then the authorization page opens in the browser
		ActivityController<TweetActivity> screen = Robolectric.buildActivity(TweetActivity.class, tweet).setup();
		shelves.pass(100);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(LibraryStart.await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null));
		Intent browser = shadowOf(screen.get()).getNextStartedActivity();
		assertTrue(browser.getDataString().startsWith(microblog.base() + "/oauth/authorize?oauth_token="));
		screen.pause().stop();

		// the member allows the app; the page sends the browser to the callback link, which the app takes
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo target = shelves.library.getPackageManager().resolveActivity(callback, 0);
		assertEquals(TweetActivity.class.getName(), target.activityInfo.name);
		screen.restart().newIntent(callback).resume();
		assertTrue(LibraryStart.await(() -> dialog().findViewById(ViewIds.tweet_editText) != null));

		// the message box, the member's words added: Tweet posts it and the screen closes
		EditText text = (EditText) dialog().findViewById(ViewIds.tweet_editText);
		text.setText("Four stars for comic" + text.getText());
		String message = text.getText().toString();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(LibraryStart.await(() -> screen.get().isFinishing()));
		assertEquals(java.util.Arrays.asList(message), microblog.statuses);
	}
}
