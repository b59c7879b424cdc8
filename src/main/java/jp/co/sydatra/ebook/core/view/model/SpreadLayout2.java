/*
 * Describes one spread's placement: its index, the pages and Spread groups it holds, and the
 * points where it starts and ends, each the corner of a page-size box. Equality and hashing use
 * only the index and the ordered page numbers, so geometry is ignored.
 */
package jp.co.sydatra.ebook.core.view.model;

import android.graphics.PointF;
import android.graphics.RectF;

import jp.co.sydatra.ebook.core.book.BookLayout.PageArea;

public class SpreadLayout2 {
	int index;
	Spread spreads[];
	PageItem pages[];
	PageArea[] pageData; 
	PointF origin = new PointF();
	PointF end = new PointF();
	RectF pageSize = new RectF();
	
	SpreadLayout2() {
		
	}

	public int getIndex() {
		return index;
	}
	
	/**
	 * Builds a page-size box at origin; for example, origin (300, 0) and a 200 by 400 page give
	 * (300, 0, 500, 400). Only the size of pageSize is used, not its offset.
	 */
	public RectF fillOriginRect(RectF canvasRect) {
		canvasRect.left = origin.x;
		canvasRect.top = origin.y;
		canvasRect.right = canvasRect.left + pageSize.width();
		canvasRect.bottom = canvasRect.top + pageSize.height();
		return canvasRect;
	}
	
	public RectF fillEndRect(RectF canvasRect) {
		canvasRect.left = end.x;
		canvasRect.top = end.y;
		canvasRect.right = canvasRect.left + pageSize.width();
		canvasRect.bottom = canvasRect.top + pageSize.height();
		return canvasRect;
	}
	
	public PageItem[] getPages() {
		return pages;
	}
	
	public Spread[] getSpreads() {
		return spreads;
	}
	
	/**
	 * Copies the page numbers in the order of pages.
	 */
	public int[] getPageIndices() {
		int[] array = new int[pages.length];
		for (int i = 0; i < pages.length; i++) {
			array[i] = pages[i].slot.pageIndex;
		}
		return array;
	}
	
	public RectF getUnionBounds() {
		RectF rect = new RectF();
		for (Spread spread : spreads) {
			rect.union(spread.getOffsetBounds());
		}
		return rect;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if (o instanceof SpreadLayout2) {
			SpreadLayout2 sp = (SpreadLayout2)o;
			if (index == sp.index && pages.length == sp.pages.length) {
				equals = true;
				for (int i = 0; i < pages.length; i++) {
					if (pages[i].slot.pageIndex != sp.pages[i].slot.pageIndex) {
						equals = false;
						break;
					}
				}
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// Folds in the same fields equals checks, so equal layouts hash alike.
		int hash = 31 + index;
		for (int i = 0; i < pages.length; i++) {
			hash = 31 * hash + pages[i].slot.pageIndex;
		}
		return hash;
	}
	
	public RectF getOriginRect() {
		return fillOriginRect(new RectF());
	}
	
	public RectF getEndRect() {
		return fillEndRect(new RectF());
	}
	
	public PointF getOrigin() {
		return origin;
	}
	
	public PointF getEnd() {
		return end;
	}
}
