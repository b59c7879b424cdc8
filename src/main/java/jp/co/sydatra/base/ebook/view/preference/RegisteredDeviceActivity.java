/*
 * Lists the account's registered devices and lets the user unregister one. onCreate sets the
 * layout and calls loadRegisteredMachines, which shows a spinner and then either reports a network
 * error or asks LoginService for the list with a callback. The static helpers fill the list view,
 * confirm a removal and start UnregisterMachineTask. One progress dialog is reused across loads
 * and removals.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.EncryptedPropertyStore;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

public class RegisteredDeviceActivity extends Activity {
	/**
	 * Machine id of this device, read once when the activity instance is constructed.
	 */
	final String deviceId = EncryptedPropertyStore.getMachineId();

	final void loadRegisteredMachines() {
		showProgress(getString(StringIds.process_get_registered_machines_info));

		if (!NetworkUtil.isNetworkAvailable()) {
			dismissProgress();

			showError(getString(StringIds.error_network));
		} else {
			new LoginService().getRegisteredMachines(new RegisteredDeviceLoadCallback(this));
		}
	}

	/**
	 * Plain alert whose only button, OK, just dismisses it.
	 */
	final void showError(final String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(StringIds.ok, null).create();
		dialog.show();
	}

	static void showMachineList(RegisteredDeviceActivity activity, ArrayList list) {
		ListView listView = (ListView) activity.findViewById(ViewIds.preference_device_management_list);
		listView.setAdapter(new RegisteredDeviceAdapter(activity, activity, list));
		listView.setOnItemClickListener(new DeviceItemClickListener(activity));
	}

	/**
	 * The machine name fills the formatted message; OK unregisters through
	 * DeviceUnregisterConfirmListener, and Cancel only closes.
	 */
	static void confirmClearMachine(RegisteredDeviceActivity activity, RegisteredMachine machine) {
		new AlertDialog.Builder(activity)
				.setMessage(activity.getString(StringIds.preference_device_clear_message, machine.getMachineName()))
				.setPositiveButton(StringIds.ok, new DeviceUnregisterConfirmListener(activity, machine))
				.setNegativeButton(StringIds.cancel, null).create().show();
	}

	private ProgressDialog progressDialog;

	final void dismissProgress() {
		if (progressDialog != null) progressDialog.dismiss();
	}

	/**
	 * The dialog is created on first use; later calls dismiss the shown one before changing its
	 * message and showing it again, so only one spinner exists.
	 */
	final void showProgress(final String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		} else {
			progressDialog.dismiss();
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * The machine id is the task's only argument; without a network only an error alert appears.
	 */
	static void clearMachine(RegisteredDeviceActivity activity, RegisteredMachine machine) {
		if (NetworkUtil.isNetworkAvailable()) {
			new UnregisterMachineTask(activity).execute(new String[] { machine.getMachineId() });
		} else {
			activity.showError(activity.getString(StringIds.error_network));
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.preference_device_management);

		loadRegisteredMachines();
	}
}
