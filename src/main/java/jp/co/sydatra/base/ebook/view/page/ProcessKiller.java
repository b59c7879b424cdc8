/*
 * Runnable that ends the app by killing the current process, found through its own process id.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Process;

final class ProcessKiller
implements Runnable
{
	final ViewerActivity activity;

	ProcessKiller(ViewerActivity paramViewerActivity)
	{
		this.activity = paramViewerActivity;
	}

	@Override
	public final void run()
	{
		Process.killProcess(Process.myPid());
	}
}
