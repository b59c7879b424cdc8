/*
 * Receives the result of loading the registered machine list; only onMachineList is overridden.
 */
package jp.co.sydatra.base.ebook.view.preference;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.util.callbacks.EmptyAppCallback;

final class RegisteredDeviceLoadCallback extends EmptyAppCallback {
    final RegisteredDeviceActivity activity;

    RegisteredDeviceLoadCallback(final RegisteredDeviceActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onMachineList(final ArrayList machineList, final String message) {
        // The progress indicator is dismissed first in both outcomes. A null list means failure,
        // and message is shown as the error.
        activity.dismissProgress();
        if (machineList != null) {
            RegisteredDeviceActivity.showMachineList(activity, machineList);
        }
        else {
            activity.showError(message);
        }
    }
}
