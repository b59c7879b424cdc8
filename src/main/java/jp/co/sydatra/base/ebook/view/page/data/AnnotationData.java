package jp.co.sydatra.base.ebook.view.page.data;

import android.graphics.Color;

import java.io.Serializable;
import java.util.Date;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.hybookdb.MarkType;
import jp.co.sydatra.ebook.core.common.data.HBAnnotation;

public final class AnnotationData implements Serializable, Comparable, HBAnnotation {
	/* Annotation ID */
	public final int annotationId;
	
	/* anchor index of the beginning mark */
	public long startIndex = 0;
	/* anchor index of the final mark */
	public long endIndex = 0;
	
	/* Rendering color of mark, including an alpha component */
	public int drawColor = 0x41000000 | (0x00FF0000 & Color.RED);
	/* Text selection of the highlight marks */
	public String body = "";
	
	/* Page index of the mark's start */
	public int pageIndex = 0;
	/* Whether the mark is drawn as an underline */
	public boolean underline = false;

	/* Memo */
	public String comment = "";
	public Date date;

	public AnnotationData() {
		annotationId = 0;
	}

	public AnnotationData(Annotation annotation) {
		annotationId = annotation.getAnnotationId();
		startIndex = annotation.getStartIndex();
		endIndex = annotation.getEndIndex();
		// Colors of three characters or fewer fall back to opaque red. Longer strings must be
		// something Color.parseColor accepts, or it throws.
		if (annotation.getMarkColor() != null && annotation.getMarkColor().length() > 3) {
			drawColor = Color.parseColor(annotation.getMarkColor());
		} else {
			drawColor = Color.RED;
		}
		body = annotation.getBody();
		comment = annotation.getComment();
		underline = MarkType.MARK_TYPE_LINE == annotation.getMarkType();
	}
	
	/**
	 * Appends strn1 to strn. Leading characters of strn1 that occur in strn are skipped;
	 * once one of them equals the last character of strn, strn1 is cut after it.
	 */
	public static String appendWithOverlap(String strn, String strn1) {
		// Examples: ("abc","cde") gives "abcde", ("abc","bcd") gives "abcd", ("abc","xyz") gives
		// "abcxyz", and ("abc","ab") gives "abcab", because no leading character matched the last
		// one. An empty strn returns strn1 unchanged.
		String tmpn1 = new String(strn1);			
		boolean isAppened = false;		// whether strn1 has been cut
		int i = 0;
		while (i < strn1.length()) {
			String tmpstr = strn1.substring(i, (i + 1));
			boolean isEqual = false;	// whether the character occurs in strn
			int j = strn.length() - 1;  // search strn from its end
			while ((j >= 0) && (j != -1)) {
				if (strn.substring(j, (j + 1)).equals(tmpstr)) {
					isEqual = true;
					if (j == (strn.length() - 1)) {
						tmpn1 = strn1.substring((i + 1));
						isAppened = true;
					}
					break;
				} else {
					j--;
				}
			}
			
			if (isEqual && !isAppened) {
				i++;
			} else {
				break;
			}
		}
		
		return strn + tmpn1;
	}

	/**
	 * Two annotations are equal when their startIndex matches, the same key compareTo orders by.
	 * So List.remove drops the first entry with that startIndex.
	 */
	public final boolean equals(Object o) {
		return (o != null) && (o instanceof AnnotationData) && (((AnnotationData) o).getStartIndex() == startIndex);
	}

	/**
	 * Throws ClassCastException if another is not an AnnotationData.
	 */
	public final int compareTo(Object another) {
		AnnotationData item = (AnnotationData) another;
		return Long.valueOf(startIndex).compareTo(Long.valueOf(item.getStartIndex()));
	}

	public final long getStartIndex() {
		return startIndex;
	}

	public final long getEndIndex() {
		return endIndex;
	}

	public final int getDrawColor() {
		return drawColor;
	}
	
	public final boolean isUnderLine() {
		return underline;
	}
}
