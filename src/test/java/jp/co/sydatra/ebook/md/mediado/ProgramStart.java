package jp.co.sydatra.ebook.md.mediado;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): mvn -Dtest=ProgramStart [-Dstart.uri=hybookmd://...|file://...] test
 * starts LauncherActivity as the launcher does (or with the given URI) and writes each screen the
 * app goes through under target/screens/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

	@Test
	public void start() {
		String uri = System.getProperty("start.uri", "");
		Intent intent = uri.length() == 0 ? AppHost.launcherIntent() : AppHost.viewIntent(uri);
		AppHost host = new AppHost("start");
		host.start(intent, 8);
		for (int i = 0; i < host.screens.size(); i++) {
			System.out.println("screen " + (i + 1) + ": " + host.screens.get(i).getClass().getName());
			System.out.print(AppHost.visibleText(host.screens.get(i)));
		}
	}
}
