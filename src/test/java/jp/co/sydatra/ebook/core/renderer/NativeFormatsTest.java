package jp.co.sydatra.ebook.core.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.sydatra.base.ebook.view.page.EpubViewerTest;
import jp.co.sydatra.base.ebook.view.page.reader.ZipBookReader;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.view.RenderListener;

/**
 * A book with no known entry, and a PDF, get no renderer; an EPUB's layout tells the view where to
 * go once its page count is done. (A broken EPUB and a ".book", whose engine can't be had, are
 * reported to the viewer in PageViewTest.)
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

	/**
	 * The page count's notice reaches the view after the page laid out, in either order: it names
	 * the place laid out, so a reopened book stays on the page the reader left.
	 */
	@Test
	public void anEpubLaidOutAtAPlaceTellsTheViewThatPlace() throws Exception {
		File book = EpubViewerTest.writeEpub(new File(tmp.getRoot(), "harbour.epub"));
		Renderer renderer = RendererFactory.createRenderer(new ZipBookReader(book.getPath(), tmp.newFolder().getPath()) {
		}, true);
		long[] told = { -1 };
		renderer.setViewCallback((RenderListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RenderListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("onPageChanged")) {
						told[0] = (Integer) args[0];
					}
					return null;
				}));
		int page = renderer.reflow(RenderSettings.create(new Rect(0, 0, 320, 470), 535, 1f, 0, false, null, null, 0, 2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, page);
		assertEquals(page, renderer.pageAtCharIndex(told[0]));
	}
}
