/*
 * Records one drawn text run so it can be drawn again, cached to a file and read back. A run holds
 * its glyph chars, searchable chars, transform, paint settings, clip rect and offset. The full
 * constructor copies color, size, typeface, fake-bold and a highlight hash from a paint. The short
 * constructor keeps only the text, clip and offset. draw reuses one static paint and sets the
 * per-run style on it before each call. store and restoreFromObjectStream must keep the same field
 * order.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.io.IOException;

import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileInputStream;
import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileOutputStream;
import jp.co.sydatra.ebook.core.renderer.paint.HighlightPaint;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public class TextAttribute {

	/**
	 * Every instance's draw shares this paint. Antialiasing, subpixel text and fill style are set
	 * once here, and color, size, typeface and bold are reapplied on each draw.
	 */
	private static HighlightPaint sPaint = new HighlightPaint();
	static {
		sPaint.setAntiAlias(true);
		sPaint.setSubpixelText(true);
		sPaint.setStyle(Paint.Style.FILL);
	}

	private Matrix mMatrix = null;
	private char[] mDrawChars = null;
	private char[] mTextChars = null;
	private float mTextSize = 1.0f;
	private int mColor = 0xffffff;
	private Typeface mTypeface = null;
	private boolean mBold = false;
	private RectF mClipRect = new RectF();
	private long mOffset = 0;
	/**
	 * Hash of the paint's highlight, or 0 when the paint has none. store does not write it, so a
	 * restored run keeps 0.
	 */
	protected int mFontHash = 0;

	/**
	 * restoreFromObjectStream creates an empty instance with this and then fills it from the
	 * stream.
	 */
	protected TextAttribute() {
	}

	/**
	 * Builds a search-only entry: draw chars, matrix and typeface stay null, and color and size
	 * are 0. A null searchRect leaves the clip rect at all zeros.
	 */
	public TextAttribute(char[] textChars, Rect searchRect, long offset) {
		mTextChars = textChars;
		mColor = 0;
		mTextSize = 0.0f;
		if (searchRect != null) {
			mClipRect.set(searchRect);
		}
		mOffset = offset;
	}

	public TextAttribute(char[] drawChars, char[] textChars, Matrix matrix, HighlightPaint paint, Rect searchRect, long offset) {
		mDrawChars = drawChars;
		mTextChars = textChars;
		mMatrix = matrix;
		mColor = paint.getColor();
		mTextSize = paint.getTextSize();
		mTypeface = paint.getTypeface();
		mFontHash = paint.getHighlight() != null ? paint.getHighlight().hashCode() : 0;
		mBold = paint.isFakeBoldText();
		if (searchRect != null) {
			mClipRect.set(searchRect);
		}
		mOffset = offset;
	}

	/**
	 * Fields are read in exactly the order store writes them: 9 matrix floats, the draw-char count
	 * and chars, the text-char count and chars, the clip rect as left, top, right, bottom, then
	 * the offset, color, text size and bold flag. A count of 0 or less leaves that array null. The
	 * typeface is not stored, so a restored run draws in the default one.
	 */
	private boolean restore(PdfCacheFileInputStream stream) {
		// If any read throws, result stays false even though some fields may already be set.
		// restoreFromObjectStream then discards the instance.
		boolean result = false;
		try {
			mMatrix = new Matrix();
			float[] matrixValues = new float[9];
			for (int i = 0; i < matrixValues.length; i++) {
				matrixValues[i] = stream.readFloat();
			}
			mMatrix.setValues(matrixValues);
			int drawCharsCount = stream.readInt();
			if (drawCharsCount > 0) {
				mDrawChars = new char[drawCharsCount];
				for (int i = 0; i < drawCharsCount; i++) {
					mDrawChars[i] = stream.readChar();
				}
			}
			int searchCharsCount = stream.readInt();
			if (searchCharsCount > 0) {
				mTextChars = new char[searchCharsCount];
				for (int i = 0; i < searchCharsCount; i++) {
					mTextChars[i] = stream.readChar();
				}
			}
			mClipRect = new RectF();
			mClipRect.left = stream.readFloat();
			mClipRect.top = stream.readFloat();
			mClipRect.right = stream.readFloat();
			mClipRect.bottom = stream.readFloat();
			mOffset = stream.readLong();
			mColor = stream.readInt();
			mTextSize = stream.readFloat();
			mBold = stream.readBoolean();
			result = true;
		} catch (IOException e) {
		}
		return result;
	}

	/**
	 * Returns null if a read fails, for example when the stream ends partway through a record, so
	 * a caller never receives a partly filled instance.
	 */
	public static TextAttribute restoreFromObjectStream(PdfCacheFileInputStream stream) {
		TextAttribute attr = new TextAttribute();
		if (attr.restore(stream) == false) {
			return null;
		}
		return attr;
	}

	/**
	 * Clears the arrays, matrix, typeface and clip rect. Don't draw or store the run after this,
	 * because both read the clip rect.
	 */
	public void dispose() {
		mDrawChars = null;
		mTextChars = null;
		mMatrix = null;
		mTypeface = null;
		mClipRect = null;
	}

	public void draw(Canvas canvas) {
		// Skips the run when its clip rect falls wholly outside the canvas clip under the current
		// transform. BW rounds the edges to whole pixels.
		if (!canvas.quickReject(mClipRect, Canvas.EdgeType.BW)) {
			// save and restore wrap the concat so this run's matrix does not carry over into later
			// drawing on the same canvas.
			canvas.save();
			canvas.concat(mMatrix);
			sPaint.setColor(mColor);
			sPaint.setTextSize(mTextSize);
			sPaint.setTypeface(mTypeface);
			sPaint.setFakeBoldText(mBold);
			// Text is drawn at the origin, so its position and rotation come only from mMatrix.
			canvas.drawText(mDrawChars, 0, mDrawChars.length, 0.0f, 0.0f, sPaint);
			canvas.restore();
		}
	}

	public RectF getClipRect() {
		return mClipRect;
	}

	public char[] getDrawChars() {
		return mDrawChars;
	}
	
	public long getOffset() {
		return mOffset;
	}
	
	public char[] getTextChars() {
		return mTextChars;
	}

	/**
	 * Writes the layout that restore reads. Returns false if any write throws, and part of the
	 * record may already be written by then.
	 */
	public boolean store(PdfCacheFileOutputStream stream) {

		boolean result = false;

		try {
	
			// A null matrix is stored as identity. The field is also replaced, so later draws use
			// that identity matrix.
			if (mMatrix == null) {
				mMatrix = new Matrix();
			}
			float[] matrixValues = new float[9];
			mMatrix.getValues(matrixValues);
			for (float v : matrixValues) {
				stream.writeFloat(v);
			}
			// A null array and an empty array both write a count of 0, so restore brings back
			// either one as null.
			int drawCharsCount = 0;
			if (mDrawChars != null) {
				drawCharsCount = mDrawChars.length;
			}
			stream.writeInt(drawCharsCount);
			if (mDrawChars != null && drawCharsCount > 0) {
				for (char c : mDrawChars) {
					stream.writeChar(c);
				}
			}
			int searchCharsCount = 0;
			if (mTextChars != null) {
				searchCharsCount = mTextChars.length;
			}
			stream.writeInt(searchCharsCount);
			if (mTextChars != null && searchCharsCount > 0) {
				for (char c : mTextChars) {
					stream.writeChar(c);
				}
			}
			stream.writeFloat(mClipRect.left);
			stream.writeFloat(mClipRect.top);
			stream.writeFloat(mClipRect.right);
			stream.writeFloat(mClipRect.bottom);
			stream.writeLong(mOffset);
			stream.writeInt(mColor);
			stream.writeFloat(mTextSize);
			stream.writeBoolean(mBold);
			result = true;
	
		} catch (IOException e) {
		}

		return result;
	}
}
