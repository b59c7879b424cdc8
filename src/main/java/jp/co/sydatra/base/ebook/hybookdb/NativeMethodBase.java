/*
 * Wraps the library-level native operations (init, finalize, terminate, config load, path and
 * thumbnail maintenance, lock flag) and owns the static lock that every native call in this
 * package synchronizes on. Each public overload takes an isAsync flag. When isAsync is false, it
 * calls the matching private or package-private native method while holding lock and returns its
 * result. When isAsync is true, the lifecycle methods construct a task with AppExecutors.DB_QUERY
 * instead, and the other methods skip the native call and return their default value.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.AppExecutors;
import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * ProGuard keep annotations preserve this class and its public members, including the static lock
 * other classes use, during shrinking.
 */
@Keep
@KeepPublicClassMembers
public class NativeMethodBase {


    //native
    final native void      nativeMethodINIT();
    
    public native int ErrCode();
    

    final native void      nativeMethodInitWithDBPath(String str);
    final native void      nativeMethodTARMINATE();
    final native void      DBConfigLoad();

    final native void      nativeMethodFINL();

    /**
     * These private natives can be reached only through the isAsync overloads below, so calls to
     * them always happen inside the lock.
     */
    private  native boolean   getLibraryIsLocked();
    private  native void      setLibraryIsLocked(boolean locked);
    private  native boolean   addPresetSmartBookShelf(String shelf);
    private  native boolean   replaceAttributePathAll(String oldPath, String newPath);
    private  native boolean   convertUnencrypt();
    private  native boolean   DBUpdateAll();
    private  native boolean   updateThumbnailStatus4Downloading();
    private  native Object    getUpdateTargetThumbnailPathAndDataUpdate();
    private  native boolean   updateThumbnailSize(String path, int width, int height);
    private  native boolean   deleteSampleRecord();
    private  native boolean   restoreEncryptedPath();


    //----- for Java ------

    // ネイティブ呼び出しを直列化するための共有ロック
    static final Object lock = new Object();

    //native 以外の Java 側の実装

    public boolean addPresetSmartBookShelf(String shelf, boolean isAsync)
    {

        // The default is false. It is also what comes back when isAsync is true, because only the
        // synchronous branch calls native code.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.addPresetSmartBookShelf(shelf);
            }
        }

        return ret;
    }

    public boolean replaceAttributePathAll(boolean isAsync, String oldPath, String newPath){

        // With isAsync true, no path replacement happens and false is returned.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.replaceAttributePathAll(oldPath, newPath);
            }
        }

        return ret;
    }

    public boolean convertUnencrypt( boolean isAsync)
    {
        // Returns false without any native call when isAsync is true.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.convertUnencrypt();
            }
        }

        return ret;
    }


    public boolean DBUpdateAll(boolean isAsync)
    {

        // Returns false without any native call when isAsync is true.
        boolean ret = false;
        if(!isAsync) {
            synchronized (lock) {
                ret = this.DBUpdateAll();
            }
        }

        return ret;
    }

    public boolean updateThumbnailStatus4Downloading(boolean isAsync)
    {
        // Returns false without any native call when isAsync is true.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.updateThumbnailStatus4Downloading();
            }
        }

        return ret;
    }

    public Object getUpdateTargetThumbnailPathAndDataUpdate(boolean isAsync)
    {
        // null is the default, and it is also what comes back when isAsync is true.
        Object ret = null;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.getUpdateTargetThumbnailPathAndDataUpdate();
            }
        }

        return ret;
    }

    public boolean updateThumbnailSize(String path, int width, int height, boolean isAsync)
    {
        // The width and height go to native code unchanged. With isAsync true, false is returned
        // and nothing is updated.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.updateThumbnailSize(path, width, height);
            }
        }

        return ret;
    }

    public boolean deleteSampleRecord(boolean isAsync)
    {
        // Returns false without any native call when isAsync is true.
        boolean ret = false;
        if(!isAsync) {
            synchronized (lock) {
                ret = this.deleteSampleRecord();
            }
        }
        return ret;
    }

    public void nativeMethodINIT(boolean isAsync)
    {
        // The synchronous branch initializes under the lock. The asynchronous branch constructs an
        // InitTask from this instance and DB_QUERY rather than calling native code here.
        if(!isAsync) {
            synchronized (lock) {
                this.nativeMethodINIT();
            }
        } else {
            new InitTask(this, AppExecutors.DB_QUERY );
        }
    }

    public native void nativeMethodINITSync();



    public native void nativeMethodFINLSync();

    public void nativeMethodFINL(boolean isAsync) {


        // Mirrors nativeMethodINIT: it finalizes directly under the lock, or constructs a
        // FinalizeTask when isAsync is true.
        if(!isAsync) {
            synchronized (lock) {
                this.nativeMethodFINL();
            }
        } else {
            new FinalizeTask(this, AppExecutors.DB_QUERY );
        }
    }
    public native void nativeMethodInitWithDBPathSync(String str);


    public void nativeMethodInitWithDBPath(String str, boolean isAsync)
    {

        // The database path string goes straight to native code on the synchronous path, or into
        // InitWithDbPathTask on the asynchronous one.
        if(!isAsync) {
            synchronized (lock) {
                this.nativeMethodInitWithDBPath(str);
            }
        } else {
            new InitWithDbPathTask(this, AppExecutors.DB_QUERY, str );
        }

    }

    public void nativeMethodTARMINATE(boolean isAsync)
    {
        // Terminates directly under the lock, or constructs a TerminateTask when isAsync is true.
        if(!isAsync) {
            synchronized (lock) {
                this.nativeMethodTARMINATE();
            }
        } else {
            new TerminateTask(this, AppExecutors.DB_QUERY );
        }
    }


    public boolean restoreEncryptedPath(boolean isAsync)
    {
        // Returns false without any native call when isAsync is true.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.restoreEncryptedPath();
            }
        }

        return ret;
    }

    public boolean getLibraryIsLocked(boolean isAsync)
    {
        // With isAsync true, this returns false whatever the stored flag is, so only the
        // synchronous result reflects the native state.
        boolean ret = false;

        if(!isAsync) {
            synchronized (lock) {
                ret = this.getLibraryIsLocked();
            }
        }

        return ret;
    }

    public void setLibraryIsLocked(boolean locked, boolean isAsync)
    {
        // The flag is written only when isAsync is false; with isAsync true, nothing is set.
        if(!isAsync) {
            synchronized (lock) {
                this.setLibraryIsLocked(locked);
            }
        }
    }

    public void DBConfigLoad(boolean isAsync)
    {

        // Loads the configuration directly under the lock, or constructs a DbConfigLoadTask when
        // isAsync is true.
        if(!isAsync) {
            synchronized (lock) {
                this.DBConfigLoad();
            }
        } else {
            new DbConfigLoadTask(this, AppExecutors.DB_QUERY );
        }
    }


}
