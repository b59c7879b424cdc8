/*
 * Exposes the IDataStore operations over Android Binder IPC. In the process that owns the data, a
 * subclass of this stub receives each transaction in onTransact. It checks the interface token,
 * reads the arguments from the request Parcel, calls the matching IDataStore method and writes the
 * result into the reply Parcel. asInterface is the entry point for callers: it gives back the stub
 * object itself when it lives in the same process, or wraps a remote binder in DataStoreProxy. The
 * descriptor string used in the constructor, asInterface and every enforceInterface call must be
 * identical for this matching to work.
 */
package jp.co.sydatra.base.ebook.hybookdb.datastore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

public abstract class DataStoreStub extends Binder
        implements IDataStore
{
    /**
     * attachInterface records this object under the descriptor, so a later queryLocalInterface
     * with the same string in this process returns it and callers skip parceling entirely.
     */
    public DataStoreStub()
    {
        attachInterface(this, "jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
    }

    /**
     * A null binder gives null. A binder from this process whose registered interface is an
     * IDataStore is returned as is, so calls are plain method calls. Any other binder is wrapped
     * in a DataStoreProxy, which turns calls into transactions. The instanceof check keeps a local
     * interface of some other type from being cast.
     */
    public static IDataStore asInterface(IBinder binder)
    {
        IDataStore dataStore;
        if (binder == null)
        {
            dataStore = null;
        }
        else
        {
            IInterface localInterface = binder.queryLocalInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
            dataStore = localInterface != null && localInterface instanceof IDataStore ? (IDataStore) localInterface : new DataStoreProxy(binder);
        }
        return dataStore;
    }

    /**
     * The stub object itself is the binder handed to other processes.
     */
    public IBinder asBinder()
    {
        return this;
    }

    /**
     * Transaction codes 1 to 22 each map to one IDataStore method. Every case follows the same
     * steps: enforce the token, read the arguments, call the method, write the no-exception
     * header, then write the result. The reader of the reply must expect the header before the
     * result. A handled code returns true.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        boolean handled = true;
        switch (code)
        {
            case 1:
            {
                // enforceInterface checks the token at the head of the request against the
                // descriptor and throws SecurityException on a mismatch, before any argument is
                // read or any method runs.
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                List filePaths = getFilePaths(data.readInt());
                reply.writeNoException();
                // writeStringList writes a length of -1 for a null list, so the reader gets null
                // rather than an empty list.
                reply.writeStringList(filePaths);
                break;
            }
            case 2:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                Reading reading = getReadingInfo2(data.readInt());
                reply.writeNoException();
                // A nullable Parcelable result is sent as an int flag: 1 followed by the object's
                // fields, or 0 alone. For example, a null Reading leaves the reply holding only
                // the header and a 0, so the reader must check the flag before unparceling.
                if (reading != null)
                {
                    reply.writeInt(1);
                    // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the
                    // object as being written as a return value.
                    reading.writeToParcel(reply, 1);
                    break;
                }
                reply.writeInt(0);
                break;
            }
            case 3:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                List annotations = getAnnotationList(data.readInt());
                reply.writeNoException();
                // writeTypedList writes the element count and then each element's fields, or -1
                // for a null list.
                reply.writeTypedList(annotations);
                break;
            }
            case 4:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                List bookmarks = getBookmarkList(data.readInt());
                reply.writeNoException();
                reply.writeTypedList(bookmarks);
                break;
            }
            case 5:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                Book book = getBookInformation2(data.readInt());
                reply.writeNoException();
                if (book != null)
                {
                    reply.writeInt(1);
                    book.writeToParcel(reply, 1);
                    break;
                }
                reply.writeInt(0);
                break;
            }
            case 6:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                List thumbnails = getLeftMenuThumbnailList(data.readInt());
                reply.writeNoException();
                reply.writeTypedList(thumbnails);
                break;
            }
            case 7:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // Incoming nullable Parcelables use the same flag encoding. A 0 passes null to the
                // method without reading any further bytes.
                boolean result = registReadingInfo2(data.readInt() != 0 ? (Reading) Reading.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                // Boolean results cross the boundary as int 1 for true and 0 for false.
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 8:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // Java evaluates arguments left to right, so the request must hold an int, a
                // String, an int and a String in exactly that order. If the two ints were written
                // in swapped order, the values would land on the wrong parameters without any
                // error.
                boolean result = updateAnnotation2(data.readInt(), data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 9:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // The id is read as an int and the font size as a double. The sender must write
                // the same types in the same order, or every later read is misaligned.
                boolean result = updateFontSize2(data.readInt(), data.readDouble());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 10:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = updateLastIndex2(data.readInt(), data.readLong());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 11:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = updateLastDateTime2(data.readInt(), data.readLong());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 12:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = updateLastTurning2(data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 13:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = registAnnotation2(data.readInt() != 0 ? (Annotation) Annotation.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 14:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // Unlike the boolean cases, the int result from registAnnotationBase2 is written
                // back unchanged.
                int result = registAnnotationBase2(data.readInt() != 0 ? (Annotation) Annotation.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case 15:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = deleteAnnotation2(data.readInt());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 16:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = registBookmark2(data.readInt() != 0 ? (Annotation) Annotation.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 17:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                int result = registBookmarkBase2(data.readInt() != 0 ? (Annotation) Annotation.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                reply.writeInt(result);
                break;
            }
            case 18:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = deleteBookmark2(data.readInt());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 19:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // The request carries only the interface token, with no arguments after it.
                boolean result = updateSmartBookShelf();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 20:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                boolean result = updateBookShelfSort();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            }
            case 21:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                List authors = getAuthorList(data.readInt());
                reply.writeNoException();
                reply.writeTypedList(authors);
                break;
            }
            case 22:
            {
                data.enforceInterface("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                // writeString can also carry null, so a missing title id reaches the caller as
                // null.
                String titleId = getTitleId2(data.readInt());
                reply.writeNoException();
                reply.writeString(titleId);
                break;
            }
            // INTERFACE_TRANSACTION: reply with the interface descriptor
            case 1598968902:
                reply.writeString("jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore");
                break;
            default:
                // Codes not listed here go to Binder's own handling, which returns false for codes
                // it does not know.
                handled = super.onTransact(code, data, reply, flags);
                break;
        }
        return handled;
    }
}
