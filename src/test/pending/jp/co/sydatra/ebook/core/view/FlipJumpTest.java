// Fails: in the flip container (layout type 5) navigatePageIndex(2) neither shows page 2 nor reports it (no onPageViewChangePage); FlipContainer.jumpToPage prepares the target spread and scrolls the scene, but getPageAtCenter finds no page there. Next/previous turns work (PageViewTest.flipAndCurlPageTurns).
package jp.co.sydatra.ebook.core.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jp.co.sydatra.ebook.core.renderer.ComicBooks;

/** Jumping to a page in the flip container, as the viewer's page slider does. */
public class FlipJumpTest extends PageViewTest {
	@Test
	public void jumpsToAPage() throws Exception {
		open(5);
		view.navigatePageIndex(2);
		events.await("page 2");
		assertEquals(ComicBooks.COLORS[2], shownColor());
	}
}
