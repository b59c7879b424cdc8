/*
 * Checks that the register-request mail screen reports a network error when there is no
 * connection. The test clears the active network on Robolectric's ConnectivityManager shadow,
 * builds the activity with the register extra, and fills in an address. It then taps send and
 * compares the latest alert dialog's message with the error_network string.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The register-request mail screen: with no network, sending shows the network error.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMailActivityTest {

	@Test
	public void sendingWithoutNetworkShowsTheNetworkError() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active NetworkInfo is how the shadowed ConnectivityManager reports that no
		// connection exists. It is set before the activity is built, so any check the screen makes
		// already sees the device offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(app, SendMailActivity.class).putExtra("request_register", true);
		SendMailActivity activity = Robolectric.buildActivity(SendMailActivity.class, intent).setup().get();

		((EditText) activity.findViewById(R.id.editTextMail)).setText("reader@example.com");
		activity.findViewById(R.id.buttonSend).performClick();

		// getLatestAlertDialog returns the last AlertDialog shown in this test, so the assert
		// reads the dialog that the send click raised.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.error_network), shadowOf(dialog).getMessage().toString());
	}
}
