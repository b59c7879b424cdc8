/*
 * Supplies default Renderer behaviour for subclasses to override. Search and match methods return
 * -1, touch handling returns null, and char index to page is an identity cast. Selection, page
 * state, annotations, search clearing and the cursor are handed to one HighlightManager, which is
 * bound to this renderer's ViewerSettings in the constructor. renderPage wraps the caller's bitmap
 * in a Canvas and delegates to drawOverlay. release optionally closes the reader, then drops the
 * reader, settings and page cache and marks the renderer closed; finalize calls it as a fallback.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.LinkedHashMap;
import java.util.List;

import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.highlight.HighlightManager;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.ebook.core.view.RenderListener;

public abstract class BaseRenderer implements Renderer {
   /**
    * When false, release only detaches the reader and leaves closing it to whoever owns it.
    */
   protected boolean closeReaderOnRelease = true;
   protected boolean closed = false;
   protected HBReader reader;
   protected ViewerSettings settings;
   protected final HighlightManager layout;
   protected RenderListener pageListener;
   protected LinkedHashMap pageCache;
   protected int colorMode = 0;
   protected boolean dirty = false;


   protected BaseRenderer(HBReader reader, boolean closeReaderOnRelease) {
      HighlightManager highlightManager = new HighlightManager();
      this.layout = highlightManager;
      this.closeReaderOnRelease = closeReaderOnRelease;
      this.reader = reader;
      ViewerSettings viewerSettings = new ViewerSettings();
      this.settings = viewerSettings;
      LinkedHashMap cache = new LinkedHashMap();
      this.pageCache = cache;
      // The manager gets this exact settings instance, the same one getPageType returns.
      HighlightManager manager = this.layout;
      ViewerSettings source = this.settings;
      manager.setSource(source);
   }

   @Override
   public ViewerSettings getPageType() {
      return this.settings;
   }

   @Override
   public boolean isPageReady(int page) {
      return true;
   }

   @Override
   public int pageAtCharIndex(long charIndex) {
      // Default treats each character index as its own page number, so index 42 maps to page 42.
      return (int)charIndex;
   }

   @Override
   public long searchText(String text, int start) {
      return -1L;
   }

   @Override
   public Bitmap renderPage(Bitmap bitmap, RectF bounds, int page) {
      // The canvas draws straight into the caller's bitmap, which is returned itself rather than a
      // copy, with full set to true.
      Canvas canvas = new Canvas(bitmap);
      this.drawOverlay(canvas, bounds, true, page);
      return bitmap;
   }

   @Override
   public Renderer.SelectionRange hitTest(int page, Point point) {
      return this.layout.extractSelection(page, point);
   }

   @Override
   public Renderer.SelectionRange findSelection(int page, Point point) {
      return this.layout.startSelection(page, point);
   }

   @Override
   public Renderer.AnchorResult handleTouch(int page, PointF point, boolean touch) {
      return null;
   }

   @Override
   public PageState getPageState(int page) {
      return this.layout.getPage(page);
   }

   @Override
   public void release() {
      // The reader is nulled after this block, so a repeated release closes it at most once.
      if(this.reader != null) {
         if(this.closeReaderOnRelease) {
            this.reader.close();
         }

         this.reader = null;
      }

      // From here settings and pageCache are null, so methods that use them must not run on a
      // released renderer.
      this.settings = null;
      this.pageCache = null;
      this.closed = true;
   }

   @Override
   public void setAnnotations(List annotations) {
      this.layout.setAnnotations(annotations);
   }

   @Override
   public void setViewCallback(RenderListener listener) {
      this.pageListener = listener;
   }

   @Override
   public long nextMatch(String text, int start) {
      return -1L;
   }

   @Override
   public long prevMatch(String text, int start) {
      return -1L;
   }

   @Override
   public void invalidateCache() {
      this.layout.clearSearch();
   }

   @Override
   public boolean setColorMode(int colorMode) {
      this.colorMode = colorMode;
      this.layout.onPageChanged(colorMode);
      return false;
   }

   @Override
   public void onPause() {
   }

   @Override
   public void recycle() {
      this.layout.clearCursor();
   }

   @Override
   protected void finalize() throws Throwable {
      // A repeat call after an explicit release finds the reader already null and skips closing
      // it.
      this.release();
      super.finalize();
   }
}
