/*
 * Wraps a bound IDataStore service so that callers get plain return values. Each method forwards
 * to one service call when remoteService is set and otherwise returns a default of -1, null or
 * false. A RemoteException is swallowed and gives the same default. ServiceConnectionWrapper sets
 * remoteService when the binding connects and clears it when it disconnects. The public connection
 * and bindIntent fields are not read in this class.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.ViewerTurning;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.hybookdb.datastore.IDataStore;

public final class RemoteDataStoreClient
{
  /**
   * Package-private so that ServiceConnectionWrapper can assign it. It is null before the service
   * connects and after it disconnects.
   */
  IDataStore remoteService;
  public ServiceConnection connection = null;
  public Intent bindIntent = null;

  /**
   * Forwards to registBookmarkBase2 and returns -1 when the service is unbound or the call fails.
   */
  public final int addAnnotation(Annotation paramAnnotation)
  {
    int i = -1;
    if (this.remoteService != null)
    {
      try
      {
        i = this.remoteService.registBookmarkBase2(paramAnnotation);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return i;
  }

  public final Book getBook(int paramInt)
  {
    Book localBook = null;
    if (this.remoteService != null)
    {
      try
      {
        localBook = this.remoteService.getBookInformation2(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return localBook;
  }

  /**
   * Requests getLeftMenuThumbnailList with the fixed argument 4 and casts the result to ArrayList.
   * Only RemoteException is caught.
   */
  public final ArrayList getBooks()
  {
    ArrayList localArrayList = null;
    if (this.remoteService != null)
    {
      try
      {
        localArrayList = (ArrayList)this.remoteService.getLeftMenuThumbnailList(4);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return localArrayList;
  }

  public final ArrayList getReadings(int paramInt)
  {
    ArrayList localArrayList = null;
    if (this.remoteService != null)
    {
      try
      {
        localArrayList = (ArrayList)this.remoteService.getAnnotationList(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return localArrayList;
  }

  public final ArrayList getBookmarks(int paramInt)
  {
    ArrayList localArrayList = null;
    if (this.remoteService != null)
    {
      try
      {
        localArrayList = (ArrayList)this.remoteService.getBookmarkList(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return localArrayList;
  }

  public final Reading getReading(int paramInt)
  {
    Reading localReading = null;
    if (this.remoteService != null)
    {
      try
      {
        localReading = this.remoteService.getReadingInfo2(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return localReading;
  }

  /**
   * Forwards to updateFontSize2.
   */
  public final boolean setDoubleProperty(int paramInt, double paramDouble)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.updateFontSize2(paramInt, paramDouble);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  /**
   * Forwards to updateLastDateTime2.
   */
  public final boolean setLongOption(int paramInt, long paramLong)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.updateLastDateTime2(paramInt, paramLong);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  /**
   * Forwards to updateLastIndex2.
   */
  public final boolean setLongProperty(int paramInt, long paramLong)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.updateLastIndex2(paramInt, paramLong);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  /**
   * Only the turning's code is sent; a null turning throws NullPointerException, which is not
   * caught.
   */
  public final boolean setReadingData(int paramInt, ViewerTurning paramViewerTurning)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.updateLastTurning2(paramInt, paramViewerTurning.code);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  public final boolean setStringProperty(int paramInt1, String paramString1, int paramInt2, String paramString2)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.updateAnnotation2(paramInt1, paramString1, paramInt2, paramString2);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  /**
   * Forwards to registAnnotationBase2 and returns -1 when the service is unbound or the call
   * fails.
   */
  public final int updateAnnotation(Annotation paramAnnotation)
  {
    int i = -1;
    if (this.remoteService != null)
    {
      try
      {
        i = this.remoteService.registAnnotationBase2(paramAnnotation);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return i;
  }

  public final boolean deleteAnnotation(int paramInt)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.deleteAnnotation2(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }

  public final boolean deleteBookmark(int paramInt)
  {
    boolean bool = false;
    if (this.remoteService != null)
    {
      try
      {
        bool = this.remoteService.deleteBookmark2(paramInt);
      }
      catch (RemoteException localRemoteException)
      {
      }
    }
    return bool;
  }
}
