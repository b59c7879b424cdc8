package jp.co.sydatra.ebook.core.view.container;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A point tagged with page ids and an index. The finders scan linearly, return the first match or
 * null, and expect every list element to be of this type.
 */
public class BaseContainer$FitPoint extends PointF {

	protected int[] fitPageIds;
	protected int fitPageIndex;
	protected static BaseContainer$FitPoint findByPageId(ArrayList c, int arg) {
		for (Object obj : c) {
			BaseContainer$FitPoint p = (BaseContainer$FitPoint) obj;
			for (int i : p.fitPageIds) {
				if(i == arg) {
					return p;
				}
			}
		}
		return null;
	}

	protected static BaseContainer$FitPoint findByIndex(ArrayList c, int arg) {
		Iterator it = c.iterator();
		while (it.hasNext()) {
			BaseContainer$FitPoint p = (BaseContainer$FitPoint) it.next();
			if(p.fitPageIndex == arg) {
				return p;
			}
		}
		return null;
	}

	protected BaseContainer$FitPoint(float x, float y) {
		super(x, y);
	}
}
