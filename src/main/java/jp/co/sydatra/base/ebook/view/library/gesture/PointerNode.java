/*
 * Page layer of a PointerView: it paints a filled background and the triangular pointer with the
 * view's paint, and attaches the content layer whenever a sublayer is added.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;
import jp.co.sydatra.ebook.animation.Layer;

final class PointerNode extends Layer {

	final PointerView owner;

	/**
	 * コンストラクタ。
	 */
	PointerNode(PointerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// bounds holds x, y, width and height, so the rectangle spans x..x+width and y..y+height.
		presentationModel.fillBounds(owner.bounds);
		canvas.drawRect(owner.bounds[0], owner.bounds[1], owner.bounds[0]+owner.bounds[2], owner.bounds[1]+owner.bounds[3], owner.paint);
		super.onDraw(canvas);
		// Drawn before the sublayers (Layer draws them after onDraw), so they lie on top of it.
		canvas.drawPath(owner.path, owner.paint);
		// Limits anything drawn on this canvas afterwards to 0..width by 0..height.
		canvas.clipRect(0, 0, owner.bounds[2], owner.bounds[3]);
	}

	@Override
	public void onAddSublayer(final Layer sublayer) {
		super.onAddSublayer(sublayer);
		// 内容描画ノードが未追加なら追加する
		final PointerView p = owner;
		// Any sublayer addition also attaches the content layer, but only if it has no parent yet.
		if (p.transform.superlayer == null)
			p.node.addSublayer(p.transform);

	}

}
