package jp.co.sydatra.ebook.md.mediado.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The launcher's MAIN intent reaches RootActivity, which checks the storage, the database and the
 * preinstall and then offers Login and Guest: Guest opens the library, Login the login choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRootTest {

	@Test
	public void launcherReachesRootWhoseButtonsOpenLibraryAndLogin() {
		AppHost.coldStart();
		AppHost host = new AppHost("launcher");
		Activity root = host.start(AppHost.launcherIntent(), 2);
		assertEquals(RootActivity.class, root.getClass());
		assertEquals(View.VISIBLE, root.findViewById(R.id.layout_buttons).getVisibility());

		root.findViewById(R.id.button_guest).performClick();
		Intent library = shadowOf(root).getNextStartedActivity();
		assertEquals(LibraryActivity.class.getName(), library.getComponent().getClassName());

		root.findViewById(R.id.button_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(root).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1001, login.requestCode);
	}
}
