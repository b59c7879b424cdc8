/*
 * Forwards a tap on a registered-device row to RegisteredDeviceActivity's unregister confirmation
 * for that machine.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final RegisteredDeviceActivity activity;

    DeviceItemClickListener(final RegisteredDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The list's items must be RegisteredMachine objects, or this cast fails.
        final RegisteredMachine machine = (RegisteredMachine) parent.getItemAtPosition(position);
        RegisteredDeviceActivity.confirmClearMachine(activity, machine);
    }
}
