package jp.co.sydatra.base.ebook.hybookdb.datastore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service the viewer binds to for its book data; the binder is a LocalDataStore over the native
 * database.
 */
public class DataStore extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return new LocalDataStore(this);
    }
}
