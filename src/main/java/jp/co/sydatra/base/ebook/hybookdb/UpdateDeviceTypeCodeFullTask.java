/*
 * Updates the device type code through sync to the deviceTypeCode given at construction, with
 * force. The number is forwarded uninterpreted, so sync alone decides what each code means.
 * doInBackground makes the call under NativeMethodBase.lock, and onPostExecute unboxes the Boolean
 * outcome.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateDeviceTypeCodeFullTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int deviceTypeCode;
    final boolean force;
    final BookDbListener callback;

    UpdateDeviceTypeCodeFullTask(NativeMethod4Sync sync, int priority, int deviceTypeCode, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.deviceTypeCode = deviceTypeCode;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateDeviceTypeCodeFull() {
        // Because the sibling tasks lock the same object, this broad update runs with no other
        // native call in progress.
        synchronized (NativeMethodBase.lock) {
            return sync.updateDeviceTypeCodeFull(deviceTypeCode, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateDeviceTypeCodeFull();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException on a null outcome and ClassCastException on a non-Boolean
        // one.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
