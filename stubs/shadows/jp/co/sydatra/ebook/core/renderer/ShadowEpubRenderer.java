package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the native EPUB layout engine libepub (with libskialocal and libgnustl_shared),
 * which can't be had: a plain engine computed from the book the HBReader hands in. init reads
 * META-INF/container.xml, the OPF it names (title, creator, page progression, the spine's XHTML
 * files) and the table of contents (the EPUB 3 nav document, else the NCX). The spine's text, tags
 * dropped, is one run of characters (a paragraph ends in '\n'); parse lays it out horizontally in a
 * fixed character box drawn from the scaled text size, line by line, a new page when the page is
 * full and at each spine file, a space that ends a full line hanging past its end. render draws a
 * page's characters on white and reports each one's box, a space's or a break's too, through addText;
 * search, links (a's href) and the table of contents go by character index.
 */
@Implements(value = EpubRenderer.class, isInAndroidSdk = false)
public class ShadowEpubRenderer {
	private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");
	private static final String BLOCKS = " p div h1 h2 h3 h4 h5 h6 li br tr blockquote section article header footer hr dt dd pre table ul ol ";

	@RealObject
	private EpubRenderer real;

	private float density = 1;
	private String title = "";
	private String author = "";
	private int initialBinding = 1;
	private final StringBuilder text = new StringBuilder();
	private final Set<Integer> spineStarts = new HashSet<Integer>();
	/** "path" and "path#id" of the spine files, to the character index where they start. */
	private final Map<String, Integer> targets = new HashMap<String, Integer>();
	/** Each link: start, end (exclusive) and its target, a URL or a "path#id" in the book. */
	private final List<int[]> linkRanges = new ArrayList<int[]>();
	private final List<String> linkTargets = new ArrayList<String>();
	private final List<String> tocTitles = new ArrayList<String>();
	private final List<String> tocTargets = new ArrayList<String>();
	private Typeface typeface = Typeface.DEFAULT;
	private Layout layout;
	private int binding;

	/** One laid-out text: the page starts, and each character's place (row << 16 | column). */
	private static final class Layout {
		int width, height, box, lineHeight, margin;
		int[] place;
		final List<Integer> pageStarts = new ArrayList<Integer>();

		int left(int i) {
			return margin + (place[i] & 0xffff) * box;
		}

		int top(int i) {
			return margin + (place[i] >>> 16) * lineHeight;
		}

		int pageEnd(int page, int length) {
			return page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : length;
		}
	}

	@Implementation
	protected static boolean canInit(HBReader reader) {
		return reader.getEntries().contains("META-INF/container.xml");
	}

	@Implementation
	protected void init(HBReader reader, float density) {
		this.density = density;
		String opfPath = null;
		for (Tag t : scan(read(reader, "META-INF/container.xml"))) {
			if ("rootfile".equals(t.name) && opfPath == null) {
				opfPath = t.attr("full-path");
			}
		}
		if (opfPath == null) {
			throw new IllegalStateException("libepub stand-in: no rootfile in META-INF/container.xml");
		}
		Map<String, String> hrefs = new HashMap<String, String>();
		List<String> spine = new ArrayList<String>();
		String nav = null, ncx = null, field = null;
		List<Tag> opf = scan(read(reader, opfPath));
		for (Tag t : opf) {
			if ("item".equals(t.name)) {
				String href = resolve(opfPath, t.attr("href"));
				hrefs.put(t.attr("id"), href);
				if ((" " + t.attr("properties") + " ").contains(" nav ")) {
					nav = href;
				}
			} else if ("spine".equals(t.name) && !t.end) {
				ncx = t.attr("toc");
				initialBinding = "rtl".equals(t.attr("page-progression-direction")) ? 2 : 1;
			} else if ("itemref".equals(t.name)) {
				spine.add(t.attr("idref"));
			} else if (("dc:title".equals(t.name) || "dc:creator".equals(t.name)) && !t.end) {
				field = t.name;
			} else if (t.name == null && field != null) {
				if ("dc:title".equals(field) && title.length() == 0) {
					title = t.text.trim();
				} else if ("dc:creator".equals(field) && author.length() == 0) {
					author = t.text.trim();
				}
				field = null;
			}
		}
		for (String id : spine) {
			String path = hrefs.get(id);
			if (path != null) {
				addSpineFile(path, read(reader, path));
			}
		}
		if (nav != null) {
			readToc(nav, read(reader, nav), "a", "href");
		} else if (ncx != null && hrefs.get(ncx) != null) {
			readToc(hrefs.get(ncx), read(reader, hrefs.get(ncx)), "text", null);
		}
	}

	/** The spine file's body text, tags dropped and white space folded; its ids and links noted. */
	private void addSpineFile(String path, String xhtml) {
		spineStarts.add(text.length());
		targets.put(path, text.length());
		boolean body = false;
		int skip = 0;
		int linkStart = -1;
		String linkTarget = null;
		for (Tag t : scan(xhtml)) {
			if (t.name == null) {
				if (body && skip == 0) {
					String folded = t.text.replaceAll("\\s+", " ");
					if (text.length() == 0 || text.charAt(text.length() - 1) == '\n' || text.charAt(text.length() - 1) == ' ') {
						folded = folded.replaceFirst("^ ", "");
					}
					text.append(folded);
				}
				continue;
			}
			String name = t.name.toLowerCase();
			if ("body".equals(name)) {
				body = !t.end;
			} else if ("script".equals(name) || "style".equals(name)) {
				skip += t.end ? -1 : t.empty ? 0 : 1;
			} else if (BLOCKS.contains(" " + name + " ")) {
				endParagraph();
			}
			if (!t.end && t.attr("id") != null) {
				targets.put(path + "#" + t.attr("id"), text.length());
			}
			if ("a".equals(name) && !t.end && t.attr("href") != null) {
				linkStart = text.length();
				linkTarget = t.attr("href").contains("://") ? t.attr("href") : resolve(path, t.attr("href"));
			} else if ("a".equals(name) && t.end && linkTarget != null) {
				linkRanges.add(new int[] { linkStart, text.length() });
				linkTargets.add(linkTarget);
				linkTarget = null;
			}
		}
		endParagraph();
	}

	private void endParagraph() {
		int last = text.length() - 1;
		if (last >= 0 && text.charAt(last) == ' ') {
			text.setLength(last--);
		}
		if (last >= 0 && text.charAt(last) != '\n') {
			text.append('\n');
		}
	}

	/** Table of contents entries: the text of each entry tag, and the target its link names. */
	private void readToc(String path, String xml, String entryTag, String hrefAttribute) {
		String target = null;
		boolean inEntry = false;
		boolean inToc = hrefAttribute == null;
		StringBuilder entry = new StringBuilder();
		for (Tag t : scan(xml)) {
			if ("nav".equals(t.name)) {
				inToc = !t.end && (t.attr("epub:type") == null || t.attr("epub:type").contains("toc"));
			} else if ("content".equals(t.name) && target == null && entry.length() > 0) {
				// NCX: the label comes first, then <content src>.
				tocTitles.add(entry.toString().trim());
				tocTargets.add(resolve(path, t.attr("src")));
				entry.setLength(0);
			} else if (entryTag.equals(t.name) && inToc) {
				inEntry = !t.end;
				if (!t.end) {
					entry.setLength(0);
					target = hrefAttribute == null ? null : resolve(path, t.attr(hrefAttribute));
				} else if (target != null) {
					tocTitles.add(entry.toString().trim());
					tocTargets.add(target);
					target = null;
				}
			} else if (t.name == null && inEntry) {
				entry.append(t.text.replaceAll("\\s+", " "));
			}
		}
	}

	@Implementation
	protected boolean isOMF() {
		return false;
	}

	@Implementation
	protected boolean isComic() {
		return false;
	}

	@Implementation
	protected boolean isForceBinding() {
		return false;
	}

	@Implementation
	protected int getInitialBinding() {
		return initialBinding;
	}

	@Implementation
	protected int getBinding() {
		return binding == 0 ? initialBinding : binding;
	}

	@Implementation
	protected String getBookTitle() {
		return title;
	}

	@Implementation
	protected String getBookAuthor() {
		return author;
	}

	@Implementation
	protected void loadFontFromFontStream(ResettableInputStream stream, String familyName, boolean isDefault) {
		if (isDefault) {
			return;
		}
		// The primary font draws the text; a font that can't be read leaves the default one.
		try (Closeable closing = stream::close) {
			ByteBuffer bytes = ByteBuffer.allocate(stream.length());
			while (bytes.hasRemaining() && stream.read(bytes) > 0) {
			}
			File file = File.createTempFile("epubfont", ".ttf");
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(bytes.array(), 0, bytes.position());
			}
			typeface = Typeface.createFromFile(file);
			file.delete();
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
	}

	@Implementation
	protected int parse(int width, int height, float scale, int binding, long charPosition, int gap, boolean vertical) {
		this.binding = binding;
		layout = layOut(width, height, scale, gap);
		return 0;
	}

	/** Lines of fixed boxes; a word that does not fit the rest of a line starts the next, a space stays on its line. */
	private Layout layOut(int width, int height, float scale, int gap) {
		Layout l = new Layout();
		l.width = Math.max(1, width);
		l.height = Math.max(1, height);
		l.box = Math.max(4, Math.round(16 * density * scale));
		l.lineHeight = l.box + l.box / 4;
		l.margin = Math.round(8 * density * Math.max(1, gap));
		int columns = Math.max(1, (l.width - 2 * l.margin) / l.box);
		int rows = Math.max(1, (l.height - 2 * l.margin) / l.lineHeight);
		int length = text.length();
		l.place = new int[length];
		l.pageStarts.add(0);
		int row = 0, column = 0;
		for (int i = 0; i < length; i++) {
			if (i > 0 && spineStarts.contains(i) && (row > 0 || column > 0)) {
				row = rows;
			}
			char c = text.charAt(i);
			if (c != ' ' && c != '\n' && column > 0 && (i == 0 || text.charAt(i - 1) == ' ')) {
				int word = 0;
				while (i + word < length && text.charAt(i + word) != ' ' && text.charAt(i + word) != '\n') {
					word++;
				}
				if (column + word > columns && word <= columns) {
					row++;
					column = 0;
				}
			}
			if (column >= columns && c != ' ') {
				row++;
				column = 0;
			}
			if (row >= rows) {
				l.pageStarts.add(i);
				row = 0;
				column = 0;
			}
			if (c == '\n') {
				l.place[i] = row << 16 | column;
				row++;
				column = 0;
			} else {
				l.place[i] = row << 16 | column++;
			}
		}
		return l;
	}

	@Implementation
	protected int getPageCount() {
		return layout == null ? 0 : layout.pageStarts.size();
	}

	@Implementation
	protected long getMainCharacterCount() {
		return text.length();
	}

	@Implementation
	protected int getPageAtCharIndex(long charIndex) {
		if (layout == null) {
			return -1;
		}
		int page = 0;
		while (page + 1 < layout.pageStarts.size() && layout.pageStarts.get(page + 1) <= charIndex) {
			page++;
		}
		return page;
	}

	@Implementation
	protected long getCharIndexAtPage(int page) {
		if (layout == null || page < 0) {
			return 0;
		}
		return layout.pageStarts.get(Math.min(page, layout.pageStarts.size() - 1));
	}

	@Implementation
	protected int[] getPageSize(int page) {
		return new int[] { layout.width, layout.height };
	}

	@Implementation
	protected int[] getOriginalSize(int page) {
		return getPageSize(page);
	}

	@Implementation
	protected int getSpread(int page) {
		return 0;
	}

	@Implementation
	protected String getSpineProperties(int page) {
		return "";
	}

	@Implementation
	protected boolean readyToRender(int page) {
		return true;
	}

	@Implementation
	protected void getIndexList() {
		for (int i = 0; i < tocTitles.size(); i++) {
			Integer at = targets.get(tocTargets.get(i));
			if (at != null) {
				real.addEpisode(tocTitles.get(i), at);
			}
		}
	}

	@Implementation
	protected void render(Bitmap bitmap, int page) {
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.scale(bitmap.getWidth() / (float) layout.width, bitmap.getHeight() / (float) layout.height);
		draw(canvas, layout, page, true);
	}

	/** Draws the page's characters, each centred in its box; report: each one's box, a break's too, goes to addText. */
	private void draw(Canvas canvas, Layout l, int page, boolean report) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTypeface(typeface);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(l.box * 0.85f);
		int end = l.pageEnd(page, text.length());
		for (int i = l.pageStarts.get(page); i < end; i++) {
			int left = l.left(i), top = l.top(i);
			if (text.charAt(i) != '\n') {
				canvas.drawText(text, i, i + 1, left + l.box / 2f, top + l.box * 0.8f, paint);
			}
			if (report) {
				real.addText(text.charAt(i), 0, i, left, top, left + l.box, top + l.box, false);
			}
		}
	}

	@Implementation
	protected void renderThumbnail(Bitmap bitmap, int[] size) {
		// The first page as laid out for the view, or at the thumbnail's size before any layout.
		Layout l = layout != null ? layout : layOut(bitmap.getWidth(), bitmap.getHeight(), 1, 1);
		float scale = Math.min(bitmap.getWidth() / (float) l.width, bitmap.getHeight() / (float) l.height);
		size[0] = Math.max(1, Math.round(l.width * scale));
		size[1] = Math.max(1, Math.round(l.height * scale));
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, size[0], size[1]);
		canvas.drawColor(Color.WHITE);
		canvas.scale(scale, scale);
		draw(canvas, l, 0, false);
	}

	@Implementation
	protected long search(String query, int page) {
		return text.indexOf(query, (int) getCharIndexAtPage(page));
	}

	@Implementation
	protected long next(String query, int page) {
		if (page + 1 >= getPageCount()) {
			return -1;
		}
		return text.indexOf(query, (int) getCharIndexAtPage(page + 1));
	}

	@Implementation
	protected long prev(String query, int page) {
		int start = (int) getCharIndexAtPage(page);
		return start == 0 ? -1 : text.lastIndexOf(query, start - 1);
	}

	@Implementation
	protected boolean touchToPage(int page, int x, int y) {
		return tapToPage(page, x, y);
	}

	/** A link under the point: each of its characters' boxes on the page, then its target. */
	@Implementation
	protected boolean tapToPage(int page, int x, int y) {
		if (layout == null || page >= getPageCount()) {
			return false;
		}
		int end = layout.pageEnd(page, text.length());
		for (int i = layout.pageStarts.get(page); i < end; i++) {
			int left = layout.left(i), top = layout.top(i);
			if (x < left || x >= left + layout.box || y < top || y >= top + layout.box) {
				continue;
			}
			for (int k = 0; k < linkRanges.size(); k++) {
				int[] range = linkRanges.get(k);
				if (range[0] <= i && i < range[1]) {
					for (int j = Math.max(range[0], layout.pageStarts.get(page)); j < Math.min(range[1], end); j++) {
						real.addAnchorRect(layout.left(j), layout.top(j), layout.left(j) + layout.box, layout.top(j) + layout.box);
					}
					real.addAnchorResultUrl(linkTargets.get(k));
					return true;
				}
			}
			return false;
		}
		return false;
	}

	@Implementation
	protected int getPageAtUrl(String url) {
		Integer at = targets.get(url);
		return at == null ? -1 : getPageAtCharIndex(at);
	}

	@Implementation
	protected void close() {
		layout = null;
	}

	private static String read(HBReader reader, String path) {
		ByteBuffer bytes = reader.getByteBuffer(path);
		if (bytes == null) {
			throw new IllegalStateException("libepub stand-in: no entry " + path);
		}
		return new String(bytes.array(), bytes.arrayOffset(), bytes.limit(), StandardCharsets.UTF_8);
	}

	/** The href as a path in the archive, against the file that names it ("#id" kept). */
	private static String resolve(String from, String href) {
		if (href == null) {
			return null;
		}
		try {
			href = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String base = href.startsWith("#") ? from : from.substring(0, from.lastIndexOf('/') + 1) + href;
		String fragment = href.startsWith("#") ? href : "";
		List<String> parts = new ArrayList<String>();
		for (String part : base.split("/")) {
			if ("..".equals(part) && !parts.isEmpty()) {
				parts.remove(parts.size() - 1);
			} else if (!".".equals(part) && !part.isEmpty()) {
				parts.add(part);
			}
		}
		return String.join("/", parts) + fragment;
	}

	/** One piece of an XML file: a tag (name, attributes) or, with name null, text. */
	private static final class Tag {
		String name;
		boolean end;
		boolean empty;
		String text;
		final Map<String, String> attributes = new HashMap<String, String>();

		String attr(String key) {
			return attributes.get(key);
		}
	}

	/** The file's tags and text in order; comments, declarations and processing instructions left out. */
	private static List<Tag> scan(String xml) {
		List<Tag> tags = new ArrayList<Tag>();
		int i = 0;
		while (i < xml.length()) {
			int open = xml.indexOf('<', i);
			if (open != i) {
				Tag t = new Tag();
				t.text = entities(xml.substring(i, open < 0 ? xml.length() : open));
				tags.add(t);
				if (open < 0) {
					break;
				}
			}
			if (xml.startsWith("<!--", open)) {
				int close = xml.indexOf("-->", open);
				i = close < 0 ? xml.length() : close + 3;
			} else if (xml.startsWith("<![CDATA[", open)) {
				int close = xml.indexOf("]]>", open);
				close = close < 0 ? xml.length() : close;
				Tag t = new Tag();
				t.text = xml.substring(open + 9, close);
				tags.add(t);
				i = close + 3;
			} else {
				int close = open;
				for (char quote = 0; close < xml.length() && (quote != 0 || xml.charAt(close) != '>'); close++) {
					char c = xml.charAt(close);
					quote = quote == 0 ? (c == '"' || c == '\'' ? c : 0) : (c == quote ? 0 : quote);
				}
				String inside = xml.substring(open + 1, close);
				i = close + 1;
				if (inside.startsWith("?") || inside.startsWith("!")) {
					continue;
				}
				Tag t = new Tag();
				t.end = inside.startsWith("/");
				t.empty = inside.endsWith("/");
				Matcher name = Pattern.compile("[^\\s/>]+").matcher(inside);
				t.name = name.find() ? name.group() : "";
				Matcher a = ATTRIBUTE.matcher(inside);
				while (a.find()) {
					t.attributes.put(a.group(1), entities(a.group(3) != null ? a.group(3) : a.group(4)));
				}
				tags.add(t);
			}
		}
		return tags;
	}

	private static String entities(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder out = new StringBuilder();
		Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
		int last = 0;
		while (m.find()) {
			out.append(s, last, m.start());
			String e = m.group(1);
			out.append(e.startsWith("#x") ? new String(Character.toChars(Integer.parseInt(e.substring(2), 16)))
					: e.startsWith("#") ? new String(Character.toChars(Integer.parseInt(e.substring(1))))
					: "amp".equals(e) ? "&" : "lt".equals(e) ? "<" : "gt".equals(e) ? ">" : "quot".equals(e) ? "\""
					: "apos".equals(e) ? "'" : "\u00a0");
			last = m.end();
		}
		return out.append(s.substring(last)).toString();
	}
}
