package jp.co.sydatra.base.ebook.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.ViewIds;

/**
 * The crash screen shows the message, the thread name and the stack trace that the crash
 * notification's intent carries (the extras util.CrashReporter puts).
 */
@RunWith(RobolectricTestRunner.class)
public class StackTraceActivityTest {

	@Test
	public void showsTheCrashOfTheIntent() {
		Throwable crash = new IllegalStateException("shelf lost");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StackTraceActivity.class);
		intent.putExtra("message", "The app stopped");
		intent.putExtra("Thread", "main");
		intent.putExtra("Throwable", crash);

		StackTraceActivity activity = Robolectric.buildActivity(StackTraceActivity.class, intent).setup().get();

		assertEquals("The app stopped", ((TextView) activity.findViewById(ViewIds.stack_trace_message)).getText().toString());
		assertEquals("main", ((TextView) activity.findViewById(ViewIds.stack_trace_thread)).getText().toString());
		String detail = ((TextView) activity.findViewById(ViewIds.stack_trace_detail)).getText().toString();
		assertTrue(detail, detail.startsWith("java.lang.IllegalStateException: shelf lost"));
		assertTrue(detail, detail.contains("StackTraceActivityTest.showsTheCrashOfTheIntent"));
		assertEquals(activity.getString(jp.co.sydatra.base.ebook.StringIds.error), activity.getTitle().toString());
	}
}
