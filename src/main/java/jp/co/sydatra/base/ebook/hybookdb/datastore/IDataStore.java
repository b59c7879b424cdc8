/*
 * Declares the operations a data store offers over Binder: reading and updating per-id reading
 * state, annotations, bookmarks, book information, file paths, thumbnails, authors and title ids,
 * plus two operations on the whole bookshelf. Each of the 22 methods matches one transaction code
 * that DataStoreStub dispatches. Every method declares RemoteException because a caller may reach
 * it through a proxy across processes.
 */
package jp.co.sydatra.base.ebook.hybookdb.datastore;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

public abstract interface IDataStore extends IInterface
{
    public abstract boolean deleteAnnotation2(int id)
            throws RemoteException;

    public abstract boolean deleteBookmark2(int id)
            throws RemoteException;

    public abstract List getAnnotationList(int id)
            throws RemoteException;

    public abstract List getAuthorList(int id)
            throws RemoteException;

    public abstract Book getBookInformation2(int id)
            throws RemoteException;

    public abstract List getBookmarkList(int id)
            throws RemoteException;

    /**
     * The returned list holds Strings, since DataStoreStub sends it with writeStringList. The
     * other list methods return elements that are sent with writeTypedList.
     */
    public abstract List getFilePaths(int id)
            throws RemoteException;

    public abstract List getLeftMenuThumbnailList(int id)
            throws RemoteException;

    public abstract Reading getReadingInfo2(int id)
            throws RemoteException;

    public abstract String getTitleId2(int id)
            throws RemoteException;

    public abstract boolean registAnnotation2(Annotation annotation)
            throws RemoteException;

    /**
     * The int result is passed through the transaction unchanged, while the boolean methods are
     * sent as 1 or 0.
     */
    public abstract int registAnnotationBase2(Annotation annotation)
            throws RemoteException;

    public abstract boolean registBookmark2(Annotation annotation)
            throws RemoteException;

    public abstract int registBookmarkBase2(Annotation annotation)
            throws RemoteException;

    public abstract boolean registReadingInfo2(Reading reading)
            throws RemoteException;

    /**
     * The argument order here is the order in which DataStoreStub reads them from the request
     * Parcel: int, String, int, String.
     */
    public abstract boolean updateAnnotation2(int id, String text, int value, String extra)
            throws RemoteException;

    public abstract boolean updateBookShelfSort()
            throws RemoteException;

    public abstract boolean updateFontSize2(int id, double fontSize)
            throws RemoteException;

    public abstract boolean updateLastDateTime2(int id, long dateTime)
            throws RemoteException;

    public abstract boolean updateLastIndex2(int id, long index)
            throws RemoteException;

    public abstract boolean updateLastTurning2(int id, int turningCode)
            throws RemoteException;

    public abstract boolean updateSmartBookShelf()
            throws RemoteException;
}
