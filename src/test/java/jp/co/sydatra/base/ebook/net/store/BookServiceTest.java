package jp.co.sydatra.base.ebook.net.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {
    @Before
    public void setUp() {
        StoreServer.reset();
        new NetUtility().initialize();
    }

    /** The store screens' calls: menu, conditions, keyword search page by page, ranking, rating. */
    @Test
    public void storeCalls() {
        ArrayList menu = new PageService().getMenuList(0, 0, null).getMenuList();
        assertEquals("search.php?genreId=1", ((Link) menu.get(1)).getLinkUrl());
        ArrayList genres = new PageService().getListCondition(0, 2, "harbour", null).getGenreArray();
        assertEquals(2, genres.size());
        assertEquals("Fiction (2)", ((GenreCondition) genres.get(0)).getGenre().getLabel());

        BookService books = new BookService();
        PageProgram first = books.searchBooks("search.php?keyword=harbour&sort=date", 1, "", null);
        assertEquals(2, first.getHitcount());
        assertEquals("Harbour Lights", first.getProgramArray()[0].getTitle());
        PageProgram second = books.searchBooks("search.php?keyword=harbour&sort=date", 1, first.getNext(), null);
        assertEquals("The Quiet Harbour", second.getProgramArray()[0].getTitle());
        assertEquals("", second.getNext());

        assertEquals("P0006", books.getRanking("bookType=0", 30, "", null).getProgramArray()[0].getProgramId());
        assertFalse(books.registerBookRating("P0003", "I0003", 5, null));
        assertEquals(5, books.getStatusCode());
        assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
        assertTrue(books.registerBookRating("P0003", "I0003", 5, null));
        assertEquals(5, books.searchBooks("keyword=star cats 1", 30, "", null).getProgramArray()[0].getRating());
    }

    @Test
    public void unreachableServerAnswersNetworkError() {
        StoreServer.initialized = false;
        BookService books = new BookService();
        assertNull(books.searchBooks("keyword=harbour", 30, "", null).getProgramArray());
        assertEquals(900, books.getStatusCode());
    }
}
