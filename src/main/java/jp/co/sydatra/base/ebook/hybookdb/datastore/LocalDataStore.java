/*
 * Implements every IDataStore operation in the data-owning process by forwarding it to native
 * bridge objects. Most calls go through NativeMethod4Viewer. The two bookshelf-wide updates use
 * NativeMethod4Library, and the title id lookup uses NativeMethod4Common. Each method creates a
 * new bridge object for its call and passes null as the last argument. Because the class extends
 * DataStoreStub, it serves both direct calls from its own process and Binder transactions from
 * others.
 */
package jp.co.sydatra.base.ebook.hybookdb.datastore;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.ViewerTurning;
import jp.co.sydatra.base.ebook.hybookdb.database.EmptyDatabaseHolder;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.AnnotationArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnailArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.PathArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

final class LocalDataStore extends DataStoreStub
{
    /**
     * Holds the DataStore given to the constructor. None of the methods below read it.
     */
    final DataStore store;
    private EmptyDatabaseHolder database = new EmptyDatabaseHolder();

    LocalDataStore(DataStore dataStore)
    {
        this.store = dataStore;
    }

    /**
     * The list getters share one pattern. The native call returns an array wrapper that is cast to
     * its type, and a null wrapper becomes a null list rather than an empty one. onTransact then
     * writes that null list with a length of -1.
     */
    public final List getFilePaths(int id)
    {
        PathArray pathArray = (PathArray)new NativeMethod4Viewer().getFilePath(id, null);
        return null == pathArray ? null : pathArray.getPathArrayList(pathArray);
    }

    public final boolean updateSmartBookShelf()
    {
        // No id is passed, so the native call acts on the whole shelf rather than on one book.
        return new NativeMethod4Library().updateSmartBookShelfAll(null);
    }

    public final boolean updateFontSize2(int id, double fontSize)
    {
        return new NativeMethod4Viewer().updateFontSize(id, fontSize, null);
    }

    /**
     * The raw code is turned into a ViewerTurning first, and the native call receives turning.code
     * rather than turningCode itself.
     */
    public final boolean updateLastTurning2(int id, int turningCode)
    {
        ViewerTurning turning = ViewerTurning.fromCode(turningCode);
        return new NativeMethod4Viewer().updateLastTurning(id, turning.code, null);
    }

    public final boolean updateLastIndex2(int id, long index)
    {
        return new NativeMethod4Viewer().updateLastIndex(id, index, null);
    }

    public final boolean updateAnnotation2(int id, String text, int value, String extra)
    {
        return new NativeMethod4Viewer().updateAnnotation(id, text, value, extra, null);
    }

    public final boolean registAnnotation2(Annotation annotation)
    {
        return new NativeMethod4Viewer().registAnnotation(annotation, null);
    }

    public final boolean registReadingInfo2(Reading reading)
    {
        return new NativeMethod4Viewer().registReadingInfo(reading, null);
    }

    public final int registAnnotationBase2(Annotation annotation)
    {
        // The native int result is returned unchanged, and onTransact writes it as is.
        return new NativeMethod4Viewer().registAnnotationBase(annotation, null);
    }

    public final Reading getReadingInfo2(int id)
    {
        return (Reading)new NativeMethod4Viewer().getReadingInfo(id, null);
    }

    public final boolean updateBookShelfSort()
    {
        // Like updateSmartBookShelf, this calls the library bridge with no id.
        return new NativeMethod4Library().updateBookShelfSortAll(null);
    }

    public final boolean updateLastDateTime2(int id, long dateTime)
    {
        return new NativeMethod4Viewer().updateLastDateTime(id, dateTime, null);
    }

    public final List getAnnotationList(int id)
    {
        AnnotationArray annotationArray = (AnnotationArray)new NativeMethod4Viewer().getAnnotationArray(id, null);
        return null == annotationArray ? null : annotationArray.getAnnotationArrayList(annotationArray);
    }

    public final boolean registBookmark2(Annotation annotation)
    {
        return new NativeMethod4Viewer().registBookmark(annotation, null);
    }

    public final int registBookmarkBase2(Annotation annotation)
    {
        return new NativeMethod4Viewer().registBookmarkBase(annotation, null);
    }

    public final List getBookmarkList(int id)
    {
        // Bookmarks come back in the same AnnotationArray type as annotations and are converted by
        // the same getAnnotationArrayList method.
        AnnotationArray bookmarkArray = (AnnotationArray)new NativeMethod4Viewer().getBookmarkArray(id, null);
        return null == bookmarkArray ? null : bookmarkArray.getAnnotationArrayList(bookmarkArray);
    }

    public final Book getBookInformation2(int id)
    {
        Book book = (Book)new NativeMethod4Viewer().getBookInformation(id, null);
        return null == book ? null : book;
    }

    public final boolean deleteAnnotation2(int id)
    {
        return new NativeMethod4Viewer().deleteAnnotation(id, null);
    }

    public final boolean deleteBookmark2(int id)
    {
        return new NativeMethod4Viewer().deleteBookmark(id, null);
    }

    public final List getAuthorList(int id)
    {
        AuthorArray authorArray = (AuthorArray)new NativeMethod4Viewer().getAuthorArray(id, null);
        return null == authorArray ? null : authorArray.getAuthorArrayList(authorArray);
    }

    public final String getTitleId2(int id)
    {
        // The title id is the only lookup served by NativeMethod4Common instead of the viewer
        // bridge. A null result reaches remote callers as a null String.
        return new NativeMethod4Common().getTitleId(id, null);
    }

    public final List getLeftMenuThumbnailList(int id)
    {
        // A null thumbnail array gives a null list, the same as the other list getters.
        LeftMenuThumbnailArray thumbnailArray = (LeftMenuThumbnailArray)new NativeMethod4Viewer().getLeftMenuThumbnailArray(id, null);
        return null == thumbnailArray ? null : thumbnailArray.getLeftMenuThumbnailArrayList(thumbnailArray);
    }
}
