/*
 * Draws the registered machines list, showing each machine's name and an unregister control. The
 * row whose machine ID equals the activity's deviceId is reported as disabled and its control is
 * hidden.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

final class RegisteredDeviceAdapter extends ArrayAdapter<RegisteredMachine> {
    final RegisteredDeviceActivity activity;

    public RegisteredDeviceAdapter(final RegisteredDeviceActivity activity, final Context context,
            final List<RegisteredMachine> objects) {
        super(context, 0, objects);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), LayoutIds.preference_device_management_item, null);
        }

        final RegisteredMachine obj = getItem(position);
        ((TextView) view.findViewById(ViewIds.device_name)).setText(obj.getMachineName());
        // GONE removes the control and its space on the disabled row; isEnabled decides both the
        // visibility and the clickability.
        view.findViewById(ViewIds.device_unregister).setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);

        return view;
    }

    /**
     * Example: with deviceId "A1" and rows "A1" and "B2", only "B2" is enabled and shows the
     * control. A ListView does not deliver item clicks for disabled rows.
     */
    @Override
    public boolean isEnabled(final int position) {
        final RegisteredMachine machine = getItem(position);
        return !machine.getMachineId().equals(activity.deviceId);
    }
}
