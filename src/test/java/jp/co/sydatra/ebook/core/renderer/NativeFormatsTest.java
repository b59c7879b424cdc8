package jp.co.sydatra.ebook.core.renderer;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.view.page.reader.ZipBookReader;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

/**
 * A book with no known entry, and a PDF, get no renderer. (A broken EPUB and a ".book", whose engine
 * can't be had, are reported to the viewer in PageViewTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class NativeFormatsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setContext() {
		CoreUtils.setAppContext(RuntimeEnvironment.getApplication());
	}

	private HBReader book(String... entries) throws Exception {
		File zip = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : entries) {
				out.putNextEntry(new ZipEntry(name));
				out.write(new byte[] { 1, 2, 3 });
				out.closeEntry();
			}
		}
		return new ZipBookReader(zip.getPath(), tmp.getRoot().getPath()) {
		};
	}

	@Test
	public void unknownAndPdfBooksGetNoRenderer() throws Exception {
		assertNull(RendererFactory.createRenderer(book("a.png", "b.txt"), true));
		assertNull(RendererFactory.createRenderer(book("doc.pdf"), true));
	}
}
