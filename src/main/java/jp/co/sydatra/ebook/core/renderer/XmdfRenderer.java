/*
 * Drives a native layout and rendering library through JNI and turns its output into
 * ViewerSettings, per-page BookLayout records and highlight data. reflow loads fonts only when
 * they change, starts native parsing, and publishes title, chapters, binding and page size. When
 * parse returns a nonzero command id, layout keeps stepping on reflowExecutor while that id stays
 * current. finishPageCount, for a matching id, clears the caches, rebuilds the chapters and
 * notifies the listener on the main thread. The @Keep add methods collect glyphs, image tiles,
 * anchor rects, link results and chapters into the shared HighlightManager, pageResult and the
 * episode lists. Pages render into one reused page-sized bitmap, scaled into the caller's bounds
 * with paints configured by setColorMode.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.renderer.highlight.HighlightManager;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;
import jp.co.sydatra.ebook.core.renderer.text.BitmapTile;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

import proguard.annotation.Keep;

@Keep
public class XmdfRenderer extends BaseRenderer {
   private Renderer.AnchorResult pageResult;
   private Bitmap pageBitmap;
   private Point pageSize;
   private int currentPage;
   private HBFont primaryFont;
   private HBFont secondaryFont;
   /**
    * Must be set before reflow can return a nonzero command id, because reflow schedules on it in
    * that case without a null check.
    */
   ScheduledExecutorService reflowExecutor;
   /**
    * Id of the current background reflow, with 0 meaning none; finishPageCount ignores any id that
    * differs from it.
    */
   int asyncCmdId;
   /**
    * Parallel to episodeCharIndexes: entry i of one pairs with entry i of the other, and both are
    * cleared before each parse and index refresh.
    */
   private List episodeNames;
   private List episodeCharIndexes;
   /**
    * normalPaint draws the page outside the highlighted path and maskPaint inside it; setColorMode
    * sets the color filters of both.
    */
   private Paint normalPaint;
   private Paint maskPaint;

   static {
      // Loaded in this order when the class is first initialized, so the libraries are present
      // before any native method here runs.
      System.loadLibrary("gnustl_shared");
      System.loadLibrary("skialocal");
      System.loadLibrary("xmdf_skia");
   }

   protected XmdfRenderer() {
      // No HBReader is passed, so BaseRenderer.release has no reader to close for this class.
      super(null, false);
      this.episodeNames = new ArrayList();
      this.episodeCharIndexes = new ArrayList();
      this.normalPaint = new Paint();
      this.maskPaint = new Paint();
   }

   private float computeScale(float scale, boolean vertical, int colorMode) {
      float result;
      // Negative infinity acts as a sentinel meaning unscaled. Otherwise, horizontal text in color
      // mode 1 or 2 gets 1.32x and all other cases get 1.1x. For example, scale 2.0 in mode 1
      // becomes 2.64 horizontally but 2.2 vertically.
      if(scale == Float.NEGATIVE_INFINITY) {
         result = 1.0F;
      } else if(colorMode != 1 && colorMode != 2 || vertical) {
         result = scale * 1.1F;
      } else {
         result = scale * 1.32F;
      }

      return result;
   }

   private native int[] getBaseSize();

   private native int getBinding();

   private native String getBookAuthor();

   private native String getBookTitle();

   private native void getIndexList();

   private native int getInitialBinding();

   private native long getMainCharacterCount();

   private native int getPageAtCharIndex(long charIndex);

   private native int[] getPageSize(int page);

   private native boolean isComic();

   private native boolean isForceBinding();

   private native void loadFontFromFontStream(ResettableInputStream stream, String familyName, boolean fallback);

   private native int parse(int width, int height, float scale, int binding, long offset, int gap);

   final native int reflowNext(int cmdId);

   private native void renderThumbnail(Bitmap bitmap, int[] size);

   private void loadFont(FontSource fontSource, boolean fallback) throws RendererException {
      try {
         // Only an IOException from opening the font source is caught; it is rethrown as a
         // RendererException with PARSE_CONTENT_ERROR.
         this.loadFontFromFontStream(new ResettableFontStream(fontSource.open()), fontSource.getFamilyName(), fallback);
      } catch (IOException e) {
         throw new RendererException(RendererException.ErrorCode.PARSE_CONTENT_ERROR, "Failed to load font.", e);
      }
   }

   @Override
   public int pageAtCharIndex(long charIndex) {
      return this.getPageAtCharIndex(charIndex);
   }

   @Override
   public synchronized int reflow(RenderSettings renderSettings) throws RendererException {
      // Cached BookLayout records describe the previous layout, so they must not survive into the
      // new one.
      this.pageCache.clear();
      Rect bounds = renderSettings.getBounds();
      int width = bounds.width();
      int height = bounds.height();
      this.settings.setPageSize(width, height);
      this.pageSize = new Point(width, height);
      this.invalidateCache();
      HBFont font = renderSettings.getFont();
      // The font is reloaded only when it differs in content from the last one loaded, so repeated
      // reflows with the same font skip native font loading. A null font is replaced by the
      // default font.
      if(this.primaryFont == null || !this.primaryFont.contentEquals(font)) {
         if(font == null) {
            font = FontDefaults.findDefaultFont();
         }

         this.loadFont(FontDefaults.createFontSource(font), false);
         this.primaryFont = font;
      }

      HBFont fallbackFont = renderSettings.getFallbackFont();
      if(this.secondaryFont == null || !this.secondaryFont.contentEquals(fallbackFont)) {
         if(fallbackFont == null) {
            fallbackFont = FontDefaults.findDefaultFont();
         }

         // The true flag marks this font as the fallback, as opposed to the primary font loaded
         // above.
         this.loadFont(FontDefaults.createFontSource(fallbackFont), true);
         this.secondaryFont = fallbackFont;
      }

      this.episodeNames.clear();
      this.episodeCharIndexes.clear();
      int binding = renderSettings.getMargin();
      int parseBinding;
      // A margin of 0 means no binding was chosen, so the book's own initial binding from the
      // native side is used instead.
      if(binding == 0) {
         binding = this.getInitialBinding();
         parseBinding = binding;
      } else {
         parseBinding = binding;
      }

      int parseWidth = this.pageSize.x;
      int parseHeight = this.pageSize.y;
      // Comics are parsed at the book's base size rather than the view bounds. For example, a
      // 1080x1920 view over a 600x800 base parses at 600x800.
      if(this.isComic()) {
         int[] baseSize = this.getBaseSize();
         int baseWidth = baseSize[0];
         int baseHeight = baseSize[1];
         parseWidth = baseWidth;
         parseHeight = baseHeight;
      }

      float scale = this.computeScale(renderSettings.getScale(), renderSettings.isVertical(), renderSettings.getColorMode());
      long offset = renderSettings.getOffset();
      // A nonzero id means layout continues in the background; 0 means no background steps follow.
      final int cmdId = this.parse(parseWidth, parseHeight, scale, parseBinding, offset, renderSettings.getGap());
      this.asyncCmdId = cmdId;
      boolean reflowing;
      if(this.asyncCmdId != 0) {
         reflowing = true;
      } else {
         reflowing = false;
      }

      int startPage = this.getPageAtCharIndex(offset);
      // A negative page from the native lookup is clamped to the first page.
      if(startPage < 0) {
         startPage = 0;
      }

      // Copies the episode lists into the arrays setChapters takes; entry order is kept, so
      // names[i] pairs with charIndexes[i].
      String[] names = (String[])this.episodeNames.toArray(new String[this.episodeNames.size()]);
      long[] charIndexes = new long[this.episodeCharIndexes.size()];

      for(int index = 0; index < this.episodeCharIndexes.size(); ++index) {
         charIndexes[index] = ((Long)this.episodeCharIndexes.get(index)).longValue();
      }

      this.settings.setTotalPages(1);
      this.settings.setTitle(this.getBookTitle());
      this.settings.setAuthor(this.getBookAuthor());
      this.settings.setChapters(names, charIndexes);
      this.settings.setFontScale(renderSettings.getScale());
      this.settings.setBinding(this.getBinding());
      ViewerSettings viewerSettings = this.settings;
      int startPageFlag;
      // startPage serves here as an in-progress flag: 1 while background layout runs, reset to 0
      // by finishPageCount. setNombreEnabled acts only when it is 0.
      if(reflowing) {
         startPageFlag = 1;
      } else {
         startPageFlag = 0;
      }

      viewerSettings.setStartPage(startPageFlag);
      if(reflowing) {
         new StringBuilder("backgroundReflow - asyncCmdId=").append(this.asyncCmdId);
      }

      this.settings.setFileSize(this.getMainCharacterCount());
      // Comics take their page size from the base size and get a cover; other books get no cover
      // and a different layout type.
      if(this.isComic()) {
         int[] baseSize = this.getBaseSize();
         this.pageSize.set(baseSize[0], baseSize[1]);
         this.settings.setPageSize(baseSize[0], baseSize[1]);
         this.settings.setSpreadEnabled(true);
         this.settings.setHasCover(true);
         this.settings.setCurrentChapter(0);
         this.settings.setLayoutType(0);
         this.settings.setFixedLayout(false);
      } else {
         this.settings.setHasCover(false);
         this.settings.setCurrentChapter(1);
         this.settings.setLayoutType(2);
         this.settings.setFixedLayout(true);
      }

      // Replaces the spread value set in the comic branch: spreads are on for comics and for books
      // that force binding.
      this.settings.setSpreadEnabled(this.isComic() || this.isForceBinding());
      if(cmdId != 0) {
         // Keeps reflowing in the background until the native side is done or a newer command replaces this one.
         this.reflowExecutor.schedule(new Runnable() {
            private int pendingCmdId = cmdId;

            @Override
            public void run() {
               // Checked before every step, so a newer reflow or release (which sets asyncCmdId to
               // 0) ends the chain. reflowNext returning 0 also ends it. Each step is rescheduled
               // rather than looped, so other executor tasks can run between steps. The check and the
               // step hold the renderer's lock, so release cannot close the native side in between.
               synchronized(XmdfRenderer.this) {
                  if(this.pendingCmdId == XmdfRenderer.this.asyncCmdId && XmdfRenderer.this.reflowNext(this.pendingCmdId) != 0) {
                     XmdfRenderer.this.reflowExecutor.schedule(this, 0L, TimeUnit.MILLISECONDS);
                  }
               }

            }
         }, 0L, TimeUnit.MILLISECONDS);
      }

      return startPage;
   }

   private native boolean tapToPage(int page, int x, int y);

   private native boolean touchToPage(int page, int x, int y);

   private native void render(Bitmap bitmap, int page);

   @Override
   public long searchText(String text, int start) {
      // The layout receives the query before the native search runs, and the native result is
      // returned unchanged.
      this.layout.setSearchText(text);
      return this.search(text, start);
   }

   private native long search(String text, int start);

   @Override
   public Bitmap createThumbnail(int width, int height) {
      try {
         // A font load failure is ignored here, so the thumbnail still renders with whatever font
         // the native side already has.
         this.loadFont(FontDefaults.createFontSource(FontDefaults.findDefaultFont()), false);
      } catch (RendererException e) {
         ;
      }

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // The native renderer writes the width and height it actually used into this array.
      int[] thumbnailSize = new int[]{0, 0};
      this.renderThumbnail(bitmap, thumbnailSize);
      Bitmap thumbnail;
      // Crops the top-left area the native side reported. For example, a 200x300 bitmap with a
      // reported 180x300 yields a 180x300 copy. If either reported dimension is 0, the result is
      // null.
      if(thumbnailSize[0] != 0 && thumbnailSize[1] != 0) {
         thumbnail = Bitmap.createBitmap(bitmap, 0, 0, thumbnailSize[0], thumbnailSize[1]);
         bitmap.recycle();
      } else {
         thumbnail = null;
      }

      return thumbnail;
   }

   @Override
   public Renderer.AnchorResult handleTouch(int page, PointF point, boolean touch) {
      Renderer.AnchorResult result = null;
      // Pages the layout does not hold return null without any native call.
      if(this.layout.hasPage(page)) {
         // currentPage and a fresh pageResult are set before the native call, since addAnchorRect
         // and the addAnchorResult methods write into them.
         this.currentPage = page;
         this.layout.clearHighlights();
         this.pageResult = new Renderer.AnchorResult();
         if(point != null) {
            if(touch) {
               // When a touch finds nothing, pageResult becomes null, so only an annotation hit
               // can be returned.
               if(!this.touchToPage(page, (int)point.x, (int)point.y)) {
                  this.pageResult = null;
               }
            } else {
               this.tapToPage(page, (int)point.x, (int)point.y);
            }

            Renderer.AnchorResult hit = this.layout.hitTest(page, point, touch);
            // An annotation hit from the layout takes priority over the native anchor result. A
            // null point returns null, although highlights were still cleared.
            if(hit != null && hit.getType() == Renderer.AnchorResult.AnchorType.ANNOTATION) {
               result = hit;
            } else {
               result = this.pageResult;
            }
         }
      }

      return result;
   }

   @Override
   public synchronized void release() {
      this.primaryFont = null;
      this.secondaryFont = null;
      // Zeroing the id under the lock also makes a finishPageCount that arrives later ignore its
      // stale id.
      this.asyncCmdId = 0;
      // closed guards the native close so it runs once; super.release is what sets closed
      // afterwards.
      if(!this.closed) {
         this.close();
      }

      super.release();
   }

   @Override
   public void drawOverlay(Canvas canvas, RectF bounds, boolean full, int page) {
      // Returns the shared page bitmap, overwritten on each call, so it must be drawn before the
      // next page is rendered.
      Bitmap bitmap = this.renderPage(page);
      if(bitmap != null) {
         // Stretches the page to the bounds on each axis. For example, a 600x800 page into
         // 1200x1600 bounds gives scale 2 on both axes.
         float scaleX = bounds.width() / (float)bitmap.getWidth();
         float scaleY = bounds.height() / (float)bitmap.getHeight();
         switch(super.colorMode) {
         case 0:
         case 1:
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.normalPaint);
            canvas.restore();
            break;
         default:
            // Draws in two clipped passes: inside the page's highlight path with maskPaint, then
            // everywhere else with normalPaint.
            PageState pageState = this.layout.getPage(page);
            Path path = pageState.buildPath();
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.clipPath(path);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.maskPaint);
            canvas.restore();
            canvas.save();
            canvas.scale(scaleX, scaleY);
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.normalPaint);
            canvas.restore();
         }
      } else {
         // With no page bitmap the canvas is filled with -1, which as ARGB is opaque white.
         canvas.drawColor(-1);
      }
   }

   @Keep
   public void addAnchorRect(int left, int top, int right, int bottom) {
      // Targets the page stored by handleTouch, not the page passed to any other call.
      this.layout.addRectHighlight(this.currentPage, left, top, right, bottom);
   }

   @Keep
   public void addAnchorResultIndex(long index) {
      // pageResult must be non-null here; handleTouch creates it before asking the native side to
      // resolve a point.
      this.pageResult.setCharIndex(index);
   }

   @Keep
   public void addAnchorResultUrl(String url) {
      this.pageResult.setAnchor(url, Renderer.AnchorResult.AnchorType.URL);
   }

   @Keep
   public void addEpisode(String name, long charIndex) {
      // Appends to both lists together so the same position in each refers to one chapter.
      this.episodeNames.add(name);
      List charIndexes = this.episodeCharIndexes;
      Long boxedIndex = Long.valueOf(charIndex);
      charIndexes.add(boxedIndex);
   }

   @Keep
   public void addImage(int left, int top, int right, int bottom) {
      Rect rect = new Rect(left, top, right, bottom);
      BitmapTile tile = new BitmapTile(rect);
      this.layout.addTextBlock(tile);
   }

   @Keep
   public void addText(int character, int indexHigh, int indexLow, int left, int top, int right, int bottom, boolean flag) {
      char[] chars = new char[]{(char)character};
      Rect rect = new Rect(left, top, right, bottom);
      // Joins two 32-bit halves into one 64-bit index. The low half is masked so a negative int
      // cannot sign-extend over the high bits. For example, high 1 and low -1 give 0x1FFFFFFFF,
      // which is 8589934591.
      long index = (long)indexHigh << 32L | ((long)indexLow & 0xFFFFFFFFL);
      TextAttribute attribute = new TextAttribute(chars, rect, index);
      this.layout.addText(attribute);
   }

   @Override
   public long nextMatch(String text, int start) {
      this.layout.setSearchText(text);
      return this.next(text, start);
   }

   private native long next(String text, int start);

   @Override
   public long prevMatch(String text, int start) {
      this.layout.setSearchText(text);
      return this.prev(text, start);
   }

   private native long prev(String text, int start);

   private native void close();

   @Override
   public boolean setColorMode(int colorMode) {
      // The superclass stores the mode and passes it to the layout before the paints are
      // configured.
      super.setColorMode(colorMode);
      if(colorMode == 2) {
         // Mode 2 gives the highlighted area its own filter, number 4, while every other mode
         // draws the highlighted area unfiltered.
         ColorFilter normalFilter = ColorFilters.createColorFilter(colorMode);
         this.normalPaint.setColorFilter((ColorFilter)normalFilter);
         this.maskPaint.setColorFilter(ColorFilters.createColorFilter(4));
      } else {
         ColorFilter normalFilter = ColorFilters.createColorFilter(colorMode);
         this.normalPaint.setColorFilter((ColorFilter)normalFilter);
         this.maskPaint.setColorFilter((ColorFilter)null);
      }

      return true;
   }

   @Override
   public synchronized BookLayout getPageInfo(int page) {
      // Pages at or beyond the count return null without touching the cache.
      int count = this.pageCount();
      BookLayout result;
      if(page >= count) {
         result = null;
      } else {
         BookLayout cached = (BookLayout)this.pageCache.get(page);
         if(cached == null) {
            // Neighbours use -1 at either end. For example, with 10 pages, page 0 gets previous -1
            // and next 1, and page 9 gets previous 8 and next -1.
            int previousPage = page - 1;

            int nextPage;
            if(page >= -1 + count) {
               nextPage = -1;
            } else {
               nextPage = page + 1;
            }

            long charIndex = this.getCharIndexAtPage(page);
            BookLayout pageLayout = new BookLayout();
            pageLayout.setPageMetrics(page, previousPage, nextPage);
            pageLayout.setLastModified(charIndex);
            pageLayout.setOrientation(page);
            pageLayout.setCurrentPage(this.settings.getBinding());
            int[] size = this.getPageSize(page);
            pageLayout.setViewportSize(size[0], size[1]);
            // Cached until the next reflow or finishPageCount clears pageCache, so repeated
            // lookups skip the native queries.
            this.pageCache.put(page, pageLayout);
            cached = pageLayout;
         }

         result = cached;
      }

      return result;
   }

   @Override
   public int pageCount() {
      return this.getPageCount();
   }

   private native int getPageCount();

   @Override
   public void onPageChanged(int page) {
      // Lazily creates the shared page bitmap at pageSize; the page argument is not used. pageSize
      // is set by reflow, so reflow must run first.
      if(this.pageBitmap == null) {
         Bitmap bitmap = CoreUtils.createBitmapSafe(this.pageSize.x, this.pageSize.y, CoreUtils.getBitmapConfig());
         this.pageBitmap = bitmap;
      }

   }

   public Bitmap renderPage(int page) {
      // Ensures the shared bitmap exists, tells the layout which page is current, then has the
      // native side draw into that bitmap.
      this.onPageChanged(0);
      this.layout.setCurrentPage(page);
      this.render(this.pageBitmap, page);
      return this.pageBitmap;
   }

   @Override
   public void onPause() {
      if(this.pageBitmap != null) {
         // The bitmap is recycled and dropped; the next renderPage allocates a new one.
         this.pageBitmap.recycle();
         this.pageBitmap = null;
      }

   }

   @Keep
   public synchronized void finishPageCount(final int totalPages, int cmdId) {
      // Only the current background reflow may finish, so a call carrying an older id, or any id
      // after release, is ignored.
      if(cmdId == this.asyncCmdId) {
         this.pageCache.clear();
         this.episodeNames.clear();
         this.episodeCharIndexes.clear();
         // The episode lists are emptied before this call, so the chapter arrays built after it
         // hold only entries added from here on.
         this.getIndexList();
         String[] names = (String[])this.episodeNames.toArray(new String[this.episodeNames.size()]);
         long[] charIndexes = new long[this.episodeCharIndexes.size()];

         for(int index = 0; index < this.episodeCharIndexes.size(); ++index) {
            charIndexes[index] = ((Long)this.episodeCharIndexes.get(index)).longValue();
         }

         this.settings.setChapters(names, charIndexes);
         // Clears the in-progress flag that reflow set to 1, which lets setNombreEnabled take
         // effect.
         this.settings.setStartPage(0);
         if(this.pageListener != null) {
            // The listener is invoked on the main thread, not on the thread that called
            // finishPageCount.
            Handler mainHandler = CoreUtils.getMainHandler();
            Runnable notifyTask = new Runnable() {
               @Override
               public void run() {
                  XmdfRenderer.this.pageListener.onPageChanged(0);
               }
            };
            mainHandler.post(notifyTask);
         }
      }

   }

   public native long getCharIndexAtPage(int page);

   @Keep
   public void setNombreEnabled(boolean enabled, int page) {
      // While a background reflow is in progress the call does nothing, so page records are only
      // updated once layout has finished.
      if(this.settings.getStartPage() == 0) {
         BookLayout pageLayout = this.getPageInfo(page);
         if(pageLayout != null) {
            pageLayout.setTwoPage(enabled);
         }
      }

   }

   /**
    * reset replaces the stream with a fresh one opened from the default font. Shared with
    * EpubRenderer, whose native side reads fonts the same way.
    */
   static class ResettableFontStream implements ResettableInputStream {
      private SeekableChannel fontStream;

      public ResettableFontStream(SeekableChannel fontStream) {
         this.fontStream = fontStream;
      }

      public void close() throws IOException {
         this.fontStream.close();
      }

      public int length() {
         return (int) this.fontStream.getLength();
      }

      public int read(ByteBuffer buffer) throws IOException {
         return this.fontStream.read(buffer);
      }

      public int skip(int bytes) throws IOException {
         long pos = this.fontStream.getPosition();
         // Returns the distance the channel actually moved, measured from its position, rather
         // than the requested count.
         return (int) (this.fontStream.setPosition(pos + bytes).getPosition() - pos);
      }

      public void reset() throws IOException {
         HBFont defaultFont = FontDefaults.findDefaultFont();
         FontSource fontSource = FontDefaults.createFontSource(defaultFont);
         SeekableChannel stream = fontSource.open();
         this.fontStream = stream;
      }
   }
}
