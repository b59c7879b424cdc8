/*
 * Declares what a book page view offers its callers. Callers load a book through setBookForm and
 * tune it with display options. They then navigate by page, by character offset or by viewport,
 * and can search text, manage annotations and receive actions through an HBPageViewListener.
 */
package jp.co.sydatra.ebook.core.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;

import java.util.List;

import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

public interface HBPageView {

	/**
	 * Stands for a page number that is not told, as in viewport mode.
	 */
	public static final int INDEX_NOT_SET = -1;

	// < データセット系
	public boolean setBookForm(HBBookForm bookForm, long bookFileSize, int bookOption);

	// < オプション
	public void setEdgeImage(Bitmap image);
	/**
	 * Installs the HBViewportGenerator, whose generateViewports takes the book index list together
	 * with a width, a height and a page offset; getViewportGenerator reads it back.
	 */
	public void setViewportGenerator(HBViewportGenerator generator);
	public HBViewportGenerator getViewportGenerator();
	public void setNombreEnabled(boolean nombre);

	// < ビュー系
	public void setBackgroundDrawable(Drawable drawable);
	public void setCoverImage(Bitmap image);
	public void setBackCoverImage(Bitmap backCoverImage);
	public int getViewMode();
	public int getSupportedFunction();
	public int getShadowMode();
	public void setShadowMode(int shadowMode);
	public int getFilterType();
	public void setFilterType(int filterType);
	public boolean isMaskTransparency();
	public void setMaskTransparency(boolean maskTransparency);

	// < 表示系
	public String getBookFormat();
	public String getBookTitle();
	public Point getPageSize(int pageidx);
	public HBPageThumbnail getPageThumbnail(int pageidx, int x, int y);
	public int[] getPageIndexes();
	public void redrawPages();
	public long getCharacterIndex();
	/**
	 * Converts a character offset, such as getCharacterIndex returns, into a page index;
	 * getCharacterIndexAtPageIndex maps the other way.
	 */
	public int getPageIndexAtCharacterIndex(long character_idx);
	public long getCharacterIndexAtPageIndex(int page_idx);
	public long getCharacterCount();
	public HBBookForm getBookForm();
	/**
	 * Raw List, like the annotation lists, so the element type is not fixed by the signature.
	 */
	public List getBookIndexList();
	public int getTotalPageCount();
	public int getBinding();
	public void setPageAnimationType(int type);
	public Rect getScreenPageRect();
	public void navigatePageIndex(int pageidx);
	public void nextViewport();
	public void prevViewport();
	public boolean startViewport();
	public boolean startViewport(int direction, int force);
	/**
	 * Index of the current viewport, which nextViewport and prevViewport step through.
	 */
	public int getViewportIndex();
	public int getBookType();
	public void setMinZoomScale(float minScale);
	public void zoomToDefault();
	public boolean isNombreEnabled();

	// < 表示系
	public void prevPage();
	public void nextPage();

	// < UI系
	public void showPageCacheOverlay();
	public void dismissPageCacheOverlay();

	// < 表示系
	@Deprecated
	public SurfaceView getPageSurfaceView();

	// < 表示系
	public void dispose();

	// < テキスト検索系
	public void searchText(String text);
	public void searchPrev();
	public void searchNext();
	public void cancelSearch();

	// < テキスト選択系
	public void cancelTextSelection();

	// < 注記系
	public void setAnnotationList(List annotationList);
	public List getAnnotationList();

	// < アクションイベント受信
	public void setListener(HBPageViewListener listener);

	public HBPageViewListener getListener();
	
	public boolean isBounceAndMomentumEnabled();
	
	public void setBounceAndMomentumEnabled(boolean enabled);
}
