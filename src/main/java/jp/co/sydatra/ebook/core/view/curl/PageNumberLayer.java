/*
 * Draws a page-number label in a top corner of a page through a single TextLayer child, aligned
 * left or right by Side. showPageLabel places the text and builds it only for two-page layouts,
 * trimming it to the available width with a paint of the same size. setStyle picks the text color,
 * and clearText empties the label.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.graphics.Paint;
import android.text.TextPaint;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Colors;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.layer.generic.HorizontalAlign;
import jp.co.sydatra.animation.layer.generic.TextLayer;
import jp.co.sydatra.animation.layer.generic.VerticalAlign;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.view.model.SpreadPage;

public class PageNumberLayer extends GenericLayer {
	private final TextLayer textLayer = new TextLayer();
	private final TextPaint measurePaint = new TextPaint(
			Paint.ANTI_ALIAS_FLAG
			| Paint.LINEAR_TEXT_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);

	private String text = null;

	public PageNumberLayer() {
		// The text layer and the measuring paint share one size, so the measured widths match what
		// is drawn.
		float fontPx = CoreUtils.dpToPx(10);
		textLayer.setBackgroundColor(Color2.TRANSPARENT);
		textLayer.setTextColor(Colors.DARK_GRAY);
		textLayer.setTextSize(fontPx);
		measurePaint.setTextSize(fontPx);
		textLayer.setVerticalAlign(VerticalAlign.TOP);
		textLayer.setHorizontalAlign(HorizontalAlign.LEFT);

		AnimationScope s = AnimationScope.begin();
		// The child is attached with animation off, so it does not animate into place.
		s.active = false;
		textLayer.setAnchorPoint(new Vector2(0, 0));
		addSublayer(textLayer);
		AnimationScope.flush();
	}

	private void setText(String text) {
		textLayer.setText(text);
	}

	public void clearText() {
		setText(null);
	}

	public void setStyle(int position) {
		switch (position) {
		// Positions 2 and 3 use light gray text, and every other value uses dark gray.
		case 2:
		case 3:
			textLayer.setTextColor(Colors.LIGHT_GRAY);
			break;
		default:
			textLayer.setTextColor(Colors.DARK_GRAY);
			break;
		}
	}

	/**
	 * A null page leaves the label untouched.
	 */
	public void showPageLabel(SpreadPage page, String label, Side side) {
		if (page != null) {
			final float MARGIN = 5;
			// The usable width leaves a 5-unit margin on each side. The label box sits 10 down and
			// is two text sizes tall.
			final float width = (page.getBounds().width() - MARGIN * 2);
			AnimationScope s = AnimationScope.begin();
			s.active = false;
			if (side == Side.Left) {
				textLayer.setHorizontalAlign(HorizontalAlign.LEFT);
				textLayer.setBounds(new Segment(MARGIN, MARGIN * 2, width, textLayer.getTextSize() * 2));
			} else {
				textLayer.setHorizontalAlign(HorizontalAlign.RIGHT);
				textLayer.setBounds(new Segment(-MARGIN, MARGIN * 2, width, textLayer.getTextSize() * 2));
			}
			AnimationScope.flush();

			if (page.getPage().isTwoPage()) {
				StringBuilder buffer = new StringBuilder();
				// The number goes on the aligned edge: first for left labels and last for right
				// labels, with two spaces between it and any non-null label.
				if (side == Side.Left) {
					buffer.append(page.getPage().getPageWidth() + 1);
					if (label != null) {
						buffer.append("  ").append(label);
					}
				} else {
					if (label != null) {
						buffer.append(label).append("  ");
					}
					buffer.append(page.getPage().getPageWidth() + 1);
				}
				text = buffer.toString();

				// 幅に収まらない分を切り詰める
				for (int i = 1; i <= text.length(); i++) {
					if (measurePaint.measureText(text, 0, i) > width) {
						text = text.substring(0, i - 1);
						break;
					}
				}
				setText(text);
			} else {
				setText(null);
			}
		}
	}
}
