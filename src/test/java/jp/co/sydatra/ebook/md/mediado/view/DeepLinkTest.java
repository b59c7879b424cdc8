package jp.co.sydatra.ebook.md.mediado.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.sydatra.ebook.md.mediado.AppHost;

/**
 * The hybookmd:// links LauncherActivity parses are handed to RootActivity with the flag, the
 * program id, the download URL and the assertion code it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	private static Intent forward(String uri) {
		AppHost.coldStart();
		AppHost host = new AppHost("deeplink");
		host.start(AppHost.viewIntent(uri), 1);
		return host.next;
	}

	@Test
	public void linksReachRootWithTheirFlagsAndIds() {
		Intent download = forward("hybookmd://download/B123?title=t&assertionCode=abc");
		assertEquals(RootActivity.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getBooleanExtra("flag_download", false));
		assertEquals("B123", download.getStringExtra("program_id"));
		assertTrue(download.getStringExtra("program_url").endsWith("/download/B123"));
		assertEquals("abc", download.getStringExtra("assertion_code"));

		Intent login = forward("hybookmd://login?assertionCode=xyz");
		assertTrue(login.getBooleanExtra("flag_login", false));
		assertEquals("xyz", login.getStringExtra("assertion_code"));

		Intent sample = forward("hybookmd://sample/B9/omf1?assertionId=q");
		assertTrue(sample.getBooleanExtra("flag_sample", false));
		assertEquals("B9", sample.getStringExtra("program_id"));
		assertTrue(sample.getStringExtra("program_url").endsWith("/download/B9.epub"));
	}
}
