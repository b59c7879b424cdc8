/*
 * Shows the library as a vertically scrolling stack of shelves, each one a horizontal strip of
 * book thumbnails drawn by a LibraryPresenter. A book's detail appears either inline below the
 * tapped book or, on tablets in landscape, in a side panel. updateLayoutSizes derives thumbnail
 * sizes, shelf lengths and the scroll limit from coverWidth and density, and computeScrollOffset
 * sums those same lengths, so sizes must be updated before any scroll target is computed.
 * toggleBookDetail opens an inline detail and sets selectionChanged and selectedBookId;
 * onEditStateChanged closes the detail through ItemSelectedCallback and clears both fields. The
 * small listener classes in this package keep a reference to the fragment and call back into it.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.library.gesture.LibraryPresenter;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PointerView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class LibraryShelfFragment3 extends LibraryBaseFragment {
    /**
     * Landscape orientation flag.
     */
    boolean landscape;

    /**
     * Book detail panel (tablet layout only).
     */
    View detailView;

    /**
     * Default thumbnail width.
     */
    float thumbWidth = 160f;

    /**
     * Default thumbnail height.
     */
    float thumbHeight = 116f;

    /**
     * Base spacing between shelves.
     */
    private static int thumbnailPaddingBase;

    /**
     * Base margin.
     */
    private static int shelfMarginBase;

    /**
     * Default book position scale.
     */
    float bookSpacingScale = 1f;

    /**
     * Derived from the thumbnail width.
     */
    float thumbGap = 40f;

    /**
     * Spacing between shelves.
     */
    float shelfPaddingTop = thumbnailPaddingBase;

    /**
     * Extra length added to each shelf.
     */
    float shelfPaddingLeft = shelfMarginBase;

    /**
     * Main theme color.
     */
    int headerColor = 0xFF444444;

    /**
     * Background drawable.
     */
    Drawable background = new ColorDrawable(0xFFCCCCCC);

    /**
     * Selection changed flag.
     */
    boolean selectionChanged;

    /**
     * Selected book id.
     */
    int selectedBookId = -1;

    /**
     * Last opened book id.
     */
    int lastBookId = -1;

    /**
     * Tablet layout flag.
     */
    boolean tablet;

    /**
     * Each call returns a new BookStateUpdater bound to this fragment, one page item and the
     * slider that holds it.
     */
    static BookChangeListener createItemDownloadCallback(final LibraryShelfFragment3 fragment, final PageSlider slider,
            final PageItem2 item) {
        return new BookStateUpdater(fragment, item, slider);
    }

    /**
     * Fills the detail panel with the given book.
     */
    static void showBookDetail(final LibraryShelfFragment3 fragment, final PageItem2 item) {
        // The item's tag must be a BookItem, or the cast throws ClassCastException. The detail
        // view is tagged with the same book.
        final BookItem book = (BookItem)item.tag;
        final View detail = fragment.detailView;
        detail.setTag(book);
        // When the item has no overlay bitmap, the shared defaultBookCover is shown instead.
        final Bitmap thumbnail = item.overlayLayer.bitmap;
        if (thumbnail != null) {
            ((ImageView)detail.findViewById(ViewIds.library_detail_image_thumbnail)).setImageBitmap(thumbnail);
        } else {
            ((ImageView)detail.findViewById(ViewIds.library_detail_image_thumbnail)).setImageBitmap(defaultBookCover);
        }
        // A single color, the theme's main color, tints the label part of every line built below.
        final int color = fragment.getResources().getColor(ColorRes.main);
        final SpannableStringBuilder title = buildLabelText(fragment.getString(StringIds.library_label_title),
                book.book.getTitle(), color);
        final SpannableStringBuilder author = buildLabelText(fragment.getString(StringIds.library_label_author),
                book.book.getAuthor(), color);
        final SpannableStringBuilder publisher = buildLabelText(fragment.getString(StringIds.library_label_publisher),
                book.book.getPublisher(), color);
        ((TextView)detail.findViewById(ViewIds.library_detail_txt_title)).setText(title);
        ((TextView)detail.findViewById(ViewIds.library_detail_txt_author)).setText(author);
        ((TextView)detail.findViewById(ViewIds.library_detail_txt_publisher)).setText(publisher);
        final TextView readLimit = (TextView)detail.findViewById(ViewIds.library_detail_txt_readlimit);
        final TextView redownloadLimit = (TextView)detail.findViewById(ViewIds.library_detail_txt_redownloadlimit);
        // When showLimits is off, neither limit view is touched, so both keep the visibility set
        // by the layout or by an earlier book. A limit of zero or less hides its row.
        if (AppConfig.showLimits) {
            if (book.book.getReadingLimit() > 0L) {
                readLimit.setVisibility(View.VISIBLE);
                readLimit.setText(buildLabelText(fragment.getString(StringIds.library_reading_limit),
                        formatDateTime(book.book.getReadingLimit()), color));
            } else {
                readLimit.setVisibility(View.GONE);
            }
            if (book.book.getRedownloadLimit() > 0L) {
                redownloadLimit.setVisibility(View.VISIBLE);
                redownloadLimit.setText(buildLabelText(fragment.getString(StringIds.library_redownload_limit),
                        formatDateTime(book.book.getRedownloadLimit()), color));
            } else {
                redownloadLimit.setVisibility(View.GONE);
            }
        }
        // The remaining detail fields are filled through DetailTextUpdater. The buttons below are
        // set without waiting for it.
        new NativeMethod4Library().getListBookDetail(book.book.getBookId(), true,
                new DetailTextUpdater(fragment, color, detail));
        final TextView mainButton = (TextView)detail.findViewById(ViewIds.library_detail_btn_main);
        final View readFirstButton = detail.findViewById(ViewIds.library_detail_btn_read_first);
        final View checkNextButton = detail.findViewById(ViewIds.library_detail_btn_check_next);
        // the main button depends on the download state
        switch (book.downloadStatus) {
            // For a downloaded book, the main button gets OpenBookListener and the read-first
            // button is shown with ReadFirstListener; the label depends on isNewArrival.
            case DL_STATUS_COMPLETED:
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.read_continue, 0, 0);
                if (book.book.isNewArrival()) {
                    mainButton.setText(StringIds.library_read_first);
                } else {
                    mainButton.setText(StringIds.library_read_continue);
                }
                mainButton.setOnClickListener(new OpenBookListener(fragment, book));
                readFirstButton.setOnClickListener(new ReadFirstListener(fragment, book));
                readFirstButton.setVisibility(View.VISIBLE);
                break;
            // A readable book that is still downloading or queued gets the reading label and
            // ContinueReadListener. Otherwise the inner break is skipped and the button is set up
            // to cancel.
            case DL_STATUS_RUNNING:
            case DL_STATUS_WAIT:
                if (book.isReadable()) {
                    mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.read_continue, 0, 0);
                    if (book.book.isNewArrival()) {
                        mainButton.setText(StringIds.library_read_first);
                    } else {
                        mainButton.setText(StringIds.library_read_continue);
                    }
                    mainButton.setOnClickListener(new ContinueReadListener(fragment, book));
                    readFirstButton.setVisibility(View.GONE);
                    break;
                }
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.download_stop, 0, 0);
                mainButton.setText(StringIds.library_download_cancel);
                mainButton.setOnClickListener(new CancelDownloadListener(fragment, book));
                readFirstButton.setVisibility(View.GONE);
                break;
            // Any stopped, cancelled, failed or paused download offers a restart through
            // DownloadStartListener, which also needs the page item.
            case DL_STATUS_STOP:
            case DL_STATUS_CANCEL:
            case DL_STATUS_ERROR:
            case DL_STATUS_PAUSE:
                mainButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableResources.download, 0, 0);
                mainButton.setText(StringIds.library_download_start);
                mainButton.setOnClickListener(new DownloadStartListener(fragment, book, item));
                readFirstButton.setVisibility(View.GONE);
                break;
            // Any other status leaves the main and read-first buttons as an earlier book set them,
            // because fragment.detailView is reused.
            default:
                break;
        }
        // The check-next button needs both the app-wide flag and a purchased book.
        if (AppConfig.checkNextEnabled && book.isPurchased()) {
            checkNextButton.setVisibility(View.VISIBLE);
            checkNextButton.setOnClickListener(new CheckNextListener(fragment, book));
        } else {
            checkNextButton.setVisibility(View.GONE);
        }
        // Hides the empty placeholder that onResume shows when no last book id is recorded.
        detail.findViewById(ViewIds.library_list_detail_empty).setVisibility(View.GONE);
    }

    /**
     * Recomputes the thumbnail sizes and the length of one shelf.
     */
    static void updateShelfSize(final LibraryShelfFragment3 fragment, final PageSlider slider) {
        // The slider's tag must be its ShelfBooks. Nothing happens while the tag is null or before
        // the presenter exists.
        final ShelfBooks shelf = (ShelfBooks)slider.tag;
        if (shelf != null && fragment.shelfView != null) {
            final float width = fragment.shelfView.getView().getWidth();
            for (int i = 0; i < Collections.unmodifiableList(shelf.books).size(); i++) {
                final BookItem book = Collections.unmodifiableList(shelf.books).get(i);
                final int bookWidth = book.book.getThumbnailWidth();
                final int bookHeight = book.book.getThumbnailHeight();
                // positionX keeps the thumbnail's aspect ratio at thumbWidth scale: with
                // thumbWidth 160, a 120x160 thumbnail gives 160*120/160 = 120. positionY is set to
                // thumbWidth itself. The division is in float, so a zero height yields infinity or
                // NaN rather than an exception.
                book.positionX = fragment.thumbWidth * bookWidth / bookHeight;
                book.positionY = fragment.thumbWidth;
            }
            shelf.scrollX = width;

            // An empty shelf is twice shelfPaddingLeft long. Otherwise the length is
            // shelfPaddingLeft plus one (thumbWidth + 2*bookSpacingScale + 8) step per book, e.g.
            // 40 + (160 + 2 + 8) * 3 = 550 for three books. updateLayoutSizes repeats this formula
            // and computeScrollOffset relies on it, so all three must change together.
            if (shelf.shelf.getBookCount() == 0) {
                shelf.offsetY = fragment.shelfPaddingLeft * 2;
            } else {
                shelf.offsetY = fragment.shelfPaddingLeft + (fragment.thumbWidth + fragment.bookSpacingScale * 2 + 8) *
                        shelf.shelf.getBookCount();
            }
            // The slider's baseHeight mirrors the shelf length just computed.
            slider.baseHeight = shelf.offsetY;
        }
    }

    /**
     * Builds "label value": the label and one trailing space are colored and the value is appended
     * plain, e.g. "Title" and "Foo" give "Title Foo" with the first six characters colored. A null
     * label gives only the value with no span; if both are null the builder is empty.
     */
    static SpannableStringBuilder buildLabelText(final String source, final String demo, final int color) {
        final SpannableStringBuilder text = new SpannableStringBuilder();
        if (source != null) {
            text.append(source);
            text.append(" ");
            final int length = text.length();
            text.setSpan(new ForegroundColorSpan(color), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (demo != null) {
            text.append(demo);
        }
        return text;
    }

    /**
     * The result is the length of every earlier shelf plus 2*shelfPaddingTop each, then
     * shelfPaddingLeft if bookIndex is above zero, then one book step per earlier book. Example:
     * shelf 0 with offsetY 550, shelfPaddingTop 10, shelfPaddingLeft 40 and a step of 170,
     * targeting shelf 1 book 2, gives 550 + 20 + 40 + 340 = 950. Shelf indices past the end of the
     * list are skipped, and the result is 0 without libraryState.
     */
    private float computeScrollOffset(final int shelfIndex, final int bookIndex) {
        float value = 0f;
        if (libraryState != null) {
            float total = 0f;
            for (int i = 0; i < shelfIndex; i++) {
                if (i < Collections.unmodifiableList(libraryState.shelves).size()) {
                    total += ((ShelfBooks) Collections.unmodifiableList(libraryState.shelves).get(i)).offsetY + shelfPaddingTop * 2;
                }
            }
            if (bookIndex > 0) {
                total += shelfPaddingLeft;
            }
            value = total + (thumbWidth + bookSpacingScale * 2 + 8f) * bookIndex;
        }
        return value;
    }

    /**
     * Opens or closes the detail item below the tapped book.
     */
    static void toggleBookDetail(final LibraryShelfFragment3 fragment, final PageSlider slider, final PageItem2 item) {
        // Only non-landscape shows an inline detail. landscape is set only on tablets, so on
        // phones this branch always runs.
        if (!fragment.landscape) {
            final BookItem book = (BookItem)item.tag;
            // changed is true when the slider has no header or the header belongs to another book;
            // tapping the book whose detail is already open gives false.
            final boolean changed = slider.header == null || slider.header.getTag() != book;
            // Because any open detail closes first, a second tap on the same book leaves the
            // detail closed, and a tap on another book replaces it.
            fragment.onEditStateChanged();
            fragment.selectionChanged = changed;
            if (fragment.selectionChanged) {
                final PointerView detail = fragment.createBookDetailView(item, book);
                fragment.selectedBookId = book.book.getBookId();
                fragment.shelfView.stopScrolling();
                // The detail starts right under the tapped item: its offset is the item's second
                // position coordinate plus the item's height.
                detail.offset = item.mainAnim.getPosition()[1] + item.height;
                detail.buildPointer(fragment.thumbHeight / 2f + 4f);
                slider.setHeaderItem(detail);
                // The item's extraSpace reserves room for the detail's height; ResetOffsetCallback
                // sets it back to 0 when the detail closes.
                item.extraSpace = detail.height;
                fragment.shelfView.host = detail;
                // bottom is the detail's lower edge in scroll coordinates. If it lies below the
                // visible window, the view scrolls just far enough to show it, e.g. bottom 1300
                // with scroll offset 200 and view height 1000 scrolls to 300.
                final float bottom = slider.touchAnim.getPosition()[1] + detail.offset + detail.height;
                // scroll so that the whole detail item is visible
                if (bottom > fragment.shelfView.getScrollOffset() + fragment.shelfView.getView().getHeight()) {
                    fragment.shelfView.setScrollOffset(bottom - fragment.shelfView.getView().getHeight());
                }
                slider.updateBounds();
            }
            // A frame is requested in both cases, so a close done by onEditStateChanged is also
            // drawn.
            fragment.shelfView.requestFrame();
        }
    }

    /**
     * Sets up the shelf view and scrolls to the last read book.
     */
    static void setUpShelf(final LibraryShelfFragment3 fragment) {
        // Sizes must be updated first, because the scroll offset below reads the shelf lengths
        // that updateLayoutSizes sets. libraryState must be non-null here.
        fragment.updateLayoutSizes();
        fragment.shelfView.cellContainer = new ShelfScrollListener(fragment);
        final ShelfEventListener sliderFactory = new ShelfEventListener(fragment);
        final ItemPressListener itemFactory = new ItemPressListener(fragment);
        fragment.shelfView.setPageSource(new BookItemAdapter(fragment, sliderFactory, itemFactory));
        final float offset = fragment.computeScrollOffset(fragment.libraryState.bookShelf.getLastShelfIndex(),
                fragment.libraryState.bookShelf.getLastBookPosition());
        // The jump to the last reading position happens between obtaining the pooled animator,
        // marked inactive, and releasing it.
        PooledAnimator.obtain().active = false;
        fragment.shelfView.setScrollOffset(offset);
        PooledAnimator.release();
        fragment.shelfView.relayoutPages();
    }

    /**
     * The ShelfCallbacks2 listener is attached before the fragment is returned, so library events
     * reach this instance.
     */
    public static LibraryShelfFragment3 newInstance() {
        final LibraryShelfFragment3 fragment = new LibraryShelfFragment3();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.libraryListener = new ShelfCallbacks2(fragment);
        return fragment;
    }

    /**
     * Called when the layout needs to be refreshed (orientation change).
     */
    private void refreshLayout() {
        // Does nothing before onCreateView has created the presenter.
        if (shelfView != null) {
            updateLayoutSizes();

            shelfView.relayoutPages();
        }
    }

    /**
     * Rescales every size from coverWidth, except shelfPaddingLeft, which uses density. For
     * example, coverWidth 1 gives thumbWidth 160, thumbHeight 116, bookSpacingScale 1 and thumbGap
     * 160/7 ≈ 22.9. Unlike updateShelfSize, it does not touch scrollX or slider heights. Once
     * libraryState is set, shelfView must exist too.
     */
    final void updateLayoutSizes() {
        if (libraryState != null) {
            thumbWidth = 160f * coverWidth;
            thumbHeight = 116f * coverWidth;
            bookSpacingScale = 1f * coverWidth;
            thumbGap = thumbWidth / 7f;
            // The static bases stay 0 until onCreateView assigns them, which happens only when
            // useLargeLayout is off.
            shelfPaddingTop = thumbnailPaddingBase * coverWidth;
            shelfPaddingLeft = shelfMarginBase * density;

            float totalHeight = 0f;
            for (final ShelfBooks shelf : (java.util.Collection<ShelfBooks>) Collections.unmodifiableCollection(libraryState.shelves)) {
                for (final BookItem book : Collections.unmodifiableList(shelf.books)) {
                    final int width = book.book.getThumbnailWidth();
                    final int height = book.book.getThumbnailHeight();
                    book.positionX = thumbWidth * width / height;
                    book.positionY = thumbWidth;
                }
                if (shelf.shelf.getBookCount() == 0) {
                    shelf.offsetY = shelfPaddingLeft * 2;
                } else {
                    shelf.offsetY = shelfPaddingLeft + (thumbWidth + bookSpacingScale * 2 + 8) * shelf.shelf.getBookCount();
                }
                // Each shelf adds its length plus top padding twice; shelves of 550 and 80 with
                // padding 10 sum to 570 + 100 = 670.
                totalHeight += shelfPaddingTop * 2 + shelf.offsetY;
            }
            // The scroll limit is the content height beyond one view height and is never negative,
            // so 670 of content in a 1000-pixel view gives 0.
            final float pageHeight = Math.max(0f, totalHeight - shelfView.getView().getHeight());
            shelfView.setScrollLimit(pageHeight);
        }
    }

    /**
     * Called to save the current scroll position.
     */
    final void saveScrollPosition() {
        // shelfView must exist, and libraryState is used without a null check. The centered shelf
        // gives the shelf index, and its centered book gives the book position and id.
        final PageSlider activeView = (PageSlider)shelfView.pageFlow.findCenteredView();
        if (activeView != null) {
            final int position = shelfView.indexOf(activeView);
            final PageItem2 currentChild = (PageItem2)activeView.pageStrip.findCenteredView();
            int itemPosition;
            int bookId;
            if (currentChild != null) {
                final BookItem currentBook = (BookItem)currentChild.tag;
                itemPosition = activeView.pageStrip.indexOf(currentChild);
                bookId = currentBook.book.getBookId();

                ((ShelfBooks)activeView.tag).updateLastReading(itemPosition, bookId);
            } else {
                // With no centered book, position and id are stored as 0 and the shelf's own
                // record is left unchanged.
                bookId = 0;
                itemPosition = 0;
            }
            libraryState.updateLastReading(position, itemPosition, bookId);
        }
    }

    @Override
    public final void refreshList() {
        if (libraryState != null && shelfView != null) {
            shelfView.setBackground(new ColorDrawable(0xFFFFFFFF));

            shelfView.relayoutPages();
        }
    }

    @Override
    protected final void onBookAction(final ShelfBooks shelf, final BookItem bookItem) {
        // Shelf index and shelf position are one-based, so both are shifted to the zero-based
        // indices passed to computeScrollOffset and ItemTapListener.
        final int shelfIndex = shelf.shelf.getIndex() - 1;
        final int bookIndex = bookItem.book.getShelfPosition() - 1;
        final float totalOffset = computeScrollOffset(shelfIndex, bookIndex);
        // This is integer division, so a 900-pixel view gives 300 and the book lands about a third
        // of the way down. The result is clamped to the range from 0 to the scroll limit, e.g. 950
        // - 300 = 650 unless the limit is smaller.
        final float offsetAdjust = shelfView.getView().getHeight() / 3;
        float offset = Math.max(0f, Math.min(totalOffset - offsetAdjust, shelfView.getScrollLimit()));
        shelfView.setScrollOffset(offset);
        shelfView.requestFrame();

        // Any open detail closes before every slot is visited with ItemTapListener for the target
        // book.
        onEditStateChanged();
        shelfView.visitSlots(new ItemTapListener(this, shelfIndex, bookIndex, bookItem));
    }

    @Override
    public final void onStateChanged(final ItemActionListener listener) {
        // Runs only once both the state and the presenter exist; the caller's listener is wrapped
        // in ShelfCancelListener for the reload.
        if (libraryState != null && shelfView != null) {
            refreshList();
            libraryState.loadShelves(new ShelfCancelListener(this, listener), true, true);
        }
    }

    @Override
    public final void onEditModeChanged() {
        // shelfView is used without a null check, so this must not run before onCreateView.
        onEditStateChanged();

        shelfView.relayoutPages();
    }

    @Override
    public final void onShelfChanged() {
        // no-op
    }

    /**
     * Closes the book detail and clears the selection.
     */
    @Override
    public final void onEditStateChanged() {
        // Does nothing in landscape or when no detail is open. Otherwise it clears the selection
        // and lets ItemSelectedCallback remove headers and reserved space from every shelf.
        if (selectionChanged && !landscape) {
            selectionChanged = false;
            selectedBookId = -1;
            shelfView.visitSlots(new ItemSelectedCallback(this));

            shelfView.requestFrame();
        }
    }

    @Override
    public final BookShelfManager getLibraryState() {
        return libraryState;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bitmaps load at 160*coverWidth, the same width updateLayoutSizes gives thumbWidth.
        final float width = 160f * coverWidth;
        loadBitmaps(width);
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The detail closes before landscape is updated, so the close is judged by the old
        // orientation.
        onEditStateChanged();

        // Only tablets track orientation, and the side panel is visible exactly in landscape.
        if (tablet) {
            landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            detailView.setVisibility(landscape ? View.VISIBLE : View.GONE);

            refreshLayout();
        }
    }

    @Override
    public final Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        Animation anim;
        // Open and close transitions use FlipAnimation, and ShelfAnimationListener hides the shelf
        // on tablets while it runs; other transits use the default animation.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {

            anim = new FlipAnimation(enter);
            anim.setAnimationListener(new ShelfAnimationListener(this));
        } else {
            anim = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        background = new ColorDrawable(0xFFF7F7F7);
        headerColor = getResources().getColor(ColorRes.main);

        View view;
        // The margin bases are static, so every instance shares them, and they are set here only
        // when useLargeLayout is off. The instance paddings copy them at construction, so
        // updateLayoutSizes must run for new values to apply.
        if (tablet) {
            if (!AppConfig.useLargeLayout) {
                shelfMarginBase = 50;
                thumbnailPaddingBase = 10;
            }
            view = inflater.inflate(LayoutIds.library_list_tablet, null);

            final FrameLayout layout = (FrameLayout)view.findViewById(ViewIds.library_shelf_layout);
            shelfView = new LibraryPresenter(layout.getContext());
            layout.addView(shelfView.getView());

            final Configuration config = getResources().getConfiguration();
            landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

            detailView = view.findViewById(ViewIds.library_list_detail);
            detailView.setVisibility(landscape ? View.VISIBLE : View.GONE);

            // On tablets the sizes refresh right away, but updateLayoutSizes inside refreshLayout
            // does nothing until libraryState is set.
            refreshLayout();
        } else {
            if (!AppConfig.useLargeLayout) {
                shelfMarginBase = 40;
                thumbnailPaddingBase = 10;
            }
            // Phones use the inflated layout itself as the FrameLayout host.
            view = inflater.inflate(LayoutIds.library_shelf, null);
            final FrameLayout layout = (FrameLayout)view;
            shelfView = new LibraryPresenter(layout.getContext());

            layout.addView(shelfView.getView());
        }
        return view;
    }

    @Override
    public final void onPause() {
        // The detail closes and the scroll position is saved before the page source is detached,
        // because saving reads the centered views.
        onEditStateChanged();
        if (shelfView != null) {
            saveScrollPosition();

            shelfView.setPageSource((PageSource)null);
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (libraryState != null) {
            if (tablet) {
                // A last book id below zero means none is recorded, so the empty placeholder is
                // shown; showBookDetail hides it again.
                lastBookId = libraryState.bookShelf.getLastBookId();
                if (lastBookId < 0) {
                    detailView.findViewById(ViewIds.library_list_detail_empty).setVisibility(View.VISIBLE);
                }
            }

            refresh();
        }
    }
}
