/*
 * Connects Android binding callbacks to a RemoteDataStoreClient. On connect, it converts the
 * binder with DataStoreStub.asInterface and stores it in the client. On disconnect, it clears it.
 * In both cases it then passes the callback on to an optional delegate. The client is updated
 * before the delegate runs, so the delegate already sees the new state.
 */
package jp.co.sydatra.base.ebook.hybookdb.database;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jp.co.sydatra.base.ebook.hybookdb.datastore.DataStoreStub;

public final class ServiceConnectionWrapper
  implements ServiceConnection
{
  final RemoteDataStoreClient client;
  final ServiceConnection delegate;

  public ServiceConnectionWrapper(RemoteDataStoreClient paramRemoteDataStoreClient, ServiceConnection paramServiceConnection)
  {
    this.client = paramRemoteDataStoreClient;
    this.delegate = paramServiceConnection;
  }

  @Override
  public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    this.client.remoteService = DataStoreStub.asInterface(paramIBinder);
    if (this.delegate != null)
      this.delegate.onServiceConnected(paramComponentName, paramIBinder);
  }

  @Override
  public final void onServiceDisconnected(ComponentName paramComponentName)
  {
    this.client.remoteService = null;
    if (this.delegate != null)
      this.delegate.onServiceDisconnected(paramComponentName);
  }
}
