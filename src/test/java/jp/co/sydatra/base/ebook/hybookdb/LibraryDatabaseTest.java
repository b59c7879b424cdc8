package jp.co.sydatra.base.ebook.hybookdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PublisherArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SectionArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartBookShelfArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.hybookdb.database.RemoteDataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.database.ServiceConnectionWrapper;
import jp.co.sydatra.base.ebook.hybookdb.datastore.DataStore;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.PresetSmartBookShelfInformation;
import jp.co.sydatra.ebook.md.mediado.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's jobs through the app's own database classes, on the native database stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDatabaseTest {

    private final NativeMethod4Library library = new NativeMethod4Library();
    private final NativeMethod4Common common = new NativeMethod4Common();

    /** The app has set and loaded the database configuration at its start; it opens the database as its start does. */
    @Before
    public void openDatabase() {
        EbookApplication.getNativeBase().nativeMethodINIT(false);
    }

    /** A bought book as the download registers it: program, author, genre, publisher, file. */
    private int registerProgram(String programId, String title, String author, String genre, String publisher) {
        ProgramDetail program = new ProgramDetail();
        program.setProgramId(programId);
        program.setTitle(title);
        Author a = new Author();
        a.setName(author);
        program.setAuthorArray(new Author[]{a});
        Genre g = new Genre();
        g.setName(genre);
        program.setGenre(g);
        Publisher p = new Publisher();
        p.setName(publisher);
        program.setPublisher(p);
        FileInformation file = new FileInformation();
        file.setPath(new File(EbookApplication.getAppContext().getFilesDir(), programId + ".epub").getPath());
        file.setFileSize(1000);
        file.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED.statusCode);
        ItemDetail item = new ItemDetail();
        item.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_ANDROID.code);
        item.setFileArray(new FileInformation[]{file});
        program.setItemDetailArray(new ItemDetail[]{item});
        program.setPurchaseDate(System.currentTimeMillis() / 1000);
        return common.registProgramAndGetBookId(program, null);
    }

    private Book[] booksOfFirstShelf(int bookShelfId) {
        Shelf shelf = ((ShelfArray) library.getShelfArray(bookShelfId, 0, 1, null)).ShelfArray[0];
        return ((BookArray) library.getBookArray(shelf.getShelfId(), 0, shelf.getBookCount(), null)).getBookArray();
    }

    @Test
    public void registeredBooksStandOnTheDefaultBookshelf() {
        assertTrue(new BookRegistrar(EbookApplication.getNativeBase()).importBook("/sdcard/Download/novel.epub", null, null, "Soseki", null));
        int bought = registerProgram("P-1", "Kokoro", "Natsume", "Novel", "Iwanami");

        int defaultId = library.getDefaultBookShelfID(null);
        BookShelf[] shelves = ((BookShelfArray) library.getBookShelfArray(null)).getBookShelfArray();
        assertEquals(1, shelves.length);
        assertEquals(2, shelves[0].getBookCount());
        Book[] books = booksOfFirstShelf(defaultId);
        assertEquals("novel", books[0].getTitle());
        assertEquals("Soseki", books[0].getAuthor());
        assertEquals(bought, books[1].getBookId());
        assertEquals("Natsume", books[1].getAuthor());
        assertEquals("Iwanami", books[1].getPublisher());
        assertEquals(2, books[1].getShelfPosition());
        assertEquals("Novel", ((GenreArray) library.getGenreArray(null)).GenreArray[0].getName());
    }

    @Test
    public void bookshelvesAndShelvesAreCreatedRenamedOrderedAndDeleted() {
        int a = registerProgram("P-1", "A", "X", "G", "P");
        int b = registerProgram("P-2", "B", "X", "G", "P");
        int defaultId = library.getDefaultBookShelfID(null);
        int second = library.registBookShelf(2, "Second", null);
        assertTrue(library.updateBookShelfName(second, "Comics", null));
        assertTrue(library.updateBookShelfPosition(second, 1, null));
        BookShelf[] order = ((BookShelfArray) library.getBookShelfArray(null)).getBookShelfArray();
        assertEquals("Comics", order[0].getName());
        assertEquals(defaultId, order[1].getBookShelfId());

        int shelf2 = library.registShelfBase(2, second, "Upper", null);
        Shelf first = ((ShelfArray) library.getShelfArray(second, 0, 2, null)).ShelfArray[0];
        assertTrue(library.updateBookPosition(new int[]{b, a}, second, shelf2, 1, null));
        Book[] moved = ((BookArray) library.getBookArray(shelf2, 0, 2, null)).getBookArray();
        assertEquals(b, moved[0].getBookId());
        assertEquals(a, moved[1].getBookId());
        assertEquals(0, booksOfFirstShelf(defaultId).length);

        assertTrue(library.updateBookShelfDisplayType(second, BookshelfDisplayType.BOOKSHELF_DISPLAY_LIST, null));
        BookShelfBackgroundData background = new BookShelfBackgroundData();
        background.setBackgroundColor("#112233");
        assertTrue(library.updateBookShelfBackGround(second, background, false, null));
        assertTrue(library.updateBookShelfSortFlag(second, 1, null));
        BookShelf stored = (BookShelf) library.getBookShelf(second, null);
        assertEquals(BookshelfDisplayType.BOOKSHELF_DISPLAY_LIST.code, stored.getDisplayType());
        assertEquals("#112233", stored.getBackgroundColor());
        assertEquals(1, stored.getSortFlag());

        assertTrue(library.deleteShelf(first.getShelfId(), null));
        assertTrue(library.deleteAndMoveBookshelf(second, defaultId, null));
        assertEquals(1, ((BookShelfArray) library.getBookShelfArray(null)).getBookShelfArray().length);
        assertEquals(2, ((BookShelf) library.getBookShelf(defaultId, null)).getBookCount());
    }

    @Test
    public void smartBookshelfFollowsRatingAndReadingDate() {
        int liked = registerProgram("P-1", "Liked", "X", "G", "P");
        registerProgram("P-2", "Other", "Y", "G", "P");
        SmartSearchCondition condition = new SmartSearchCondition();
        SmartSearchConditionDetail detail = new SmartSearchConditionDetail();
        detail.setRating(4);
        detail.setReadingD(7);
        condition.setAndCondition(detail);
        condition.setAndType(new int[]{SmartSearchType.SMART_SEARCH_RATING.code, SmartSearchType.SMART_SEARCH_READINGD.code});
        condition.setOrType(new int[0]);
        assertEquals(0, library.getSmartBookShelfPreviewCount(condition, null));

        int smart = library.registSmartBookShelfBase(condition, "Favourites", null, false, null);
        assertTrue(library.updateEvaluation(liked, 0, "good", 5, null));
        assertEquals(0, ((SmartBookShelfArray) library.getSmartBookShelfArray(null)).getSmartBookShelfArray()[0].getBookCount());
        assertTrue(new NativeMethod4Viewer().updateLastDateTime(liked, System.currentTimeMillis() / 1000, null));

        SmartBookShelf[] smartShelves = ((SmartBookShelfArray) library.getSmartBookShelfArray(null)).getSmartBookShelfArray();
        assertEquals(1, smartShelves[0].getBookCount());
        SectionArray sections = (SectionArray) library.getSectionArray(smart, SmartSection.SMART_TITLE_SECTION.code, 0, 10000, null);
        assertEquals("L", sections.getSectionArray()[0].getName());
        Book[] books = ((BookArray) library.getSmartBookArray(smart, SmartSection.SMART_TITLE_SECTION.code, 1, 0, 10, null)).getBookArray();
        assertEquals(liked, books[0].getBookId());

        SmartSearchCondition stored = (SmartSearchCondition) library.getSearchConditionClass(library.getSearchConditionJson(smart, null), null);
        assertEquals(4, stored.getAndCondition().getRating());
        assertEquals(7, stored.getAndCondition().getReadingD());
    }

    @Test
    public void presetSmartBookshelvesComeFromTheConfiguration() {
        PresetSmartBookShelfInformation preset = new PresetSmartBookShelfInformation();
        preset.setName("All books");
        preset.setSyncId("preset-all");
        preset.setCondition("{\"andType\":[28],\"orType\":[]}");
        // As the app's configuration lists it (DBConfig holds that list since the app's start).
        AppConfig.PresetSmartBookShelfList.add(preset);
        try {
            registerProgram("P-1", "A", "X", "G", "P");

            assertTrue(library.registPresetSmartBookShelf(null));
            SmartBookShelf[] smart = ((SmartBookShelfArray) library.getSmartBookShelfArray(null)).getSmartBookShelfArray();
            assertEquals("All books", smart[0].getName());
            assertEquals(1, smart[0].getBookCount());
            assertEquals(smart[0].getBookShelfId(), library.getBookShelfIdFromSyncId("preset-all", null));
        } finally {
            AppConfig.PresetSmartBookShelfList.remove(preset);
        }
    }

    @Test
    public void searchFindsBooksByTitleAuthorAndPublisher() {
        int kokoro = registerProgram("P-1", "Kokoro", "Natsume", "Novel", "Iwanami");
        registerProgram("P-2", "Rashomon", "Akutagawa", "Novel", "Shincho");

        assertEquals(kokoro, ((BookArray) library.getSearchResultBookArray("koro", null)).getBookArray()[0].getBookId());
        assertEquals(1, ((BookArray) library.getSearchResultBookArray("Natsu", null)).getBookArray().length);
        assertEquals(1, ((BookArray) library.getSearchResultBookArray("Shincho", null)).getBookArray().length);
        assertEquals(2, ((AuthorArray) library.getAuthorArray(null)).getAuthorArray().length);
        assertEquals(2, ((PublisherArray) library.getPublisherArray(null)).PublisherArray.length);
    }

    @Test
    public void bookDetailsAreUpdatedAndABookIsDeletedWithItsFile() throws Exception {
        int bookId = registerProgram("P-1", "Kokoro", "Natsume", "Novel", "Iwanami");
        File file = new File(EbookApplication.getAppContext().getFilesDir(), "P-1.epub");
        assertTrue(file.createNewFile());

        assertTrue(library.updateEvaluation(bookId, 2, "fine", 3, null));
        assertTrue(library.updateDisplayMode(bookId, DisplayMode.DISPLAY_MODE_BACKCOVER.code, null));
        Book book = (Book) library.getBookInformation(bookId, null);
        assertEquals(3, book.getRate());
        assertEquals(DisplayMode.DISPLAY_MODE_BACKCOVER.code, book.getDisplayMode());
        assertEquals("P-1", library.getProgramId(bookId, null));

        assertTrue(library.deleteBook(bookId, false, null));
        assertFalse(file.exists());
        assertNull(library.getBookInformation(bookId, null));
        assertFalse(library.deleteBook(bookId, false, null));
    }

    @Test
    public void viewerKeepsBookmarksAnnotationsAndPositionThroughTheDataStore() {
        int bookId = registerProgram("P-1", "Kokoro", "Natsume", "Novel", "Iwanami");
        // Bound as the viewer binds it (ViewerActivity), the system hosting the manifest's service.
        Application app = RuntimeEnvironment.getApplication();
        AppHost.hostServices(app);
        RemoteDataStoreClient client = new RemoteDataStoreClient();
        assertTrue(app.bindService(new Intent(app, DataStore.class), new ServiceConnectionWrapper(client, null), Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();

        Annotation bookmark = new Annotation();
        bookmark.setBookId(bookId);
        bookmark.setStartIndex(120);
        int bookmarkId = client.addAnnotation(bookmark);
        Annotation note = new Annotation();
        note.setBookId(bookId);
        note.setStartIndex(10);
        note.setEndIndex(20);
        note.setBody("text");
        int noteId = client.updateAnnotation(note);
        assertTrue(client.setStringProperty(noteId, "comment", MarkType.MARK_TYPE_LINE.code, "#ff0000"));
        assertTrue(client.setLongProperty(bookId, 4321));
        assertTrue(client.setDoubleProperty(bookId, 1.5));
        assertTrue(client.setReadingData(bookId, ViewerTurning.VIEWER_TURNING_VERTICAL));

        assertEquals(120, ((Annotation) client.getBookmarks(bookId).get(0)).getStartIndex());
        Annotation storedNote = (Annotation) client.getReadings(bookId).get(0);
        assertEquals("comment", storedNote.getComment());
        assertEquals(MarkType.MARK_TYPE_LINE, storedNote.getMarkType());
        Reading reading = client.getReading(bookId);
        assertEquals(4321, reading.getLastIndex());
        assertEquals(ViewerTurning.VIEWER_TURNING_VERTICAL.code, reading.getLastTurning());
        assertTrue(client.deleteReading(bookmarkId));
        assertEquals(0, client.getBookmarks(bookId).size());
    }

    @Test
    public void secretPasswordIsCheckedAndResetClearsTheLocks() {
        int defaultId = library.getDefaultBookShelfID(null);
        assertFalse(LibrarySecurity.hasSecretPassword());
        assertTrue(LibrarySecurity.registerSecretPassword("1234"));
        assertTrue(LibrarySecurity.checkSecretPassword2("1234"));
        assertFalse(LibrarySecurity.checkSecretPassword2("9999"));
        assertTrue(library.updateSecretStatus(defaultId, true, null));
        LibrarySecurity.setLocked(true);
        assertTrue(LibrarySecurity.isLocked());

        assertTrue(library.resetSecretPasswordAndFlags(null));
        assertFalse(LibrarySecurity.hasSecretPassword());
        assertFalse(((BookShelf) library.getBookShelf(defaultId, null)).isLockFlag());
    }

    @Test
    public void limitsAndLibraryStatistics() {
        int bookId = registerProgram("P-1", "Kokoro", "Natsume", "Novel", "Iwanami");
        new BookRegistrar(EbookApplication.getNativeBase()).importBook("/sdcard/own.pdf", "Own", null, null, null);
        long past = System.currentTimeMillis() / 1000 - 60;

        assertFalse(library.isReadingLimitOver(bookId, null));
        assertTrue(library.updateReadingLimit(bookId, past, past - 3600, null));
        assertEquals(1, library.existLimitedContent(null));

        PreferenceLibraryInformation info = (PreferenceLibraryInformation) library.getPreferenceLibraryInformation(null);
        assertEquals(2, info.getTotalBookCount());
        assertEquals(1, info.getImportedBookCount());
        assertEquals(1, info.getBougtBookCount());
        assertEquals(1000, library.getBooksFileSizeAll(null));
        assertNotNull(library.getNotBuyingBooks(null));
    }
}
