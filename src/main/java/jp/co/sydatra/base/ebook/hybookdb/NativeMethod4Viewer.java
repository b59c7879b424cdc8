/*
 * Exposes the viewer's native operations on annotations, bookmarks, reading info, book details,
 * file paths and thumbnails to Java callers through public overloads that take a listener. Each
 * overload chooses one of two paths: with a null listener it calls the package-private native
 * method directly while holding NativeMethodBase.lock and returns that result. Otherwise it builds
 * the matching task from this instance and AppExecutors.DB_QUERY, starts it with execute, and
 * returns a fixed placeholder. Because each native call here is wrapped in the shared lock, viewer
 * calls are serialized with NativeMethodBase and with the task classes that lock on the same
 * object.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.AppExecutors;
import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * These ProGuard keep annotations stop the class and its public members from being renamed or
 * removed when the app is shrunk.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethod4Viewer {

    /**
     * Package-private native entry points. The public overloads below add locking and the optional
     * listener; any direct call from elsewhere in the package has to hold NativeMethodBase.lock
     * itself to stay serialized.
     */
    final native boolean     deleteAnnotation(int id);
    final native boolean     deleteBookmark(int id);
    final native Object      getAnnotationArray(int id);
    final native Object      getAuthorArray(int id);
    final native Object      getBookInformation(int id);
    final native Object      getBookmarkArray(int id);
    final native Object      getFilePath(int id);
    final native Object      getLeftMenuThumbnailArray(int id);
    final native Object      getReadingInfo(int id);
    final native boolean     isFileExist(String path);
    final native boolean     registAnnotation(Object record);
    final native int         registAnnotationBase(Object record);
    final native boolean     registBookmark(Object record);
    final native int         registBookmarkBase(Object record);
    final native boolean     registReadingInfo(Object record);
    final native boolean     updateAnnotation(int id, String text, int kind, String color);
    final native boolean     updateFontSize(int id, double fontSize);
    final native boolean     updateLastDateTime(int id, long dateTime);
    final native boolean     updateLastIndex(int id, long index);
    final native boolean     updateLastTurning(int id, int turning);
	
	public native int ErrCode();

    /**
     * Makes one updateAnnotation call with fixed arguments under the lock. The native Boolean is
     * discarded, and ret is never reassigned, so the method returns its initial value whatever the
     * call did.
     */
    public String RunAtTestMethod()
    {
        String ret = "";
        synchronized (NativeMethodBase.lock) {
            updateAnnotation(1, "てすと", 1, "#ffffff");
        }
        return ret;
    }



    //listener付き
    public boolean deleteAnnotation(int id, HybookDbListener listener)
    {
        boolean ret = false;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.deleteAnnotation(id);
            }
        }else {
            new DeleteAnnotationTask2( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }

    public boolean deleteBookmark(int id, HybookDbListener listener)
    {
        // Uses the same two paths as deleteAnnotation. The listener branch returns true as a
        // placeholder while DeleteBookmarkTask has not yet run.
        boolean ret = false;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.deleteBookmark(id);
            }
        }else {
            new DeleteBookmarkTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }


    public Object getAnnotationArray(int id, HybookDbListener listener)
    {
        // Only the null-listener path returns real data. After GetAnnotationArrayTask2 is started,
        // the method returns null, so a null return cannot be told apart from an empty native
        // result.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getAnnotationArray(id);
            }
        }else {
            new GetAnnotationArrayTask2( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }

    public Object getAuthorArray(int id, HybookDbListener listener)
    {
        // Follows the getter pattern: it returns the native array under the lock, or null right
        // after starting GetAuthorArrayTask.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getAuthorArray(id);
            }
        }else {
            new GetAuthorArrayTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }

    /**
     * Unlike the other overloads, this one takes a BookEventListener, which is passed to
     * GetBookInformationTask2; with a listener it returns null.
     */
    public Object getBookInformation(int id, BookEventListener listener)
    {
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getBookInformation(id);
            }
        }else {
            new GetBookInformationTask2( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }
    public Object getBookmarkArray(int id, HybookDbListener listener)
    {
        // Uses the getter pattern: it returns the synchronous result, or null once
        // GetBookmarkArrayTask is started.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getBookmarkArray(id);
            }
        }else {
            new GetBookmarkArrayTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }
    public Object getFilePath(int id, HybookDbListener listener)
    {
        // Uses the getter pattern: it returns the synchronous result, or null once GetFilePathTask
        // is started.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getFilePath(id);
            }
        }else {
            new GetFilePathTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }
    public Object getLeftMenuThumbnailArray(int id, HybookDbListener listener)
    {
        // Uses the getter pattern: it returns the synchronous result, or null once
        // GetLeftMenuThumbnailArrayTask is started.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getLeftMenuThumbnailArray(id);
            }
        }else {
            new GetLeftMenuThumbnailArrayTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }
    public Object getReadingInfo(int id, HybookDbListener listener)
    {
        // Uses the getter pattern: it returns the synchronous result, or null once
        // GetReadingInfoTask is started.
        Object ret = null;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.getReadingInfo(id);
            }
        }else {
            new GetReadingInfoTask( this, AppExecutors.DB_QUERY, id, listener).execute(new Void[0]);
            ret = null;
        }
        return ret;
    }
    public boolean isFileExist(String path, HybookDbListener listener)
    {
        // In the listener branch the placeholder is false, the same value a missing file gives on
        // the synchronous path. With a listener, false does not mean the file is absent.
        boolean ret = false;
        if( listener == null){
            synchronized (NativeMethodBase.lock) {
                ret = this.isFileExist(path);
            }
        }else {
            new IsFileExistTask( this, AppExecutors.DB_QUERY, path, listener).execute(new Void[0]);
            ret = false;
        }
        return ret;
    }

    public boolean registAnnotation(Object record, HybookDbListener listener)
    {
        // With a listener, it returns true once RegistAnnotationTask2 is started, before the
        // record is stored.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.registAnnotation(record);
            }
        }else {
            new RegistAnnotationTask2( this, AppExecutors.DB_QUERY, record, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }

    public int registAnnotationBase(Object record, HybookDbListener listener)
    {
        // -1 is the placeholder here. The synchronous path returns whatever int the native
        // registAnnotationBase gives, and the listener path always returns -1 after starting
        // RegistAnnotationBaseTask.
        int ret = -1;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.registAnnotationBase(record);
            }
        }else {
            new RegistAnnotationBaseTask( this, AppExecutors.DB_QUERY, record, listener).execute(new Void[0]);
            ret = -1;
        }
        return ret;
    }

    public boolean registBookmark(Object record, HybookDbListener listener)
    {
        // Same as registAnnotation: true in the listener branch only means RegistBookmarkTask was
        // started.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.registBookmark(record);
            }
        }else {
            new RegistBookmarkTask( this, AppExecutors.DB_QUERY, record, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }

    public int registBookmarkBase(Object record, HybookDbListener listener)
    {
        // ret starts at -1 and the listener branch never reassigns it, so after starting
        // RegistBookmarkBaseTask this method returns -1, like registAnnotationBase.
        int ret = -1;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.registBookmarkBase(record);
            }
        }else {
            new RegistBookmarkBaseTask( this, AppExecutors.DB_QUERY, record, listener).execute(new Void[0]);
        }
        return ret;
    }

    public boolean registReadingInfo(Object record, HybookDbListener listener)
    {
        // With a listener, it returns true after starting RegistReadingInfoTask2, before the
        // native write.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.registReadingInfo(record);
            }
        }else {
            new RegistReadingInfoTask2( this, AppExecutors.DB_QUERY, record, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }

    public boolean updateAnnotation(int id, String text, int kind, String color, HybookDbListener listener)
    {
        // Passes all four annotation fields through unchanged on both paths. The listener path
        // returns true as a placeholder.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.updateAnnotation(id, text, kind, color);
            }
        }else {
            new UpdateAnnotationTask2( this, AppExecutors.DB_QUERY, id, text, kind, color, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }
    public boolean updateFontSize(int id, double fontSize, HybookDbListener listener)
    {
        // Gives the synchronous native result, or true after starting UpdateFontSizeTask.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.updateFontSize(id, fontSize);
            }
        }else {
            new UpdateFontSizeTask( this, AppExecutors.DB_QUERY, id, fontSize, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }
    public boolean updateLastDateTime(int id, long dateTime, HybookDbListener listener)
    {
        // Gives the synchronous native result, or true after starting UpdateLastDateTimeTask.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.updateLastDateTime(id, dateTime);
            }
        }else {
            new UpdateLastDateTimeTask( this, AppExecutors.DB_QUERY, id, dateTime, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }
    public boolean updateLastIndex(int id, long index, HybookDbListener listener)
    {
        // Gives the synchronous native result, or true after starting UpdateLastIndexTask.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.updateLastIndex(id, index);
            }
        }else {
            new UpdateLastIndexTask( this, AppExecutors.DB_QUERY, id, index, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }
    public boolean updateLastTurning(int id, int turning, HybookDbListener listener)
    {
        // Gives the synchronous native result, or true after starting UpdateLastTurningTask.
        boolean ret = false;
        if( listener == null) {
            synchronized (NativeMethodBase.lock) {
                ret = this.updateLastTurning(id, turning);
            }
        }else {
            new UpdateLastTurningTask( this, AppExecutors.DB_QUERY, id, turning, listener).execute(new Void[0]);
            ret = true;
        }
        return ret;
    }

}
