package jp.co.sydatra.base.ebook.net.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.co.sydatra.base.ebook.net.StoreServer;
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

    @Test
    public void unreachableServerAnswersNetworkError() {
        StoreServer.initialized = false;
        BookService books = new BookService();
        assertNull(books.searchBooks("keyword=harbour", 30, "", null).getProgramArray());
        assertEquals(900, books.getStatusCode());
    }
}
