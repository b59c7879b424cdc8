/*
 * Shows a crash report screen styled like a dialog, with an alert icon and an error title.
 * onCreate reads the message and Thread string extras and the serializable Throwable extra, prints
 * the throwable's stack trace into a StringWriter, and fills three text views. The Throwable extra
 * must be present.
 */
package jp.co.sydatra.base.ebook.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;

/**
 * スタックトレースを表示するためのActivityです。
 */
public class StackTraceActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 標準ダイアログ風スタイル
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(LayoutIds.stack_trace);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				android.R.drawable.ic_dialog_alert);
		this.setTitle(StringIds.error);
		
		// インテントから値を取得
		String message = getIntent().getStringExtra("message");
		((TextView) findViewById(ViewIds.stack_trace_message)).setText(message);
		
		String thread = (String) getIntent().getStringExtra("Thread");
		((TextView) findViewById(ViewIds.stack_trace_thread)).setText(thread);
		
		Throwable t = (Throwable) getIntent().getSerializableExtra("Throwable");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// printStackTrace writes the full trace, including causes, into the in-memory writer shown
		// below.
		t.printStackTrace(pw);
		((TextView) findViewById(ViewIds.stack_trace_detail)).setText(sw
				.toString());
	}
}
