/*
 * Shows the library as vertical rows of book covers in a LibraryPresenter, with one ShelfBooks per
 * row and one BookItem per cover. layoutShelf turns scale, coverWidth and density into item sizes,
 * then stores each cover's size and position on its BookItem and each row's height, top and
 * content width on its ShelfBooks. layoutRow, getShelfOffset and the visitor callbacks read those
 * values back. selectionActive and selectedBookId track the single open book detail panel, which
 * onEditStateChanged closes. Several presenter updates are wrapped between PooledAnimator.obtain()
 * with active cleared and PooledAnimator.release().
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Collections;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.LibraryPresenter;
import jp.co.sydatra.base.ebook.view.library.gesture.PointerView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class LibraryShelfFragment extends LibraryBaseFragment {

  int backgroundColor = Color.WHITE;
  float scale = 1.0f;
  /**
   * These start from scale 1 and are recomputed only by layoutShelf; changing scale alone does not
   * update them.
   */
  float shelfItemWidth = scale * 200;
  float itemSpacing = scale * 10;
  float rowSpacing = scale * 10;
  float spineHeight = scale * 50;
  /**
   * Unscaled until layoutShelf multiplies it by density.
   */
  float labelHeight = 28;
  boolean selectionActive = false;
  /**
   * Holds -1 while no detail panel is open.
   */
  int selectedBookId = -1;
  int scrollPosition = 0;
  /**
   * Secondary drawable built by refreshList: a translucent gradient for pattern and wallpaper
   * backgrounds, and a lighter shade of the colour otherwise.
   */
  Drawable backgroundDrawable;

  static float getBookOffset(final ShelfBooks shelf, final int index) {
    // Returns the column x that layoutShelf stored in the book's height field, or 0 for a null
    // shelf or an index outside the list; index 0 always yields 0 once laid out.
    return null != shelf && index >= 0 && index < Collections.unmodifiableList(shelf.books).size()
        ? Collections.unmodifiableList(shelf.books).get(index).height : 0.0f;
  }

  static BookChangeListener createBookAction(final LibraryShelfFragment fragment, final CurlView row, final AnimatedCover cover) {
    return new BookCoverUpdater(fragment, row, cover);
  }

  // Lays out the covers of one row and clamps its horizontal scroll to the new content width.
  static void layoutRow(final LibraryShelfFragment fragment, final CurlView row) {
    final ShelfBooks shelf = (ShelfBooks) row.tag;
    if (null != shelf) {
      float colX = 0;
      for (int i = 0; i < Collections.unmodifiableList(shelf.books).size(); ++i) {
        final BookItem book = Collections.unmodifiableList(shelf.books).get(i);
        // Cover width keeps the thumbnail's aspect ratio at a height of shelfItemWidth: a 300 by
        // 400 thumbnail at 200 gives 150.
        book.positionX = book.book.getThumbnailWidth() * fragment.shelfItemWidth / book.book.getThumbnailHeight();
        book.positionY = fragment.shelfItemWidth;
        // Unlike layoutShelf, the row top comes from the stored shelf.scrollY instead of a running
        // total, and the row's height and top are left unchanged.
        book.width = shelf.scrollY;
        book.height = colX;
        // In a reorderable state a back cover takes only a spine, 50 + 10 / 2 = 55, while a
        // 150-wide front cover advances 150 + 2 * 10 = 170.
        if (book.isBackCover() && fragment.libraryState.isReorderable()) {
          colX += fragment.spineHeight + fragment.itemSpacing / 2;
        } else {
          colX += book.positionX + (fragment.itemSpacing * 2);
        }
      }
      // Content width plus a 60 margin: two front covers of 170 give 400, which the next line
      // clamps to 0 in any view at least 400 wide.
      shelf.scrollX = colX + 60;
      row.scrollX(Math.max(0.0f, shelf.scrollX - fragment.shelfView.getView().getWidth()));
    }
  }

  static void setupShelfView(final LibraryShelfFragment fragment) {
    fragment.shelfView.cellContainer = new ShelfGestureListener(fragment);
    final ItemActionListener2 rowListener = new ItemActionListener2(fragment);
    final BitmapRecycleListener coverListener = new BitmapRecycleListener(fragment);
    fragment.shelfView.setPageSource(new ShelfItemFactory(fragment, rowListener, coverListener));
    // Starts at the top of the last remembered shelf, or at 0 when state, activity or shelves are
    // missing.
    final float offset = fragment.getShelfOffset(fragment.libraryState.bookShelf.getLastShelfIndex());
    PooledAnimator.obtain().active = false;
    fragment.shelfView.setScrollOffset(offset);
    PooledAnimator.release();
    // The new source has no pages yet: they are laid out for the visible bounds, then drawn.
    fragment.shelfView.updatePageBounds();
  }

  // Opens the detail panel for the given cover, or only closes it when that cover's panel is already open.
  static void toggleBookDetail(final LibraryShelfFragment fragment, final CurlView row, final AnimatedCover cover) {
    final BookItem book = (BookItem) cover.tag;
    // Shows the panel unless the row's overlay already belongs to this book, so a panel for
    // another book on the same row is replaced.
    final boolean show = null == row.overlay || row.overlay.getTag() != book;
    // Closes any open panel first, which also clears selectionActive and selectedBookId, so at
    // most one panel stays open.
    fragment.onEditStateChanged();
    fragment.selectionActive = show;
    if (fragment.selectionActive) {
      final PointerView panel = fragment.createBookDetailView(cover, book);
      fragment.selectedBookId = book.book.getBookId();
      cover.hop(3, 20.0f * fragment.scale);
      // Pointer x is the cover's centre relative to the row's current horizontal offset: node x
      // 500, offset 120 and width 150 give 455.
      panel.buildPointer(cover.node.getPosition()[0] - row.animator.offset[0] + cover.width / 2.0f);
      row.setOverlay(panel);
      final float offsetX = row.animator.offset[0];
      // Keeps the horizontal offset and resets the vertical one to 0.
      row.animator.setOffset(offsetX, 0.0f);
      fragment.shelfView.host = panel;
      // If the row's bottom falls below the visible area, scrolls just enough to show it: bottom
      // 1500, offset 0 and height 1200 scroll to 300.
      final float bottom = row.scene.getPosition()[1] + row.getSize();
      if (bottom > fragment.shelfView.getScrollOffset() + fragment.shelfView.getView().getHeight()) {
        fragment.shelfView.setScrollOffset(bottom - fragment.shelfView.getView().getHeight());
      }
    }
    // A new frame only: laying the rows out anew binds the covers again, and binding the shown
    // book's cover reopens its detail here (BookCoverUpdater).
    fragment.shelfView.requestFrame();
  }

  public static LibraryShelfFragment newInstance() {
    LibraryShelfFragment fragment = new LibraryShelfFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    // Shelf events from the library reach this fragment through this ShelfCallbacks.
    fragment.libraryListener = new ShelfCallbacks(fragment);
    return fragment;
  }

  float getShelfOffset(final int val) {
    float ypos = 0;
    if (null == this.libraryState || null == this.getActivity()) {
      ypos = 0;
    } else {
      if (Collections.unmodifiableList(this.libraryState.shelves).size() == 0) {
        ypos = 0;
      } else {
        // An index in range gives that shelf's top as set by layoutShelf; val must not be
        // negative, because every value below the size goes to get.
        if (val < Collections.unmodifiableList(this.libraryState.shelves).size()) {
          ypos += ((ShelfBooks) Collections.unmodifiableList(this.libraryState.shelves).get(val)).scrollY;
        } else {
          // An index at or past the end sums every row's height plus spacing: three rows of
          // offsetY 228 with rowSpacing 10 give 744.
          for (int i = 0; i < val && i < Collections.unmodifiableList(this.libraryState.shelves).size(); ++i) {
            final ShelfBooks slot = (ShelfBooks) Collections.unmodifiableList(this.libraryState.shelves).get(i);
            ypos += slot.offsetY + 2 * this.rowSpacing;
          }
        }
      }
    }
    return ypos;
  }

  void setScale(final float scale) {
    float adjScale = scale;
    // A scale within 0.05 of 1 snaps to exactly 1 and is pushed to the presenter: 0.97 becomes 1,
    // while 0.9 is kept and is not pushed here.
    if (1.0f != adjScale && Math.abs(adjScale - 1.0f) < 0.05f) {
      this.shelfView.setPageScale(adjScale = 1.0f);
    }
    this.scale = adjScale;
    // Geometry is recomputed before the panel closes and the visible rows are visited, so
    // LayoutStartListener sees the new sizes.
    layoutShelf();
    this.shelfView.stopScrolling();
    PooledAnimator.obtain().active = false;
    onEditStateChanged();
    this.shelfView.visitSlots(new LayoutStartListener(this));
    this.shelfView.updatePageBounds();
    scrollPosition = this.shelfView.pageFlow.getCenteredIndex();
    PooledAnimator.release();
  }

  void layoutShelf() {
    // Without state or activity, the previous sizes are kept.
    if (null == this.libraryState || null == this.getActivity()) {
      return;
    }
    // Sizes scale with both scale and coverWidth: at 1 and 1.5, items are 300, spacing 15 and
    // spines 75.
    this.shelfItemWidth = this.scale * 200 * coverWidth;
    this.itemSpacing = this.scale * 10 * coverWidth;
    this.rowSpacing = this.scale * 10 * coverWidth;
    this.spineHeight = this.scale * 50 * coverWidth;
    // Label height follows screen density only, not scale.
    this.labelHeight = 28 * density;
    float rowY = 0;
    for (final ShelfBooks row : (java.util.List<ShelfBooks>) Collections.unmodifiableList(libraryState.shelves)) {
      float colX = 0;
      for (final BookItem book : Collections.unmodifiableList(row.books)) {
        book.positionX = book.book.getThumbnailWidth() * shelfItemWidth / book.book.getThumbnailHeight();
        book.positionY = shelfItemWidth;
        book.width = rowY;
        book.height = colX;
        if (book.isBackCover() && this.libraryState.isReorderable()) {
          colX += spineHeight + itemSpacing / 2;
        } else {
          colX += book.positionX + (itemSpacing * 2);
        }
      }
      row.scrollX = colX + 60;
      // Row height is the item size plus the label: 300 + 42 = 342, so with rowSpacing 15 the next
      // row starts 372 lower.
      row.offsetY = shelfItemWidth + labelHeight;
      row.scrollY = rowY;
      rowY += row.offsetY + (rowSpacing * 2);
    }
    // The limit is total height minus view height, and it goes negative when all rows fit in the
    // view.
    this.shelfView.setScrollLimit(rowY - this.shelfView.getView().getHeight());
    // Runs after every row's scrollX has been recomputed, so the visible rows are clamped to their
    // new widths.
    this.shelfView.visitSlots(new ScrollClampCallback(this));
  }

  void saveScrollState() {
    // Does nothing before the view exists or without state, and nothing when no row is centered.
    if (null == this.libraryState || null == this.shelfView) {
      return;
    }
    final CurlView curlView = (CurlView) this.shelfView.pageFlow.findCenteredView();
    if (null != curlView) {
      final int pageIndex = this.shelfView.indexOf(curlView);
      int bookId = 0;
      // Without a centered cover the row is still saved, with a book index and id of 0.
      int bookIndex = 0;
      final AnimatedCover cover = (AnimatedCover) curlView.pageStack.findCenteredView();
      if (null != cover) {
        final BookItem item = (BookItem) cover.tag;
        bookIndex = curlView.indexOf(cover);
        bookId = item.book.getBookId();
      }
      this.libraryState.updateLastReading(pageIndex, bookIndex, bookId);
    }
  }

  @Override
  public void refreshList() {
    if (null == this.libraryState || null == this.shelfView || null == this.getActivity()) {
      DebugLog.logError(this.getClass(), "reloadBackground failed.");
      return;
    }
    // Stays null for the colour background, including a wallpaper that falls back to it; the
    // pattern and wallpaper cases set it to the image's top-left pixel colour.
    ColorDrawable bg = null;
    final int backgroundType = this.libraryState.bookShelf.getBackgroundType();
    switch (BookshelfBackgroundType.fromCode(backgroundType)) {
      case BOOKSHELF_BACKGROUND_PATTERN: {
        DebugLog.logInfo(this.getClass(), "BOOKSHELF_BACKGROUND_PATTERN:" + this.libraryState.bookShelf.getBackgroundPath());
        final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), DrawableResources.bgtile);
        final BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);
        drawable.setFilterBitmap(false);
        // The tile repeats in both directions without filtering.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        final int pixel = bitmap.getPixel(0, 0);
        bg = new ColorDrawable(pixel);
        this.shelfView.setBackground(drawable);
        this.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(33, 224, 224, 224), Color.argb(8, 224, 224, 224)});
        this.backgroundColor = this.libraryState.getLabelColor(Color.WHITE);
        break;
      }
      case BOOKSHELF_BACKGROUND_WALLPAPER: {
        final String filePath = this.libraryState.bookShelf.getBackgroundPath();
        DebugLog.logInfo(this.getClass(), "BOOKSHELF_BACKGROUND_WALLPAPER:" + filePath);
        // A path of one character or less, a missing file or an undecodable image never reaches
        // the break below, so control falls through to the colour case.
        if (null != filePath && filePath.length() > 1) {
          final File contentFile = new File(filePath);
          final Bitmap bitmap2 = contentFile.exists() ? BitmapFactory.decodeFile(filePath) : null;
          if (null != bitmap2) {
            final BitmapDrawable drawable2 = new BitmapDrawable(this.getResources(), bitmap2);
            drawable2.setFilterBitmap(false);
            final int pixel2 = bitmap2.getPixel(0, 0);
            bg = new ColorDrawable(pixel2);
            this.shelfView.setBackground(drawable2);
            this.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.argb(33, 224, 224, 224), Color.argb(8, 224, 224, 224)});
            this.backgroundColor = this.libraryState.getLabelColor(Color.WHITE);
            break;
          }
        }
      }
      // a missing wallpaper falls back to the background color
      case BOOKSHELF_BACKGROUND_COLOR: {
        String color = this.libraryState.bookShelf.getBackgroundColor();
        DebugLog.logInfo(this.getClass(), "BOOKSHELF_BACKGROUND_COLOR:" + color);
        // A missing or empty colour defaults to a mid grey.
        if (null == color || color.length() == 0) {
          color = "#C4C4C4";
        }
        final int grey = Color.parseColor(color);
        this.shelfView.setBackground(new ColorDrawable(grey));
        final float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(grey), Color.green(grey), Color.blue(grey), hsv);
        // The secondary drawable keeps the same hue with its value raised by 0.15, capped at 1:
        // 0.77 becomes 0.92.
        hsv[2] = Math.min(hsv[2] + 0.15f, 1.0f);
        this.backgroundDrawable = new ColorDrawable(Color.HSVToColor(hsv));
        this.backgroundColor = this.libraryState.getLabelColor(Color.GRAY);
        break;
      }
    }
    if (!this.isDetached()) {
      ((LibraryBaseView) this.getActivity()).setTopBarBackground(bg);
    }
    PooledAnimator.obtain().active = false;
    this.shelfView.requestFrame();
    PooledAnimator.release();
  }

  @Override
  protected void onBookAction(final ShelfBooks slot, final BookItem book) {
    // Shelf index and shelf position are one-based; both become zero-based for the visit.
    final int shelfIndex = slot.shelf.getIndex() - 1;
    final int bookIndex = book.book.getShelfPosition() - 1;
    // Puts the row's top a third of the way down the view, kept between 0 and the scroll limit:
    // scrollY 1000 in a 1200-high view scrolls to 600.
    final float yScroll = Math.max(0, Math.min(slot.scrollY - (this.shelfView.getView().getHeight() / 3), this.shelfView.getScrollLimit()));
    PooledAnimator.obtain().active = false;
    this.shelfView.setScrollOffset(yScroll);
    // Bounds are updated at the new offset before the visit, so the visitor runs over the pages
    // laid out there.
    this.shelfView.updatePageBounds();
    PooledAnimator.release();
    this.shelfView.visitSlots(new ViewportStartListener(this, shelfIndex, book, bookIndex));
  }

  @Override
  public void onStateChanged(final ItemActionListener listener) {
    if (null == this.libraryState || null == this.shelfView || null == this.getActivity()) {
      DebugLog.logError(this.getClass(), "onStateChanged failed.");
      return;
    }
    // The scale comes back from preferences and reaches the presenter before the background and
    // shelves reload.
    this.scale = PrefsStore.getFloatPreference("library_display_scale_biaxial");
    this.shelfView.setPageScale(this.scale);
    refreshList();
    onEditStateChanged();
    this.libraryState.loadShelves(new ConfirmListener(this, listener), true, true);
  }

  @Override
  public void onEditModeChanged() {
    onEditStateChanged();
    this.shelfView.requestFrame();
  }

  @Override
  public void onEditStateChanged() {
    // Acts only while a panel is open; otherwise nothing is relaid.
    if (this.selectionActive) {
      this.selectionActive = false;
      this.selectedBookId = -1;
      this.shelfView.visitSlots(new ClearSelectionCallback(this));
      this.shelfView.host = null;
      // Lays the visible rows out again at the current scroll point.
      this.shelfView.relayoutPages();
    }
  }

  @Override
  public void onShelfChanged() {
    if (null == this.shelfView || null == this.getActivity()) {
      return;
    }
    // setScale(1) never pushes the scale to the presenter, because its snap fires only for values
    // other than 1, so the scale is set explicitly below.
    this.setScale(1.0f);
    this.loadBitmaps(this.shelfItemWidth);
    this.shelfView.setPageScale(1.0f);
    this.shelfView.requestFrame();
    // The stored scale is reset so that onStateChanged and onActivityCreated also start from 1.
    PrefsStore.setFloatPreference("library_display_scale_biaxial", 1.0f);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Bitmaps are sized to 200 * coverWidth * the saved scale, the same item size layoutShelf
    // computes, before any layout has run.
    this.loadBitmaps(200 * this.coverWidth * PrefsStore.getFloatPreference("library_display_scale_biaxial"));
  }

  @Override
  public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
    // Only these two transit values get a FlipAnimation facing the enter direction; all others use
    // the default.
    if (transit == 4097 || transit == 8194) {
      final FlipAnimation flipAnim = new FlipAnimation(enter);
      flipAnim.setAnimationListener(new ShelfAnimationListener(this));
      return flipAnim;
    }
    return super.onCreateAnimation(transit, enter, nextAnim);
  }

  @Override
  @SuppressLint({"InflateParams"})
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final FrameLayout shelfParent = (FrameLayout) inflater.inflate(LayoutIds.library_shelf, null);
    // shelfView exists only from this point on, which is why several methods check it for null.
    this.shelfView = new LibraryPresenter(shelfParent.getContext());
    shelfParent.addView(this.shelfView.getView());
    return shelfParent;
  }

  @Override
  public void onPause() {
    // The panel is closed and the centered row and cover are saved before the page source is
    // cleared.
    this.onEditStateChanged();
    this.saveScrollState();
    this.shelfView.setPageSource(null);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.refresh();
  }

}
