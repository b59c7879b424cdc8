/*
 * Registers a product from the cloud after stopping synchronization, as a plain AsyncTask rather
 * than a SequentialExecutorTask. doInBackground stops the sync manager, polls the application's
 * syncing flag, then calls CloudSync.registBookFromCloud with the product id. onPostExecute calls
 * the host listener's onFinish when a listener is set.
 */
package jp.co.sydatra.base.ebook.net.app;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybooksync.CloudSync;

final class RegistBookFromCloudTask extends AsyncTask {
    final LoginTaskLauncher host;
    final String productId;

    RegistBookFromCloudTask(LoginTaskLauncher host, String productId) {
        this.host = host;
        this.productId = productId;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return registBook();
    }

    private Boolean registBook() {
        EbookApplication.getSyncManager().stopSync();
        // Wait up to 30 seconds while a sync is still running.
        int i = 0;
        while (true) {
            // Sixty polls of 500 ms each give the 30-second limit; after that, registration goes
            // ahead even if syncing is still true.
            if (i >= 60) {
                break;
            }
            if (!EbookApplication.getInstance().syncing) {
                break;
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
            i++;
        }
        CloudSync cloudSync = new CloudSync();
        return cloudSync.registBookFromCloud(this.productId, "");
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        result.booleanValue();
        // onFinish is called after success and failure alike; the Boolean result is not passed to
        // it.
        if (this.host.listener != null) {
            ServiceCallback serviceCallback = this.host.listener;
            result.booleanValue();
            serviceCallback.onFinish();
        }
    }
}
