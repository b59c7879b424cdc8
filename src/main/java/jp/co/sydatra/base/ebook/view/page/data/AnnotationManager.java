/*
 * Keeps a book's bookmarks and annotations in memory as lists sorted by start index. The lists are
 * loaded lazily from the remote data store and cached until a forced reload. A negative book ID
 * puts the manager in detached mode, where the store is never read or written and the lists start
 * empty. The remove and update methods change the cached objects and the store together, and the
 * remove methods load the list first if it was never loaded.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Reading;
import jp.co.sydatra.base.ebook.hybookdb.MarkType;
import jp.co.sydatra.base.ebook.hybookdb.ViewerTurning;
import jp.co.sydatra.base.ebook.hybookdb.database.RemoteDataStoreClient;

public final class AnnotationManager {
	public final RemoteDataStoreClient database;
	/**
	 * True when bookId is negative; every store access below is skipped in that case.
	 */
	public final boolean detached;
	
	public final int bookId;
	public ArrayList<AnnotationData> annotations;
	public ArrayList<AnnotationSummary> bookmarks;

	public AnnotationManager(RemoteDataStoreClient rds, int bookId) {
		database = rds;
		this.bookId = bookId;
		detached = bookId < 0;
	}

	/**
	 * Returns the cached list unless force is set; a forced reload in bound mode builds a new
	 * list, so anyone holding the old list stops seeing later changes.
	 */
	public final List<AnnotationSummary> loadBookmarks(boolean force) {
		if (!force && bookmarks != null) {
			return bookmarks;
		}
		if (detached) {
			if (bookmarks == null) {
				bookmarks = new ArrayList<AnnotationSummary>();
			}
			return bookmarks;
		}
		bookmarks = new ArrayList<AnnotationSummary>();
		ArrayList readings = database.getBookmarks(bookId);
		if (readings != null) {
			for (int i = 0; i < readings.size(); i++) {
				AnnotationSummary bookmark = new AnnotationSummary((Annotation) readings.get(i));
				bookmarks.add(bookmark);
			}
		}

		// Sorts ascending by startIndex through AnnotationSummary.compareTo, which gives reading
		// order.
		Collections.sort(bookmarks);
		return bookmarks;
	}

	public final List<AnnotationData> loadAnnotations(boolean force) {
		// Get the annotations on the current BOOK
		if (!force && annotations != null) {
			return annotations;
		}

		if (detached) {
			if (annotations == null) {
				annotations = new ArrayList<AnnotationData>();
			}
			return annotations;
		}
		annotations = new ArrayList<AnnotationData>();
		ArrayList annos = database.getReadings(bookId);
		if (annos != null) {
			for (int i = 0; i < annos.size(); i++) {
				AnnotationData ad = new AnnotationData((Annotation) annos.get(i));
				annotations.add(ad);
			}
		}
		// AnnotationData also compares by startIndex, so the annotations end up in reading order
		// too.
		Collections.sort(annotations);
		return annotations;
	}

	public final ReadingSettings loadReadingSettings() {
		if (detached) {
			return null;
		}

		Reading reading = database.getReading(this.bookId);
		// instanceof is also false for null, so a book with no stored reading yields null.
		if (reading instanceof Reading) {
			Reading rd = (Reading) reading;
			ReadingSettings rs = new ReadingSettings();
			// setFontSize replaces a value outside 0.5 to 2.0 with 1.0.
			rs.setFontSize(rd.getFontSize());
			rs.lastDateTime = rd.getLastDateTime();
			// Turning codes map to 1 for vertical, 2 for horizontal and 0 for anything else.
			switch (ViewerTurning.fromCode(rd.getLastTurning())) {
				case VIEWER_TURNING_VERTICAL:
					rs.turning = 1;
					break;
				case VIEWER_TURNING_HORIZONTAL:
					rs.turning = 2;
					break;
				default:
					rs.turning = 0;
					break;
			}

			AnnotationSummary readPosition = new AnnotationSummary();
			readPosition.startIndex = rd.getLastIndex();
			rs.position = readPosition;
			return rs;
		} else {
			return null;
		}
	}
	
	public final Book getBook(int id) {
		return isBound() ? database.getBook(id) : null;
	}

	public final boolean isBound() {
		return !detached;
	}
	
	public final boolean removeBookmark(AnnotationSummary bm) {
		boolean ret = false;
		
		if (bookmarks == null) {
			loadBookmarks(true);
		}
		
		// remove matches by equals, which removes the first bookmark with the same startIndex,
		// while the store delete uses the argument's own annotationId.
		if (bookmarks.remove(bm)) {
			// In detached mode a successful list removal alone counts as success.
			if (detached || database.deleteBookmark(bm.annotationId)) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	public final boolean removeAnnotation(AnnotationData ad) {
		boolean ret = false;
		
		if (annotations == null) {
			loadAnnotations(true);
		}
		
		if (annotations.remove(ad)) {
			// Success needs a bound manager and a successful store deletion; in detached mode the
			// entry is still taken off the list and false is returned.
			if (!detached && database.deleteAnnotation(ad.annotationId)) {
				ret = true;
			}
		}
		
		return ret;
	}

	/**
	 * Drops the alpha byte, so 0x41FF0000 gives "#FF0000".
	 */
	public static String formatColor(int drawColor) {
		return String.format("#%06X", 0xFFFFFF & drawColor);
	}

	public final boolean updateAnnotation(AnnotationData an, int drawColor, boolean underline, String comment) {
		boolean ret = true;
		
		int markType;
		if (underline) {
			markType = MarkType.MARK_TYPE_LINE.code;
		}
		else {
			markType = MarkType.MARK_TYPE_HIGHLIGHT.code;
		}
		// The store is written first and the object's fields change only on success, so a failure
		// leaves the cached annotation as it was.
		if (!database.setStringProperty(an.annotationId, comment, markType, formatColor(drawColor))) {
			ret = false;
		}
		else {
			an.drawColor = drawColor;
			an.underline = underline;
			an.comment = comment;
		}
		
		return ret;
	}
}
