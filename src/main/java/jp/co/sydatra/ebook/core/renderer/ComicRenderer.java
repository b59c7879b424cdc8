/*
 * Renders a comic book read through an HBReader. The constructor finds the .CTD contents file and
 * the index file it names, and flattens every episode's page records into one page array; reflow
 * then sizes the page from page 0 and allocates the per-page caches. Page images (PGD) and link
 * masks (ACD) are parsed lazily into pageDataCache and layerSets, and a failed parse leaves the
 * slot null so the next request retries while a progressive download fills in. PageDrawer
 * instances, kept in a small least-recently-used map, turn page data into drawing rectangles and
 * call back into decodeBitmap, which reuses the last bitmap when sizes match.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import lombok.SneakyThrows;

public class ComicRenderer extends BaseRenderer {
	/**
	 * Pages in reading order across all episodes; a double-size record fills two consecutive
	 * slots, the second a copy marked as the spread's continuation.
	 */
	private PageEntry[] pageEntries;
	private int episodeCount;
	private Episode[] episodes;

	private String ctdFileName;
	private String indexFileName;

	/**
	 * Indexed by page and allocated by the first reflow, so getPageData and getLayerSet need
	 * reflow to have run; a null slot means not loaded yet or the last load failed.
	 */
	private PageData[] pageDataCache;
	/**
	 * Maps page index to PageDrawer; getPageView removes and re-inserts on every access, so the
	 * first key is always the least recently used.
	 */
	private LinkedHashMap pageViewCache;

	private LayerSet[] layerSets;
	/**
	 * Bound on pageViewCache, replaced through onPageChanged.
	 */
	private int cacheSize = 2;

	/**
	 * Viewer direction from the index file: picks the default binding and which half of a
	 * double-size page is shifted into view.
	 */
	private int direction;

	/**
	 * Last decoded bitmap, decoded into again when the next image has the same size; recycle frees
	 * it.
	 */
	private Bitmap bitmap = null;
	private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private byte[] tempBuffer = new byte[16384];
	private Paint paint = new Paint();
	/**
	 * Width and height of page 0's first layer, set once by reflow; each PageDrawer fits its page
	 * into it.
	 */
	private RectF pageSize;

	/**
	 * Order matters here: the CTD supplies indexFileName, which readEntry needs before the index
	 * can be parsed, and each lookup waits up to 3000 ms on a progressive reader. A DataException
	 * with TIMEOUT becomes LOAD_TIMEOUT_ERROR, FORMAT_VERSION_UNMATCHED becomes VERSION_ERROR and
	 * every other code CONSTRUCTOR_ERROR; any other exception becomes CONSTRUCTOR_ERROR "Unknown".
	 */
	public ComicRenderer(HBReader reader, boolean progressive)
			throws RendererException {
		super(reader, progressive);

		// Filtering stays off until drawOverlay or createThumbnail sets it per draw.
		paint.setFilterBitmap(false);
		ctdFileName = null;
		try {
			ctdFileName = findEntry(this.reader, CTD_EXT, 3000);
			if (ctdFileName.length() <= 0) {
				throw new RendererException(
						RendererException.ErrorCode.CONSTRUCTOR_ERROR,
						"CTD File :" + ctdFileName);
			}
			TagData ctdTagData = TagParser.parseTagData(this.reader.getByteBuffer(ctdFileName), CD_MAGIC);
			parseCtd(ctdTagData);
			ByteBuffer idtByteBuffer = readEntry(this.reader, indexFileName, 3000);
			if (idtByteBuffer == null)
				throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "IDTData is null");
			TagData idtTagData = TagParser.parseTagData(idtByteBuffer, IT_MAGIC);
			parseIdt(idtTagData);
			pageViewCache = new LinkedHashMap(2);
			settings.setFormat("HyC");
			settings.setCurrentChapter(0);
		} catch (DataException dataEx) {
			switch (dataEx.getErrorCode()) {
				case TIMEOUT:
					throw new RendererException(RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout", dataEx);
				case FORMAT_VERSION_UNMATCHED:
					throw new RendererException(RendererException.ErrorCode.VERSION_ERROR, "Version unmatched", dataEx);
				default:
					throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "Other", dataEx);
			}
		} catch (Exception ex) {
			throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "Unknown", ex);
		}
		
	}
	
	/**
	 * Decodes an image entry into the bitmap field and returns it. On API 11+ with a previous
	 * bitmap, a bounds-only pass reads the new image's size first, and if it equals the old
	 * bitmap's the pixels are decoded into that same bitmap. The returned bitmap can therefore be
	 * overwritten by the next call, so callers draw it before decoding another image, as
	 * PageDrawer.draw does.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final Bitmap decodeBitmap(String fileName) {
		decodeOptions.inPreferredConfig = CoreUtils.getBitmapConfig();
		decodeOptions.inTempStorage = tempBuffer;
		decodeOptions.inDither = true;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		if (Build.VERSION.SDK_INT >= 11) {
			// Cleared on each call so a bitmap from an earlier, differently sized decode is not
			// reused.
			decodeOptions.inBitmap = null;
			decodeOptions.inMutable = true;
		}
		// inNativeAlloc exists only on some platform versions, so it is set by reflection and a
		// missing field is ignored.
		try {
			Class cls = BitmapFactory.Options.class;
			Field nativeAlloc = cls.getField("inNativeAlloc");
			nativeAlloc.setBoolean(decodeOptions, true);
		} catch (Exception ignored) {
		}

		// on OOM the reused bitmap is freed and decoding is retried
		for (;;) {
			try {
				ByteBuffer byteBuffer = reader.getByteBuffer(fileName);
				if (Build.VERSION.SDK_INT >= 11 && bitmap != null) {
					decodeOptions.inJustDecodeBounds = true;
					InputStream is = ByteBufferStreams
							.toInputStream(byteBuffer);
					BitmapFactory.decodeStream(is, null, decodeOptions);
					if (decodeOptions.outWidth == bitmap.getWidth() && decodeOptions.outHeight == bitmap.getHeight()) {
						decodeOptions.inSampleSize = 1;
						decodeOptions.inBitmap = bitmap;
					}
					decodeOptions.inJustDecodeBounds = false;
				}
				// A fresh stream is needed because toInputStream rewinds the buffer that the
				// bounds pass consumed.
				InputStream is = ByteBufferStreams.toInputStream(byteBuffer);
				bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
				return bitmap;
			} catch (OutOfMemoryError oom) {
				// With no bitmap to free, retrying cannot reclaim memory, so the error is
				// rethrown; otherwise the old bitmap is freed and the loop decodes into a new
				// allocation.
				if (bitmap == null) throw oom;
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	// shifts the second half of a double-size page into view
	private Point pageOffset(int pw, int ph, PageEntry page) {
		if (page.getKind() == 1) {
			int sm = page.getSpreadMode();
			int pwh = (int) (pw / 2.0f);
			if ((direction == 0 && sm == 1)
					|| (direction == 1 && sm == 2)) {
				return new Point(-pwh, 0);
			}
		}
		return new Point(0, 0);
	}

	/**
	 * Builds an sw by sh rectangle and moves the corner or centre named by pos onto (x, y).
	 * Example: RECT_AT_BOTTOM_RIGHT, x = 100, y = 50, sw = 20, sh = 10 gives dx = 80, dy = 40, so
	 * (80, 40, 100, 50). An unknown pos leaves the rectangle at the origin and ignores x and y.
	 */
	private static final Rect rectAt(int x, int y, int sw, int sh, int pos) {
		Rect r = new Rect(0, 0, sw, sh);
		int dx, dy;
		switch (pos) {
			case RECT_AT_TOP_LEFT:
				dx = -(r.left - x);
				dy = -(r.top - y);
				break;
			case RECT_AT_BOTTOM_LEFT:
				dx = -(r.left - x);
				dy = -(r.bottom - y);
				break;
			case RECT_AT_TOP_RIGHT:
				dx = -(r.right - x);
				dy = -(r.top - y);
				break;
			case RECT_AT_BOTTOM_RIGHT:
				dx = -(r.right - x);
				dy = -(r.bottom - y);
				break;
			case RECT_AT_CENTER:
				dx = -(r.centerX() - x);
				dy = -(r.centerY() - y);
				break;
			default:
				dx = 0;
				dy = 0;
				break;
		}
		r.offset(dx, dy);
		return r;
	}

	/**
	 * A double-size page keeps half the width, e.g. 2000 becomes 1000, matching the half of the
	 * image that one page entry shows.
	 */
	private Rect rectOnPage(int x, int y, int w, int h, PageEntry pageEntry) {
		if (pageEntry.getKind() == 1) {
			w = (int) (w / 2.0f);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Divides normRect's coordinates by viewRect's width and height, giving fractions of the view;
	 * viewRect's own left and top are not subtracted. Example: view 200 by 100, rect (50, 25, 150,
	 * 75) gives (0.25, 0.25, 0.75, 0.75).
	 */
	static final RectF normalizeRect(RectF viewRect, RectF normRect) {
		RectF result = new RectF(normRect);
		float vw = viewRect.width();
		float vh = viewRect.height();
		result.left /= vw;
		result.right /= vw;
		result.top /= vh;
		result.bottom /= vh;
		return result;
	}

	/**
	 * Scales normRect uniformly to the largest size that fits viewRect, centres it vertically and
	 * places it horizontally by gravity: 1 against the left edge, 2 against the right, anything
	 * else centred. Example: view (0, 0, 1000, 800) and a 500 by 500 rect give scale 1.6, so (0,
	 * 0, 800, 800) for gravity 1 and (200, 0, 1000, 800) for gravity 2.
	 */
	static final RectF fitRect(RectF viewRect, RectF normRect, int gravity) {
		RectF result = new RectF();
		float vw = viewRect.width();
		float vh = viewRect.height();
		float nw = normRect.width();
		float nh = normRect.height();
		float scale = Math.min(vw / nw, vh / nh);
		result.set(0, 0, nw * scale, nh * scale);
		switch (gravity) {
			case 1:
				result.offset(viewRect.left - result.left, viewRect.centerY()
						- result.centerY());
				break;
			case 2:
				result.offset(viewRect.right - result.right, viewRect.centerY()
						- result.centerY());
				break;
			default:
				result.offset(viewRect.centerX() - result.centerX(),
						viewRect.centerY() - result.centerY());
				break;
		}
		return result;
	}

	/**
	 * Returns the first entry whose name ends with ext, ignoring case. A non-progressive reader is
	 * scanned once and a miss throws NOTFOUND; a progressive reader is rescanned with no pause
	 * until timeout milliseconds pass, then TIMEOUT is thrown.
	 */
	private static String findEntry(HBReader reader, String ext, long timeout)
			throws DataException {
		ext = ext.toUpperCase();
		long start = SystemClock.elapsedRealtime();
		for (;;) {
			List<String> entrys = reader.getEntries();
			for (String entryName : entrys) {
				if (entryName.toUpperCase().endsWith(ext)) {
					return entryName;
				}
			}
			if (reader.isProgressive()
					&& SystemClock.elapsedRealtime() - start > timeout) {
				throw new DataException(ErrorCode.TIMEOUT, "Waiting for "
						+ ext + "...");
			}
			if (!reader.isProgressive()) {
				break;
			}
		}
		throw new DataException(ErrorCode.NOTFOUND, ext + " not found.");
	}

	/**
	 * Reads the contents tags in file order: version, index file name, title, creator, episode
	 * count, then the episode records. The version must start with "001". A missing count tag
	 * reads as 0 and is rejected like a stored 0. hasTag leaves the cursor at the episode
	 * information, and each record is read sequentially from there as an unsigned short index and
	 * two length-prefixed strings; null strings become empty.
	 */
	private void parseCtd(final TagData tagData) throws DataException {
		if (tagData == null) {
			throw new DataException(ErrorCode.CTD_VALUE_INVALID,
					"data is null");
		}
		String version = tagData.readTagString(CD_TAG_FORMAT_VERSION);
		if (!version.startsWith("001")) {
			throw new DataException(ErrorCode.FORMAT_VERSION_UNMATCHED,
					"CD_TAG_FORMAT_VERSION invalid : " + version);
		}
		indexFileName = tagData.readTagString(CD_TAG_INDEX_FILE_NAME);
		if (indexFileName == null || indexFileName.length() == 0) {
			throw new DataException(ErrorCode.CTD_VALUE_INVALID,
					"CD_TAG_INDEX_FILE_NAME invalid");
		}
		settings.setTitle(tagData.readTagString(CD_TAG_TITLE));
		settings.setAuthor(tagData.readTagString(CD_TAG_CREATOR));
		episodeCount = tagData.readTagShort(CD_TAG_EPISODE_COUNT);
		if (episodeCount == 0) {
			throw new DataException(ErrorCode.CTD_VALUE_INVALID,
					"CD_TAG_EPISODE_COUNT invalid : " + episodeCount);
		}
		episodes = new Episode[episodeCount];
		if (!tagData.hasTag(CD_TAG_EPISODE_INFORMATION)) {
			throw new DataException(ErrorCode.CTD_VALUE_INVALID,
					"CD_TAG_EPISODE_INFORMATION not found");
		}
		for (int i = 0; i < episodeCount; ++i) {
			Episode episode = new Episode();
			episode.setIndex(tagData.readUnsignedShort());
			episode.setName(tagData.readString());
			episode.setFileName(tagData.readString());
			if (episode.getName() == null) {
				episode.setName("");
			}
			if (episode.getFileName() == null) {
				episode.setFileName("");
			}
			episodes[i] = episode;
		}
	}

	/**
	 * Like findEntry, but matches the whole name ignoring case and then fetches the buffer by the
	 * requested name. DataExceptions pass through unchanged; any other exception is wrapped as
	 * UNKNOWN.
	 */
	private static ByteBuffer readEntry(final HBReader reader, String name,
										long timeout) throws DataException {
		long start = SystemClock.elapsedRealtime();
		try {
			for (;;) {
				List<String> entrys = reader.getEntries();
				for (String entryName : entrys) {
					if (entryName.equalsIgnoreCase(name)) {
						return reader.getByteBuffer(name);
					}
				}
				if (reader.isProgressive()
						&& SystemClock.elapsedRealtime() - start > timeout) {
					throw new DataException(ErrorCode.TIMEOUT, "Waiting for "
							+ name + "...");
				}
				if (!reader.isProgressive()) {
					break;
				}
			}
			throw new DataException(ErrorCode.NOTFOUND, name + " not found.");
		} catch (DataException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new DataException(ErrorCode.UNKNOWN, "exception occured", ex);
		}
	}

	/**
	 * Builds pageEntries from the index tags, whose episode count must equal the CTD's. Direction
	 * 1 selects binding 1, any other value binding 2. After hasTag positions the cursor, each
	 * episode reads a page count, frame count and flags, then that many page records. Numbering
	 * runs across episodes and a double-size record takes two indices. Example: an episode
	 * starting at page 0 with three records, the second double-size, spans pages 0 to 3, so
	 * pageEnd is 3 and lastIndex is 3.
	 */
	private void parseIdt(TagData tagData) throws DataException {

		if (tagData == null) {
			throw new DataException(ErrorCode.IDT_VALUE_INVALID,
					"data is null");
		}
		List<PageEntry> pages = new ArrayList<PageEntry>();

		int epiCount = tagData.readTagShort(IT_TAG_EPISODE_COUNT);
		if (episodeCount != epiCount) {
			throw new DataException(ErrorCode.IDT_VALUE_INVALID,
					"ctd epiCount(" + episodeCount + ") != idt epiCount("
							+ epiCount + ")");
		}
		direction = tagData.readTagShort(IT_TAG_VIEWER_DIRECTION);
		switch (direction) {
			case 0:
				settings.setBinding(2);
				break;
			case 1:
				settings.setBinding(1);
				break;
			default:
				settings.setBinding(2);
		}
		settings.setSpreadEnabled(true);
		if (!tagData.hasTag(IT_TAG_EPISODE_INFORMATION)) {
			throw new DataException(ErrorCode.IDT_VALUE_INVALID,
					"IT_TAG_EPISODE_INFORMATION not found");
		}
		String[] chapterRefs = new String[episodeCount];
		long[] chapterOffsets = new long[episodeCount];
		boolean largePage = false;
		// Absolute index of the next page; each episode's starting value becomes its chapter
		// offset.
		int page = 0;
		for (int ei = 0; ei < episodeCount; ++ei) {
			Episode episode = episodes[ei];
			int pageCount = tagData.readUnsignedShort();
			episode.setPageStart(page);
			episode.setLastIndex(pageCount);
			chapterRefs[ei] = episode.getName();
			chapterOffsets[ei] = page;
			episode.setFrameCount(tagData.readUnsignedShort());
			episode.setFlags(tagData.readUnsignedShort());

			for (int pi = 0; pi < pageCount; ++pi) {
				PageEntry pageEntry = new PageEntry();
				pageEntry.setEpisode(episode);
				pageEntry.setHidden(tagData.readUnsignedShort());
				pageEntry.setSpread(tagData.readUnsignedShort());
				if (pageEntry.getKind() == IT_KIND_DOUBLE_SIZE) {
					// 見開きページ表示設定だった場合には {見開き表示} として扱う。
					pageEntry.setSpread(IT_SPREAD_ON);
				}
				pageEntry.setImageFile(tagData.readString());
				pageEntry.setWidth(tagData.readRawInt());
				pageEntry.setHeight(tagData.readRawInt());
				pageEntry.setMaskFile(tagData.readString());
				pageEntry.setPriority(tagData.readRawInt());
				pageEntry.setSpreadFlag(tagData.readRawInt());
				// Any spread flag above SPREADFLAG_1_ON_1 marks the book landscape; hasLayerSet
				// uses the same test to decide whether a page has a link mask.
				if (pageEntry.getSpreadFlag() > SPREADFLAG_1_ON_1) {
					largePage = true;
				}
				pages.add(pageEntry);
				++page;
				if (pageEntry.getKind() == IT_KIND_DOUBLE_SIZE) {
					// The copy keeps every comic field but is marked as the spread's continuation,
					// so pageOffset shifts exactly one of the two halves.
					PageEntry pageEntry2 = new PageEntry(pageEntry);
					pageEntry2.setSpread(IT_SPREAD_ON_CONTINUE);
					pages.add(pageEntry2);
					++page;
				}
			}
			episode.setPageEnd(page - 1);
		}
		pageEntries = pages.toArray(new PageEntry[pages.size()]);
		settings.setChapters(chapterRefs, chapterOffsets);
		settings.setLandscape(largePage);
	}

	/**
	 * True when the page and, unless it is the last, the page after it are ready, so a spread
	 * starting there can be shown.
	 */
	private boolean isPairReady(int index) {
		boolean ready = isPageReady(index);
		if (index < pageEntries.length - 1) {
			ready &= isPageReady(index + 1);
		}
		return ready;
	}

	// --------- pageView ----------

	private final PageDrawer getPageView(int index) {
		// Example: cacheSize 2 and keys {3, 4}; requesting 5 evicts 3, leaving {4, 5}, and
		// requesting 4 then reorders to {5, 4}. A new drawer captures getOffset(index) at
		// creation, which is why reflow clears this map when the binding changes.
		PageDrawer pageView = (PageDrawer) pageViewCache.remove(index);
		if (pageView == null) {
			if (pageViewCache.size() >= cacheSize) {
				Object oldKey = pageViewCache.keySet().iterator().next();
				pageViewCache.remove(oldKey);
			}
			pageView = new PageDrawer(this, getPageData(index), pageSize,
					getOffset(index));
		}
		pageViewCache.put(index, pageView);
		return pageView;
	}

	/**
	 * Load failures are swallowed and null is stored, so the page is loaded again on the next
	 * call, for instance once a progressive download has delivered its file.
	 */
	private PageData getPageData(int index) {
		PageData pageData = pageDataCache[index];
		if (pageData == null) {
			try {
				pageData = loadPageData(index);
			} catch (DataException ex) {
			} catch (RuntimeException ex) {
			}
			pageDataCache[index] = pageData;
		}
		return pageData;
	}

	/**
	 * Parses the page's PGD file into per-layer rectangles and image names; returns null when the
	 * reader has no buffer for it. Each layer record has 8 skipped bytes, width, height, x and y,
	 * then an item count; each item is a type, a byte length and a payload. Only export items are
	 * decoded, as width, height, x, y, 8 skipped bytes and an image file name; other items leave
	 * null slots. Seeking to payload start plus length after every item keeps the cursor aligned
	 * whatever was read.
	 */
	private PageData loadPageData(int index) throws DataException {
		PageEntry pageEntry = pageEntries[index];
		PageData pageData = null;
		ByteBuffer pgdByteBuffer = reader.getByteBuffer(pageEntry.getImageFile());
		if (pgdByteBuffer != null) {
			TagData pgdTagData = TagParser.parseTagData(pgdByteBuffer, PAGE_MAGIC);
			if (pgdTagData == null)
				throw new DataException(ErrorCode.CTD_VALUE_INVALID, "pgdTagData is null");

			int layerCount = pgdTagData.readTagShort(PD_TAG_PAGE_LAYER_COUNT);
			// Zero layers would leave getFirstRect without a rectangle to size the page, so they
			// are rejected.
			if (layerCount <= 0) {
				throw new DataException(ErrorCode.PGD_VALUE_INVALID, "PD_TAG_PAGE_LAYER_COUNT = " + layerCount);
			}
			if (!pgdTagData.hasTag(PD_TAG_LAYER_INFORMATION)) {
				throw new DataException(ErrorCode.PGD_VALUE_INVALID, "PD_TAG_LAYER_INFORMATION not found");
			}
			Rect[] resourceRects;
			String[] imageFileNames;
			int drawableCount;
			for (int li = 0; li < layerCount; ++li) {
				pgdTagData.skip(8);
				int pw = pgdTagData.readRawInt();
				int ph = pgdTagData.readRawInt();
				Rect layerRect = rectOnPage(pgdTagData.readInt(),
						pgdTagData.readInt(), pw, ph, pageEntry);
				Point pageOffset = pageOffset(pw, ph, pageEntry);
				drawableCount = pgdTagData.readUnsignedShort();
				resourceRects = new Rect[drawableCount];
				imageFileNames = new String[drawableCount];
				for (int di = 0; di < drawableCount; ++di) {
					int type = pgdTagData.readUnsignedShort();
					boolean drawable = (type == PD_LAYER_ITEM_EXPORT);
					int length = pgdTagData.readRawInt();
					int pos = pgdTagData.position2();
					if (drawable) {
						int rw = pgdTagData.readRawInt();
						int rh = pgdTagData.readRawInt();
						int rx = pgdTagData.readInt();
						int ry = pgdTagData.readInt();
						Rect resourcePage = new Rect(rx, ry, rx + rw, ry + rh);
						// Shifting by the page offset lines the half shown by this entry up with
						// the halved layer rectangle.
						resourcePage.offset(pageOffset.x, pageOffset.y);
						pgdTagData.skip(8);
						String imageFileName = pgdTagData.readString();
						if (imageFileName.length() <= 0) {
							throw new DataException(
									ErrorCode.PGD_VALUE_INVALID,
									"imageFile is invalid");
						}
						if (pageData == null) {
							pageData = new PageData(layerCount);
						}
						resourceRects[di] = resourcePage;
						imageFileNames[di] = imageFileName;
					}
					pgdTagData.seek(pos + length);
				}
				// A page with no export items still gets a PageData, so its layer rectangle is
				// available for sizing.
				if (pageData == null) {
					pageData = new PageData(layerCount);
				}
				pageData.getRects()[li] = layerRect;
				pageData.getRectGrid()[li] = resourceRects;
				pageData.getStringGrid()[li] = imageFileNames;
			}
		}
		return pageData;
	}

	/**
	 * Turns the page's link mask into page areas, one per layer-0 link in read order. Crop bounds
	 * come from layer 0; display bounds come from the layer-1 link with the same id when there is
	 * one, otherwise from layer 0. Both go through computeScale into fractions of the page size.
	 * Returns null for pages without a layer set or with zero layers, such as the continuation
	 * half of a double-size page.
	 */
	private BookLayout.PageArea[] buildRegions(int index) {
		BookLayout.PageArea[] result = null;
		LayerSet layerSet = getLayerSet(index);
		if (layerSet != null && layerSet.getLayerCount() != 0) {
			boolean hasSecondLayer = layerSet.getLayerCount() > 1;
			LinkedHashMap layer0 = layerSet.getAreas(0);
			LinkedHashMap layer1 = hasSecondLayer ? layerSet.getAreas(1)
					: null;
			result = new BookLayout.PageArea[layer0.size()];
			int ri = 0;
			Set layer0Entries = layer0.entrySet();
			for (Object obj : layer0Entries) {
				@SuppressWarnings({ "unchecked" })
				Map.Entry<Integer, AreaEntry> item0 = (Map.Entry<Integer, AreaEntry>) obj;
				int id = item0.getKey();
				AreaEntry area0 = item0.getValue();
				RectF bounds0 = computeScale(layerSet.getRect(0),
						area0.getRect());
				BookLayout.PageArea region = new BookLayout.PageArea(id);
				region.setCropBounds(bounds0);
				if (hasSecondLayer) {
					AreaEntry area1 = (AreaEntry) layer1.get(id);
					if (area1 != null) {
						RectF bounds1 = computeScale(layerSet.getRect(1),
								area1.getRect());
						region.setBounds(bounds1);
					} else {
						region.setBounds(bounds0);
					}
				} else {
					region.setBounds(bounds0);
				}
				// Zoom mode AR_ZOOM_MODE_SPECIFIED with a positive value sets the width to 100
				// times it, e.g. value 3 gives 300; other areas keep the default width.
				if (area0.getType() == AR_ZOOM_MODE_SPECIFIED) {
					if (area0.getValue() > 0) {
						region.setWidth(100 * area0.getValue());
					}
				}
				result[ri++] = region;
			}
		}
		return result;
	}

	/**
	 * Only pages whose spread flag is above SPREADFLAG_1_ON_1 have a layer set; as with page data,
	 * a failed load leaves the slot null and is retried on the next call.
	 */
	private LayerSet getLayerSet(int index) {
		LayerSet layerSet = null;
		if (hasLayerSet(index)) {
			layerSet = layerSets[index];
			if (layerSet == null) {
				try {
					layerSet = loadLayerSet(index);
					layerSets[index] = layerSet;
				} catch (DataException ex) {
				} catch (RuntimeException ex) {
				}
			}
		}
		return layerSet;
	}

	/**
	 * Parses the page's ACD mask (magic "SDCANCH"); returns null when the reader has no buffer for
	 * it. The event number range must be present but its values are discarded. The continuation
	 * half of a double-size page gets an empty set, so links attach to the first half only.
	 * Otherwise the first layer is read where hasTag left the cursor and a second one, if its tag
	 * exists, through seekNth; later layers are not read.
	 */
	private LayerSet loadLayerSet(int index) throws DataException {
		PageEntry pageEntry = pageEntries[index];
		ByteBuffer acdByteBuffer = reader.getByteBuffer(pageEntry.getMaskFile());
		LayerSet layerSet = null;
		if (acdByteBuffer != null) {
			TagData acdTagData = TagParser.parseTagData(acdByteBuffer, "SDCANCH");
			if (acdTagData == null)
				throw new DataException(ErrorCode.ACD_VALUE_INVALID, "acdTagData is null");
			if (!acdTagData.hasTag(AD_TAG_EVENT_NUMBER_RANGE))
				throw new DataException(ErrorCode.ACD_VALUE_INVALID, "AD_TAG_EVENT_NUMBER_RANGE not found");
			// event number range start and end, not used
			acdTagData.readUnsignedShort();
			acdTagData.readUnsignedShort();
			if (!acdTagData.hasTag(AD_TAG_LAYER_INFORMATION))
				throw new DataException(ErrorCode.ACD_VALUE_INVALID, "AD_TAG_LAYER_INFORMATION not found");
			if (pageEntry.getKind() == IT_KIND_DOUBLE_SIZE && pageEntry.getSpreadMode() == IT_SPREAD_ON_CONTINUE) {
				layerSet = new LayerSet(0);
			} else {
				int layerCount = acdTagData.countTags(AD_TAG_LAYER_INFORMATION);
				layerSet = new LayerSet(layerCount);
				int linkedCount;
				{
					acdTagData.skip(8);
					int pw = acdTagData.readRawInt();
					int ph = acdTagData.readRawInt();
					Rect layerRect = rectOnPage(acdTagData.readInt(),
							acdTagData.readInt(), pw, ph, pageEntry);
					Point pageOffset = pageOffset(pw, ph, pageEntry);
					linkedCount = acdTagData.readUnsignedShort();
					Layer layer = new Layer(linkedCount);
					layer.setRect(layerRect);
					LinkedHashMap layerAreas = layer.getAreas();
					// Each link-box item holds an id, x and y relative to the layer rectangle's
					// top-left, an anchor code for rectAt, a width and height, and type and value
					// bytes; other item types are passed over through the stored length. A
					// repeated id replaces the earlier area but keeps its first position in the
					// map.
					for (int i = 0; i < linkedCount; ++i) {
						int type = acdTagData.readUnsignedShort();
						boolean linked = (type == AD_LAYER_ITEM_LINK_BOX);
						int length = acdTagData.readRawInt();
						int pos2 = acdTagData.position2();
						if (linked) {
							AreaEntry area = new AreaEntry();
							area.setId(acdTagData.readUnsignedShort());
							int x0 = acdTagData.readInt();
							int y0 = acdTagData.readInt();
							int pos = acdTagData.readUnsignedShort();
							int w = acdTagData.readRawInt();
							int h = acdTagData.readRawInt();
							Rect linkRect = rectAt(x0 + layerRect.left, y0
									+ layerRect.top, w, h, pos);
							linkRect.offset(pageOffset.x, pageOffset.y);
							area.setRect(linkRect);
							area.setType(acdTagData.readByte());
							area.setValue(acdTagData.readByte());
							layerAreas.put(area.getId(), area);
						}
						acdTagData.seek(pos2 + length);
					}
					layerSet.setLayer(0, layer);
				}

				// seekNth counts from 0, so 1 selects the second layer information tag.
				if (acdTagData.seekNth(AD_TAG_LAYER_INFORMATION, 1)) {
					acdTagData.skip(8);
					int pw = acdTagData.readRawInt();
					int ph = acdTagData.readRawInt();
					Rect layerRect = rectOnPage(acdTagData.readInt(),
							acdTagData.readInt(), pw, ph, pageEntry);
					Point pageOffset = pageOffset(pw, ph,
							pageEntry);
					linkedCount = acdTagData.readUnsignedShort();
					Layer layer = new Layer(linkedCount);
					layer.setRect(layerRect);
					LinkedHashMap layerAreas = layer.getAreas();
					for (int i = 0; i < linkedCount; ++i) {
						int type = acdTagData.readUnsignedShort();
						boolean linked = (type == AD_LAYER_ITEM_LINK_BOX);
						int length = acdTagData.readRawInt();
						int pos2 = acdTagData.position2();
						if (linked) {
							AreaEntry area = new AreaEntry();
							area.setId(acdTagData.readUnsignedShort());
							int x0 = acdTagData.readInt();
							int y0 = acdTagData.readInt();
							int pos = acdTagData.readUnsignedShort();
							int w = acdTagData.readRawInt();
							int h = acdTagData.readRawInt();
							Rect linkRect = rectAt(x0 + layerRect.left, y0
									+ layerRect.top, w, h, pos);
							linkRect.offset(pageOffset.x, pageOffset.y);
							area.setRect(linkRect);
							area.setType(acdTagData.readByte());
							area.setValue(acdTagData.readByte());
							layerAreas.put(area.getId(), area);
						}
						acdTagData.seek(pos2 + length);
					}
					layerSet.setLayer(1, layer);
				}
			}
		}
		return layerSet;
	}

	private boolean hasLayerSet(int index) {
		if (index >= 0 && index < pageEntries.length) {
			return pageEntries[index].spreadFlag > SPREADFLAG_1_ON_1;
		}
		return false;
	}

	/**
	 * Returns the page index for the requested offset. Only the first call, while the caches are
	 * unallocated, parses: a non-progressive reader has every page and mask loaded up front, while
	 * a progressive one polls page 0 up to 50 times 100 ms apart, about 5 seconds, before failing
	 * with LOAD_TIMEOUT_ERROR. The page size comes from page 0's first layer and must be non-zero.
	 * Page offsets are the identity 0 to n-1. SneakyThrows lets the checked RendererException
	 * escape without a throws clause.
	 */
	@SneakyThrows
	@Override
	public int reflow(RenderSettings rs) {
		long offset = rs.getOffset();
		Rect bounds = rs.getBounds();
		// The binding the reader chose (the form's, handed on as the margin, as the other
		// renderers read it) replaces the book's own; 0 keeps the book's. The cached page drawers
		// placed their pages toward the old binding, so they are dropped when it changes.
		if (rs.getMargin() != 0 && rs.getMargin() != settings.getBinding()) {
			settings.setBinding(rs.getMargin());
			pageViewCache.clear();
		}
		int pageOffset = pageAtCharIndex(offset);
		if (layerSets == null || pageDataCache == null) {
			layerSets = new LayerSet[pageEntries.length];
			pageDataCache = new PageData[pageEntries.length];
			PageData pageData = null;
			boolean progressive = reader.isProgressive();
			try {
				if (!progressive) {
					for (int i = 0; i < pageEntries.length; ++i) {
						getPageData(i);
						getLayerSet(i);
					}
				}
				pageData = getPageData(0);
				for (int i = 0; i < 50; ++i) {
					pageData = getPageData(0);
					if (pageData != null)
						break;
					if (!progressive)
						break;
					SystemClock.sleep(100);
				}
				if (pageData == null) {
					if (progressive)
						throw new RendererException(RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "pgd was not downloaded while 5sec.");
					else
						throw new RendererException(RendererException.ErrorCode.UNKNOWN, "pgd was broken?");

				}
				if (reader.isProgressive()) {
					// A spread that has not finished downloading falls back to page 0, whose data
					// the loop above has loaded.
					if (!isPairReady(pageOffset))
						pageOffset = 0;
				}
				Rect pageRect = pageData.getFirstRect();
				pageSize = new RectF(0, 0, pageRect.width(), pageRect.height());
			} catch (RendererException dataEx) {
				throw dataEx;
			} catch (Exception ex) {
				throw new RendererException(RendererException.ErrorCode.UNKNOWN, "exception occured", ex);
			}
			if (pageSize.width() == 0 || pageSize.height() == 0) {
				throw new RendererException(RendererException.ErrorCode.PARSE_CONTENT_ERROR, "all layer size = 0");
			}

			float sh = pageSize.height();
			float sw = pageSize.width();
			float scale = Math.min(bounds.width(), bounds.height());
			settings.setPageSize((int) sw, (int) sh);
			int pageCount = pageEntries.length;
			long[] oo = new long[pageCount];
			for (int i = 0; i < pageCount; ++i) {
				oo[i] = i;
			}
			settings.setPageOffsets(oo);
			settings.setTotalPages(1);
			// A progressive book starts at page 2 until isPageReady resets it once the reader is
			// no longer progressive.
			settings.setStartPage(progressive ? 2 : 0);
		}
		return pageOffset;
	}

	/**
	 * Loads page 0 directly, bypassing the caches, and draws it into a bitmap shrunk to keep its
	 * aspect ratio. Example: a 1000 by 1500 first layer and a 200 by 200 request give scale 0.1333
	 * and a 133 by 200 thumbnail. The drawer gets the page rectangle as its page size and gravity
	 * 0, so the page fills the bitmap. Any failure returns null.
	 */
	@Override
	public Bitmap createThumbnail(int pw, int ph) {
		Bitmap result = null;
		try {
			PageData pageData = loadPageData(0);
			if (pageData != null) {
				Rect pageRect = pageData.getFirstRect();
				float scale = Math.min(pw / (float) pageRect.width(), ph / (float) pageRect.height());
				pw = Math.round(scale * pageRect.width());
				ph = Math.round(scale * pageRect.height());
				Bitmap thumbnail = CoreUtils.createBitmapSafe(pw, ph,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(thumbnail);
				PageDrawer pageView = new PageDrawer(this, pageData, new RectF(pageData.getFirstRect()), 0);
				paint.setFilterBitmap(true);
				pageView.draw(canvas, new RectF(0, 0, pw, ph), paint);
				result = thumbnail;
			}
		} catch (Exception ignored) {
		}
		return result;
	}

	/**
	 * Zoomイベント用のBoundsを算出
	 */
	protected final RectF computeScale(final Rect overlayRect,
									   final Rect targetRect) {
		// Fits the overlay rectangle into the settings' page size, keeping its aspect ratio and
		// centring it, applies the same scale about the origin and the same offset to targetRect,
		// then divides by the page size to give fractions. Example: page 1000 by 1500, overlay
		// 2000 by 2000 gives scale 0.5 and offset (0, 250); target (200, 200, 600, 600) becomes
		// (100, 350, 300, 550), then (0.1, 0.233, 0.3, 0.367).
		RectF result = new RectF(targetRect);

		// 合わせこみ用のページ矩形を作成
		float pw = settings.getPageWidth();
		float ph = settings.getPageHeight();

		float sx = pw / overlayRect.width();
		float sy = ph / overlayRect.height();

		// アスペクト比維持したscale
		float scale = Math.min(sx, sy);

		float x = overlayRect.width() * scale;
		float y = overlayRect.height() * scale;

		result.left *= scale;
		result.top *= scale;
		result.right *= scale;
		result.bottom *= scale;

		float offset_x = (pw - x) / 2.0f;
		float offset_y = (ph - y) / 2.0f;

		result.offset(offset_x, offset_y);

		result.left /= pw;
		result.top /= ph;
		result.right /= pw;
		result.bottom /= ph;

		return result;
	}

	// --------- others ----------
	@Override
	public void release() {
		layerSets = null;
		pageDataCache = null;
		ctdFileName = null;
		indexFileName = null;
		episodes = null;
		pageEntries = null;
		tempBuffer = null;
		super.release();
	}

	@Override
	public void drawOverlay(Canvas canvas, RectF bounds, boolean filter,
							int pageOffset) {
		// Draws through the page's cached drawer with the caller's filtering choice; the clipped
		// dark grey fill is the branch for no drawer.
		PageDrawer pageView = getPageView(pageOffset);
		if (pageView != null) {
			paint.setFilterBitmap(filter);
			pageView.draw(canvas, bounds, paint);
		} else {
			canvas.save();
			canvas.clipRect(bounds);
			canvas.drawColor(Color.DKGRAY);
			canvas.restore();
		}
	}

	@Override
	public boolean isPageReady(int index) {
		// For a progressive reader a page is ready once its PGD parses, every image file it names
		// is in the reader's entry list, and its link mask, if it has one, parses too. A
		// non-progressive reader is always ready; if the start page reflow set is still 2, it is
		// reset to 0 and onPageChanged(0) is posted to the main thread, which happens once because
		// of the reset.
		boolean ready = true;
		if (reader.isProgressive()) {
			PageData pageData = getPageData(index);
			if (pageData != null) {
				List<String> entries = reader.getEntries();
				int layerCount = pageData.getLayerCount();
				for (int gi = 0; gi < layerCount; ++gi) {
					String[] strings = pageData.getStrings(gi);
					for (String s : strings) {
						if (!entries.contains(s)) {
							ready = false;
							break;
						}
					}
				}
				if (ready) {
					if (hasLayerSet(index)) {
						LayerSet layerSet = getLayerSet(index);
						if (layerSet == null) {
							ready = false;
						}
					}
				}
			} else {
				ready = false;
			}
		} else {
			if (settings.getStartPage() == 2) {
				settings.setStartPage(0);
				CoreUtils.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						pageListener.onPageChanged(0);
					}
				});
			}
		}
		return ready;
	}

	@Override
	public boolean setColorMode(int mode) {
		super.setColorMode(mode);
		// Mode 1 installs ColorFilters filter 1 and mode 2 filter 4 on the shared paint; any other
		// mode removes the filter. The method reports true for every mode.
		switch (mode) {
			case 1:
				paint.setColorFilter(ColorFilters
						.createColorFilter(1));
				break;
			case 2:
				paint.setColorFilter(ColorFilters
						.createColorFilter(4));
				break;
			default:
				paint.setColorFilter(null);
				break;
		}
		return true;
	}

	@Override
	public BookLayout getPageInfo(int index) {
		// Builds a layout for a non-negative index, reusing a pageCache entry when present; a
		// negative index gives null. The previous page is index - 1, so -1 for page 0, and the
		// next page is -1 on the last page. Regions, content path (the episode name), spread mode
		// and viewport size are set on every call, cached or not. Spread mode ON maps to
		// SPREAD_TO_NEXT and ON_CONTINUE to SPREAD_FROM_PREV.
		BookLayout layout = null;

		if (index >= 0) {
			layout = (BookLayout) pageCache.get(index);
			if (layout == null) {
				int pageCount = settings.getPageCount();
				int prevPage = index - 1;
				int nextPage = index + 1 < pageCount ? index + 1 : -1;

				layout = new BookLayout();
				layout.setPageMetrics(index, prevPage, nextPage);

				long lastModified = (long) index;
				layout.setLastModified(lastModified);

				layout.setOrientation(index);
				layout.setCurrentPage(getOffset(index));
			}
			PageEntry pageEntry = pageEntries[index];
			layout.setPages(buildRegions(index));
			layout.setContentPath(pageEntry.getEpisode().getName());
			switch (pageEntry.getSpreadMode()) {
				case IT_SPREAD_ON:
					layout.setSpreadMode(BookLayout.SpreadMode.SPREAD_TO_NEXT);
					break;
				case IT_SPREAD_ON_CONTINUE:
					layout.setSpreadMode(BookLayout.SpreadMode.SPREAD_FROM_PREV);
					break;
				default:
					layout.setSpreadMode(BookLayout.SpreadMode.NONE);
					break;
			}
			layout.setViewportSize(settings.getPageWidth(),
					settings.getPageHeight());
		}
		return layout;
	}

	@Override
	public int pageCount() {
		return settings.getPageCount();
	}

	@Override
	public void onPageChanged(int cacheSize) {
		// The bound is checked only when getPageView creates a drawer.
		this.cacheSize = cacheSize;
	}

	protected int getOffset(int pi) {
		// Even pages use the binding and odd pages its reverse, which PageDrawer passes to fitRect
		// as gravity. Example: binding 2 gives 2 for page 4 and ViewerSettings.reverseBinding(2)
		// for page 5.
		int binding = settings.getBinding();
		int offset = (pi % 2) != 0 ? ViewerSettings.reverseBinding(binding)
				: binding;
		return offset;
	}

	@Override
	public void recycle() {
		// Frees the shared decode bitmap; the next decodeBitmap then allocates a new one.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Entry extension and the magic strings that TagParser matches against the start of the CTD,
	 * index and PGD headers.
	 */
	static final String CTD_EXT = ".CTD";
	static final String CD_MAGIC = "SDCOMIC";
	static final String IT_MAGIC = "SDCINDX";
	static final String PAGE_MAGIC = "SDCPAGE";

	/**
	 * Tag ids in the CTD file.
	 */
	static final int CD_TAG_FORMAT_VERSION = 1;
	static final int CD_TAG_INDEX_FILE_NAME = 8;
	static final int CD_TAG_EPISODE_COUNT = 6;
	static final int CD_TAG_TITLE = 12;
	static final int CD_TAG_CREATOR = 14;

	static final int CD_TAG_EPISODE_INFORMATION = 7;

	// ------------- IT -------------

	// IDTファイル
	static final int IT_TAG_EPISODE_COUNT = 1; // Integer
	static final int IT_TAG_VIEWER_DIRECTION = 2; // Integer
	/** ページ情報 */
	static final int IT_TAG_EPISODE_INFORMATION = 3;

	// ++++++++++++ スプレッド ++++++++++++

	/** つながる */
	static final int IT_SPREAD_ON = 1;
	/** つがなり(つづき) */
	static final int IT_SPREAD_ON_CONTINUE = 2;

	/**
	 * Spread flags above this value mark a page as having a link mask and the book as landscape.
	 */
	static final int SPREADFLAG_1_ON_1 = 0x5c; // 92

	static final int IT_KIND_DOUBLE_SIZE = 1;

	// ---------- PD ----------

	static final int PD_TAG_PAGE_LAYER_COUNT = 1;
	static final int PD_TAG_LAYER_INFORMATION = 2;

	static final int PD_LAYER_ITEM_EXPORT = 3;

	// ----------- AD --------------

	static final int AD_TAG_EVENT_NUMBER_RANGE = 3;
	static final int AD_TAG_LAYER_INFORMATION = 2;

	static final int AD_LAYER_ITEM_LINK_BOX = 4;

	/**
	 * Anchor codes for rectAt, read from each link box.
	 */
	static final int RECT_AT_TOP_LEFT = 0;
	static final int RECT_AT_BOTTOM_LEFT = 1;
	static final int RECT_AT_TOP_RIGHT = 2;
	static final int RECT_AT_BOTTOM_RIGHT = 3;
	static final int RECT_AT_CENTER = 4;

	// ---------- zoom -----------

	static final int AR_ZOOM_MODE_SPECIFIED = 0;
}
