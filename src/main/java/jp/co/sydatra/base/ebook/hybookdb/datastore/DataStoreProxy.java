/*
 * Sends each IDataStore call to a data store binder in another process and decodes its reply. A
 * request starts with the interface token from request, then carries an id or a nullable record
 * plus any extra values; the helpers callBoolean, callInt, callTypedList and callNullable pass it
 * to call, which blocks for the reply and rethrows any remote exception, then read one typed
 * result and recycle both parcels. Codes run 1 to 22 in declaration order and must match what
 * DataStoreStub.onTransact switches on.
 */
package jp.co.sydatra.base.ebook.hybookdb.datastore;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;

/**
 * Client side of IDataStore for a binder in another process: writes each call in the order
 * DataStoreStub.onTransact reads it, under the same transaction codes, and reads the reply back.
 */
final class DataStoreProxy implements IDataStore
{
    /**
     * Written first into every request by request; the receiving binder compares it with its own
     * descriptor.
     */
    private static final String DESCRIPTOR = "jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore";
    private final IBinder remote;

    DataStoreProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    /** Sends code with the arguments already in data and returns the checked reply. */
    private Parcel call(int code, Parcel data, Parcel reply) throws RemoteException
    {
        remote.transact(code, data, reply, 0);
        // Throws any exception the remote method wrote into the reply, so results are read only
        // after a successful call; the reply's exception header must be consumed before its
        // values.
        reply.readException();
        return reply;
    }

    private static Parcel request()
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Sends a presence flag of 1 followed by the record, or just 0 for null, so a null record can
     * cross the binder.
     */
    private static void writeNullable(Parcel data, Parcelable value)
    {
        if (value != null) {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * A nonzero reply means true. Both parcels are recycled in finally even when call throws, so
     * data belongs to this helper once passed in.
     */
    private boolean callBoolean(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try {
            return call(code, data, reply).readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private int callInt(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try {
            return call(code, data, reply).readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * The request holds only the id; the reply is a typed list built with creator, so each caller
     * chooses the element type.
     */
    private List callTypedList(int code, int id, Parcelable.Creator creator) throws RemoteException
    {
        Parcel data = request();
        data.writeInt(id);
        Parcel reply = Parcel.obtain();
        try {
            return call(code, data, reply).createTypedArrayList(creator);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private Parcelable callNullable(int code, int id, Parcelable.Creator creator) throws RemoteException
    {
        Parcel data = request();
        data.writeInt(id);
        Parcel reply = Parcel.obtain();
        try {
            call(code, data, reply);
            // Reverses writeNullable: a 0 flag gives null, otherwise the creator reads one record.
            return reply.readInt() != 0 ? (Parcelable) creator.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel withId(int id)
    {
        Parcel data = request();
        data.writeInt(id);
        return data;
    }

    private static Parcel withRecord(Parcelable record)
    {
        Parcel data = request();
        writeNullable(data, record);
        return data;
    }

    public List getFilePaths(int id) throws RemoteException
    {
        Parcel data = withId(id);
        Parcel reply = Parcel.obtain();
        try {
            // The reply is a plain string list, read with createStringArrayList instead of a
            // creator.
            return call(1, data, reply).createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public Reading getReadingInfo2(int id) throws RemoteException
    {
        return (Reading) callNullable(2, id, Reading.CREATOR);
    }

    public List getAnnotationList(int id) throws RemoteException
    {
        return callTypedList(3, id, Annotation.CREATOR);
    }

    public List getBookmarkList(int id) throws RemoteException
    {
        return callTypedList(4, id, Annotation.CREATOR);
    }

    public Book getBookInformation2(int id) throws RemoteException
    {
        return (Book) callNullable(5, id, Book.CREATOR);
    }

    public List getLeftMenuThumbnailList(int id) throws RemoteException
    {
        return callTypedList(6, id, LeftMenuThumbnail.CREATOR);
    }

    public boolean registReadingInfo2(Reading reading) throws RemoteException
    {
        return callBoolean(7, withRecord(reading));
    }

    /**
     * Arguments go in the order id, text, value, extra; the receiver must read them in exactly
     * this order, as the parcel carries no names.
     */
    public boolean updateAnnotation2(int id, String text, int value, String extra) throws RemoteException
    {
        Parcel data = withId(id);
        data.writeString(text);
        data.writeInt(value);
        data.writeString(extra);
        return callBoolean(8, data);
    }

    public boolean updateFontSize2(int id, double fontSize) throws RemoteException
    {
        // For example updateFontSize2(7, 1.5) sends the token, int 7 and double 1.5 under code 9,
        // and a reply int of 1 returns true.
        Parcel data = withId(id);
        data.writeDouble(fontSize);
        return callBoolean(9, data);
    }

    public boolean updateLastIndex2(int id, long index) throws RemoteException
    {
        Parcel data = withId(id);
        data.writeLong(index);
        return callBoolean(10, data);
    }

    public boolean updateLastDateTime2(int id, long dateTime) throws RemoteException
    {
        Parcel data = withId(id);
        data.writeLong(dateTime);
        return callBoolean(11, data);
    }

    public boolean updateLastTurning2(int id, int turningCode) throws RemoteException
    {
        Parcel data = withId(id);
        data.writeInt(turningCode);
        return callBoolean(12, data);
    }

    public boolean registAnnotation2(Annotation annotation) throws RemoteException
    {
        return callBoolean(13, withRecord(annotation));
    }

    /**
     * Same record layout as registAnnotation2 but under code 14, and the reply is read as an int
     * instead of a flag.
     */
    public int registAnnotationBase2(Annotation annotation) throws RemoteException
    {
        return callInt(14, withRecord(annotation));
    }

    public boolean deleteAnnotation2(int id) throws RemoteException
    {
        return callBoolean(15, withId(id));
    }

    public boolean registBookmark2(Annotation annotation) throws RemoteException
    {
        return callBoolean(16, withRecord(annotation));
    }

    public int registBookmarkBase2(Annotation annotation) throws RemoteException
    {
        return callInt(17, withRecord(annotation));
    }

    public boolean deleteBookmark2(int id) throws RemoteException
    {
        return callBoolean(18, withId(id));
    }

    public boolean updateSmartBookShelf() throws RemoteException
    {
        // No arguments: the request carries only the interface token.
        return callBoolean(19, request());
    }

    public boolean updateBookShelfSort() throws RemoteException
    {
        return callBoolean(20, request());
    }

    public List getAuthorList(int id) throws RemoteException
    {
        return callTypedList(21, id, Author.CREATOR);
    }

    public String getTitleId2(int id) throws RemoteException
    {
        Parcel data = withId(id);
        Parcel reply = Parcel.obtain();
        try {
            // readString can give null if the remote side wrote a null string.
            return call(22, data, reply).readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
