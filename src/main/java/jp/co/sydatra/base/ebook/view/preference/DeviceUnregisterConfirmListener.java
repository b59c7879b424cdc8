/*
 * Dialog button listener that unregisters the stored machine through
 * RegisteredDeviceActivity.clearMachine.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

final class DeviceUnregisterConfirmListener implements DialogInterface.OnClickListener {
    final RegisteredDeviceActivity activity;
    final RegisteredMachine machine;

    DeviceUnregisterConfirmListener(final RegisteredDeviceActivity activity, final RegisteredMachine machine) {
        this.activity = activity;
        this.machine = machine;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The which argument is ignored, so any button this listener is attached to triggers the
        // unregister.
        RegisteredDeviceActivity.clearMachine(activity, machine);
    }
}
