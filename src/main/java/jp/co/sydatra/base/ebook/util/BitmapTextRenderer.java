package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Draws a generated book cover: the template image scaled to targetHeight, tinted with a screen
 * filter colour, with the title and the subtitle written over it.
 */
public final class BitmapTextRenderer {

	private final Context context;

	/** Height in pixels of the rendered cover; 0 keeps the template's height. */
	public int targetHeight = 0;

	private int screenFilter = Color.TRANSPARENT;
	private int titleColor = Color.BLACK;
	private int subtitleColor = Color.BLACK;

	public BitmapTextRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Colour laid over the whole template (an ARGB value, usually half transparent).
	 */
	public void applyScreenFilter(int color) {
		this.screenFilter = color;
	}

	public void setTitleGray() {
		this.titleColor = Color.DKGRAY;
	}

	public void setSubtitleGray() {
		this.subtitleColor = Color.GRAY;
	}

	/**
	 * Returns the cover, or null when the template can't be decoded. A null title or subtitle is
	 * left out.
	 */
	public Bitmap render(int templateResId, String title, String subtitle) {
		Bitmap template = BitmapFactory.decodeResource(this.context.getResources(), templateResId);
		if (template == null) {
			return null;
		}
		int height = this.targetHeight > 0 ? this.targetHeight : template.getHeight();
		int width = Math.max(1, Math.round((float) template.getWidth() * height / template.getHeight()));
		Bitmap cover = Bitmap.createScaledBitmap(template, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(cover);
		canvas.drawColor(this.screenFilter);

		int margin = width / 10;
		int textWidth = Math.max(1, width - margin * 2);
		float y = height / 5f;
		if (title != null) {
			y += drawText(canvas, title, this.titleColor, height / 12f, margin, y, textWidth, true);
		}
		if (subtitle != null) {
			drawText(canvas, subtitle, this.subtitleColor, height / 18f, margin, y + height / 20f, textWidth, false);
		}
		return cover;
	}

	private static float drawText(Canvas canvas, String text, int color, float size, float x, float y,
			int width, boolean bold) {
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setFakeBoldText(bold);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
		return layout.getHeight();
	}
}
