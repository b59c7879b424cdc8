/*
 * Holds a bookmark or reading position as a start index plus display data. It is built either
 * empty or from a stored Annotation's ID, start index and body. Equality and ordering both use
 * only startIndex, so instances sort in reading order and two summaries at the same index count as
 * the same entry.
 */
package jp.co.sydatra.base.ebook.view.page.data;

import java.io.Serializable;
import java.util.Date;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

public final class AnnotationSummary
	implements
		Serializable,
		Comparable {
	/* Annotation ID */
	public final int annotationId;
	
	public long startIndex = 0;
	public int markType = 0;
	public int drawColor = 0;
	public String body = "";
	/* Page and viewport shown at this position when it was taken from the page view */
	public int pageIndex = 0;
	public int viewportIndex = 0;

	public Date date;

	public AnnotationSummary() {
		annotationId = 0;
	}

	public AnnotationSummary(Annotation an) {
		annotationId = an.getAnnotationId();
		startIndex = an.getStartIndex();
		body = an.getBody();
	}

	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public final boolean equals(Object o) {
		// Every other field, including annotationId, is ignored.
		return (o != null) && (o instanceof AnnotationSummary) && (((AnnotationSummary) o).startIndex == startIndex);
	}
	
	public final int compareTo(Object another) {
		AnnotationSummary item = (AnnotationSummary) another;
		return Long.valueOf(startIndex).compareTo(Long.valueOf(item.startIndex));
	}
}
