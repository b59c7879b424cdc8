/*
 * Do-nothing CellView: every hook is empty and every query returns null or false. getSize and
 * getMargin report the width and height fields, both zero unless set. It owns one fresh Layer,
 * which recycle detaches and empties.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

final class EmptyCell implements CellView {
	public float width;
	public float height;
	public Layer controller;
	
	private EmptyCell() {
		super();
		this.width = 0.0f;
		this.height = 0.0f;
		this.controller = new Layer();
	}

	// package-level entry point to the private constructor
	EmptyCell(byte unused) {
		this();
	}

	@Override
	public Object getValue() {
		return null;
	}
	@Override
	public void setBounds(float left, float top, float right, float bottom) {
	}
	@Override
	public float getSize() {
		// Width is reported as the size and height as the margin, so layout code reading getMargin
		// gets the height.
		return this.width;
	}
	@Override
	public float getMargin() {
		return this.height;
	}
	@Override
	public Layer getElement() {
		return this.controller;
	}
	@Override
	public void recycle() {
		this.controller.removeFromSuperlayer();
		this.controller.removeAllSublayers();
		this.controller.removeAllAnimations();
	}
	@Override
	public void onAttach() {
	}
	@Override
	public void onDetach() {
	}
	@Override
	public void onPress(float x, float y) {
	}
	@Override
	public void onDrag(float offsetX, float prevX) {
	}
	@Override
	public boolean scrollBy(float offset) {
		// Returns false without changing any state.
		return false;
	}
	@Override
	public void addChild(CellItem item) {
	}
	@Override
	public boolean dragChild(CellItem item, float startX, float startY) {
		return false;
	}
	@Override
	public void dropChild(CellItem item, float endX, float endY) {
	}
	@Override
	public CellItem childAt(float x, float y) {
		// With null here, hit tests on this cell never find a child.
		return null;
	}
	@Override
	public FlingScroller getState() {
		// Callers must handle a null FlingScroller from this cell.
		return null;
	}
	@Override
	public CellItem hitTest(float x, float y) {
		return null;
	}
	@Override
	public void animateTo(int index, float delta, long time) {
	}
	@Override
	public void placeChild(CellItem item, float x, float y) {
	}
}
