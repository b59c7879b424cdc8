/*
 * Builds one PageViewImpl per layout and puts that object's render view inside the frame. From
 * then on it answers every HBPageView call by forwarding it to that PageViewImpl with the same
 * arguments and returning its result unchanged. The only state held here is the final PageViewImpl
 * reference. Nothing is cached, checked or converted on the way, so behaviour and failure cases
 * are those of PageViewImpl.
 */
package jp.co.sydatra.ebook.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.SurfaceView;

import java.util.List;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBViewportGenerator;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

/**
 * The page view that HBPageViewFactory hands out: a FrameLayout holding PageViewImpl's render view,
 * passing every HBPageView call on to that PageViewImpl.
 */
public class RootFrameLayout extends HBPageViewFrameLayout {
    /**
     * Assigned once in the constructor and used by every forwarding method; it is package-visible,
     * so classes in this package can reach PageViewImpl directly.
     */
    final PageViewImpl pageView;

    /**
     * createGLSurface and translucencySupported are only handed to PageViewImpl's constructor;
     * this class reads neither.
     */
    public RootFrameLayout(Context context, HBReader reader, HBPageViewListener listener,
            boolean createGLSurface, boolean translucencySupported) {
        super(context);
        // The core's helpers (density, resources, screen size) read the application context.
        CoreUtils.setAppContext(context);
        // Built after the context is set, so any core helper PageViewImpl calls while it is
        // constructed can already read it; later setListener calls go to this same object.
        pageView = new PageViewImpl(context, reader, listener, createGLSurface, translucencySupported);
        // This is the one child this class adds, so the frame's size and layout pass down to it as
        // they would for any FrameLayout child.
        addView(pageView.getPageView());
    }

    /**
     * The boolean is PageViewImpl's own answer; nothing here retries or undoes anything on false.
     */
    @Override
    public boolean setBookForm(HBBookForm bookForm, long bookFileSize, int bookOption) {
        return pageView.setBookForm(bookForm, bookFileSize, bookOption);
    }

    @Override
    public void setEdgeImage(Bitmap image) {
        pageView.setEdgeImage(image);
    }

    @Override
    public void setViewportGenerator(HBViewportGenerator generator) {
        pageView.setViewportGenerator(generator);
    }

    @Override
    public HBViewportGenerator getViewportGenerator() {
        return pageView.getViewportGenerator();
    }

    @Override
    public void setNombreEnabled(boolean nombre) {
        pageView.setNombreEnabled(nombre);
    }

    /**
     * super is not called, so the frame keeps its own background; the drawable goes only to
     * PageViewImpl.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        pageView.setBackgroundDrawable(drawable);
    }

    @Override
    public void setCoverImage(Bitmap image) {
        pageView.setCoverImage(image);
    }

    @Override
    public void setBackCoverImage(Bitmap backCoverImage) {
        pageView.setBackCoverImage(backCoverImage);
    }

    @Override
    public int getViewMode() {
        return pageView.getViewMode();
    }

    @Override
    public int getSupportedFunction() {
        return pageView.getSupportedFunction();
    }

    @Override
    public int getShadowMode() {
        return pageView.getShadowMode();
    }

    @Override
    public void setShadowMode(int shadowMode) {
        pageView.setShadowMode(shadowMode);
    }

    @Override
    public int getFilterType() {
        return pageView.getFilterType();
    }

    @Override
    public void setFilterType(int filterType) {
        pageView.setFilterType(filterType);
    }

    @Override
    public boolean isMaskTransparency() {
        return pageView.isMaskTransparency();
    }

    @Override
    public void setMaskTransparency(boolean maskTransparency) {
        pageView.setMaskTransparency(maskTransparency);
    }

    @Override
    public String getBookFormat() {
        return pageView.getBookFormat();
    }

    @Override
    public String getBookTitle() {
        return pageView.getBookTitle();
    }

    /**
     * pageidx is not range-checked here; out-of-range handling is PageViewImpl's.
     */
    @Override
    public Point getPageSize(int pageidx) {
        return pageView.getPageSize(pageidx);
    }

    @Override
    public HBPageThumbnail getPageThumbnail(int pageidx, int x, int y) {
        return pageView.getPageThumbnail(pageidx, x, y);
    }

    @Override
    public int[] getPageIndexes() {
        return pageView.getPageIndexes();
    }

    @Override
    public void redrawPages() {
        pageView.redrawPages();
    }

    @Override
    public long getCharacterIndex() {
        return pageView.getCharacterIndex();
    }

    /**
     * character_idx is passed as is. Together with getCharacterIndexAtPageIndex below, this
     * converts between page and character positions, and both conversions are computed by
     * PageViewImpl.
     */
    @Override
    public int getPageIndexAtCharacterIndex(long character_idx) {
        return pageView.getPageIndexAtCharacterIndex(character_idx);
    }

    @Override
    public long getCharacterIndexAtPageIndex(int page_idx) {
        return pageView.getCharacterIndexAtPageIndex(page_idx);
    }

    @Override
    public long getCharacterCount() {
        return pageView.getCharacterCount();
    }

    /**
     * Nothing is copied here. To edit a form without touching the view's, copy it with
     * HBBookForm's copy constructor and pass the copy back through setBookForm.
     */
    @Override
    public HBBookForm getBookForm() {
        return pageView.getBookForm();
    }

    /**
     * The list is returned as a raw List, so callers cast its elements themselves; this class adds
     * no type check.
     */
    @Override
    public List getBookIndexList() {
        return pageView.getBookIndexList();
    }

    @Override
    public int getTotalPageCount() {
        return pageView.getTotalPageCount();
    }

    @Override
    public int getBinding() {
        return pageView.getBinding();
    }

    @Override
    public void setPageAnimationType(int type) {
        pageView.setPageAnimationType(type);
    }

    @Override
    public Rect getScreenPageRect() {
        return pageView.getScreenPageRect();
    }

    /**
     * The page index is forwarded unchecked.
     */
    @Override
    public void navigatePageIndex(int pageidx) {
        pageView.navigatePageIndex(pageidx);
    }

    @Override
    public void nextViewport() {
        pageView.nextViewport();
    }

    @Override
    public void prevViewport() {
        pageView.prevViewport();
    }

    @Override
    public boolean startViewport() {
        return pageView.startViewport();
    }

    @Override
    public boolean startViewport(int direction, int force) {
        return pageView.startViewport(direction, force);
    }

    @Override
    public int getViewportIndex() {
        return pageView.getViewportIndex();
    }

    @Override
    public int getBookType() {
        return pageView.getBookType();
    }

    @Override
    public void setMinZoomScale(float minScale) {
        pageView.setMinZoomScale(minScale);
    }

    @Override
    public void zoomToDefault() {
        pageView.zoomToDefault();
    }

    @Override
    public boolean isNombreEnabled() {
        return pageView.isNombreEnabled();
    }

    @Override
    public void prevPage() {
        pageView.prevPage();
    }

    @Override
    public void nextPage() {
        pageView.nextPage();
    }

    /**
     * Show and dismiss are separate calls, and this class keeps no flag, so pairing them is up to
     * the caller.
     */
    @Override
    public void showPageCacheOverlay() {
        pageView.showPageCacheOverlay();
    }

    @Override
    public void dismissPageCacheOverlay() {
        pageView.dismissPageCacheOverlay();
    }

    @Override
    public SurfaceView getPageSurfaceView() {
        return pageView.getPageSurfaceView();
    }

    /**
     * This only forwards: the render view stays a child of this frame and pageView stays set, so
     * calls made after dispose still reach the same PageViewImpl.
     */
    @Override
    public void dispose() {
        pageView.dispose();
    }

    /**
     * This class keeps no search text; searchPrev, searchNext and cancelSearch below act on
     * whatever PageViewImpl holds.
     */
    @Override
    public void searchText(String text) {
        pageView.searchText(text);
    }

    @Override
    public void searchPrev() {
        pageView.searchPrev();
    }

    @Override
    public void searchNext() {
        pageView.searchNext();
    }

    @Override
    public void cancelSearch() {
        pageView.cancelSearch();
    }

    @Override
    public void cancelTextSelection() {
        pageView.cancelTextSelection();
    }

    /**
     * The list goes across as given and is not copied here.
     */
    @Override
    public void setAnnotationList(List annotationList) {
        pageView.setAnnotationList(annotationList);
    }

    @Override
    public List getAnnotationList() {
        return pageView.getAnnotationList();
    }

    /**
     * This class keeps no listener of its own, so getListener below reads back whatever
     * PageViewImpl holds.
     */
    @Override
    public void setListener(HBPageViewListener listener) {
        pageView.setListener(listener);
    }

    @Override
    public HBPageViewListener getListener() {
        return pageView.getListener();
    }

    @Override
    public boolean isBounceAndMomentumEnabled() {
        return pageView.isBounceAndMomentumEnabled();
    }

    @Override
    public void setBounceAndMomentumEnabled(boolean enabled) {
        pageView.setBounceAndMomentumEnabled(enabled);
    }
}
