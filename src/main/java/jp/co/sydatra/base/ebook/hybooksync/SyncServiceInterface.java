/*
 * Calls a client can make on the sync service across the binder. SyncServiceProxy sends each one
 * as a transaction and SyncServiceStub receives it, so every method may throw RemoteException.
 */
package jp.co.sydatra.base.ebook.hybooksync;

import android.os.IInterface;
import android.os.RemoteException;

public interface SyncServiceInterface extends IInterface {

	public void setCurrentActivity(int activity) throws RemoteException;

	public void setSyncReady(int syncType) throws RemoteException;

	public int putTask(int syncType) throws RemoteException;

	public void setStopReady(boolean ready) throws RemoteException;

	public void cancel() throws RemoteException;

	public int getStatus() throws RemoteException;

}
