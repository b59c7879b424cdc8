/*
 * Overlay layer laid over the viewer page. It holds a top bar whose action bar is swapped per
 * overlay mode, a bottom bar holding either the main menu bar or the trace-zoom bar, a transient
 * navigation text and a reflow button. showBars and hideOverlay slide the bars in and out together
 * with the window's status bar flags and the sliding menu's touch mode, and barsVisible and
 * barsHiding stop repeated calls from re-running that work. setOverlayMode swaps both the top
 * action bar and the fragment in the center container. Runnables posted with delays drive
 * auto-hiding and auto-play, and onFinishInflate must run before anything else because it finds
 * and inflates all bars.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.DeviceModelChecks;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenSizeUtil;
import jp.co.sydatra.base.ebook.util.ScreenUnits;
import jp.co.sydatra.base.ebook.view.ViewHelper;

import android.widget.Switch;

public class ViewerOverlay extends RelativeLayout {
    
    ViewGroup overlayAbove, topBar, bottomBar;
    /**
     * Inflated detached in onFinishInflate, so they can be removed from and re-added to topBar and
     * bottomBar.
     */
    private ViewGroup mainTopBar, mainBottomBar;
    ViewGroup tracezoomBar;
    /**
     * setOverlayMode ignores a request for the mode already stored here.
     */
    private int overlayMode = OverlayMode.NONE;
    View actionBarBorder;
    TextView navigationText, reflowButton;
    
    private boolean alwaysStatusBarVisible = false;
    
    long autoHideDelay = 1000L;
    /**
     * barsVisible starts true, matching the bars as inflated; showBars returns early while it is
     * true.
     */
    boolean autoPlaying = false, barsVisible = true;
    /**
     * Set by hideBars. While it is true, showBars does nothing and hideBars starts no second slide
     * animation. This class only ever sets it to true.
     */
    boolean barsHiding = false;
    /**
     * Posted on navigationText by showNavigationText with a 1500 ms delay.
     */
    private Runnable hideNavigationTask = new HideViewRunnable(this);
    /**
     * Removed from reflowButton's queue when navigation text takes the button's place.
     */
    Runnable hideReflowTask = new SlideOutBarRunnable(this);

    /**
     * Posted 3000 ms out by scheduleAutoHide; showBars and hideOverlay cancel it first.
     */
    private Runnable autoHideTask = new OverlayRefreshRunnable(this);
    /**
     * Removed from this view's queue by stopAutoPlay.
     */
    Runnable autoPlayTask = new NextViewportRunnable(this);
    
    public ViewerOverlay(Context context) {
        super(context);
    }
    public ViewerOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViewerOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    final void showBars() {
        // The pending auto-hide is cancelled even when the bars are already showing or a hide is
        // in progress.
        removeCallbacks(autoHideTask);
        if (barsVisible || barsHiding) {
            return;
        }
        
        barsVisible = true;
        topBar.setVisibility(View.VISIBLE);
        overlayAbove.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // The reflow button and the bars never show together; showNavigationText also hides the
        // button.
        reflowButton.setVisibility(View.GONE);
        
        View contents = bottomBar;
        Animation animation = AnimationUtils.loadAnimation(getViewerActivity(), AnimRes.slide_from_bottom);
        if (contents != null && animation != null) {
            // The bottom bar starts sliding in 100 ms after the top bar.
            animation.setStartOffset(100);
            bottomBar.startAnimation(animation);
        }
        
        animation = AnimationUtils.loadAnimation(getViewerActivity(), AnimRes.slide_from_top);
        animation.setAnimationListener(new ShowViewAnimationListener(this));
        topBar.startAnimation(animation);
        
        setStatusBarVisibility(true);
        // Unless the page_sidemenu_always preference pins the side menu, visible bars set the
        // sliding menu to touch mode 0 with a margin threshold of 60 on tablets and 40 otherwise.
        // hideOverlay reverses this.
        if (!PrefsStore.getBooleanPreference("page_sidemenu_always", false)) {
            getViewerActivity().slidingMenu.setTouchModeAbove(0); 
            getViewerActivity().slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
        }
    }
    final void setOverlayMode(int mode, Bundle args) {
        // Requesting the active mode does nothing, so repeated calls don't run the fragment
        // transaction again.
        if (getOverlayMode() == mode) {
            return;
        }
        // Stored before the switch, so the new mode is recorded even when the mapping falls into
        // the default case and nothing else changes.
        overlayMode = mode;
        
        Fragment fragment = null;
        FragmentManager fmgr = getViewerActivity().getSupportFragmentManager();
        FragmentTransaction tx;
        // mode indexes the ordinal table as mode - 1, so it must be at least 1 and within the
        // table. Each of the four cases swaps the top action bar, replaces the center fragment
        // with slide animations and sets the border's background.
        switch (OverlayModeMapping.overlayModeOrdinals[mode - 1]) {
            case 4:
                setTopActionBar(mainTopBar);
                fragment = new OverlayNoneFragment();
                tx = fmgr.beginTransaction();
                tx.setCustomAnimations(AnimRes.slide_over_from_bottom, AnimRes.slide_fade_to_bottom);
                tx.replace(ViewIds.viewer_overlay_center, fragment);
                tx.commit();
                actionBarBorder.setBackgroundResource(ColorRes.actionbar_border);
                // Returning to the main mode also ends any search or text selection in the page
                // view.
                getViewerActivity().pageView.cancelSearch();
                getViewerActivity().pageView.cancelTextSelection();
                break;
            case 2:
                setTopActionBar(View.inflate(getViewerActivity(), LayoutIds.viewer_topbar_select, null));
                ViewHelper.setSelectedState(findViewById(ViewIds.button_done), true);
                fragment = TextSelectionMenuFragment.newInstance(args);
                tx = fmgr.beginTransaction();
                tx.setCustomAnimations(AnimRes.slide_over_from_top, AnimRes.slide_fade_to_bottom);
                tx.replace(ViewIds.viewer_overlay_center, fragment);
                tx.commit();
                actionBarBorder.setBackgroundResource(ColorRes.main_clearer);
                break;
            case 3:
                setTopActionBar(View.inflate(getViewerActivity(), LayoutIds.viewer_topbar_thumbnail, null));
                ViewHelper.setSelectedState(findViewById(ViewIds.button_close), true);
                fragment = ThumbnailOverlayFragment.newInstance(args);
                tx = fmgr.beginTransaction();
                tx.setCustomAnimations(AnimRes.slide_over_from_bottom, AnimRes.slide_fade_to_bottom);
                tx.replace(ViewIds.viewer_overlay_center, fragment);
                tx.commit();
                // Thumbnail mode is the only case that also brings the bars back.
                showBars();
                actionBarBorder.setBackgroundResource(ColorRes.actionbar_border);
                break;
            case 1:
                setTopActionBar(View.inflate(getViewerActivity(), LayoutIds.viewer_topbar_search, null));
                ViewHelper.setSelectedState(findViewById(ViewIds.button_done), true);
                fragment = SearchFragment.newInstance(args);
                tx = fmgr.beginTransaction();
                tx.setCustomAnimations(AnimRes.slide_over_from_top, AnimRes.slide_fade_to_bottom);
                tx.replace(ViewIds.viewer_overlay_center, fragment);
                tx.commit();
                actionBarBorder.setBackgroundResource(ColorRes.main_clearer);
                break;
            default:
                break;
        }
        // Every mode change, including an unmapped one, hides the navigation text.
        navigationText.setVisibility(View.GONE);
    }
    
    final void applyStatusBarMargin(Activity activity) {
        // Requires this view's LayoutParams to be MarginLayoutParams, or the cast fails.
        MarginLayoutParams params = (MarginLayoutParams) this.getLayoutParams();
        // With page_statusbar on (the default), the overlay is inset by the status bar and, on API
        // 19+, by the navigation bar, e.g. margins (0, 75, 0, 126). With it off, all margins are
        // 0.
        boolean showStatusBar = PrefsStore.getBooleanPreference("page_statusbar", true);
        if (showStatusBar) {
            Rect padding = getStatusBarPadding(activity);
            params.setMargins(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        // Setting the params again makes the view lay out with the new margins.
        this.setLayoutParams(params);
    }
    
    @SuppressLint("NewApi")
    public static Rect getStatusBarPadding(Activity activity) {
        // A null activity yields an empty Rect, meaning no insets at all.
        if (activity == null) {
            return new Rect();
        }
        
        int statusBarHeight = 0;
        // The platform dimension status_bar_height gives the real height; if it can't be found, 25
        // dp converted to pixels is used.
        int resourceId = activity.getResources().getIdentifier("status_bar_height",  "dimen",  "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = Math.round(ScreenUnits.dpToPx(25f));
        }
        
        // No status bar margin on API 11-13, nor on API 14-16 when ScreenSizeUtil.isXLargeScreen holds
        boolean isStatusBarHidden = android.os.Build.VERSION.SDK_INT >= 11;
        
        isStatusBarHidden = isStatusBarHidden &&
                ((android.os.Build.VERSION.SDK_INT >= 11 && android.os.Build.VERSION.SDK_INT <= 13)
                || (android.os.Build.VERSION.SDK_INT >= 14 && android.os.Build.VERSION.SDK_INT <= 16 && ScreenSizeUtil.isXLargeScreen(activity)));
        
        if (isStatusBarHidden) {
            statusBarHeight = 0;
        }
        
        Rect padding;
        // From API 19, the real display size minus the size available to the app gives the
        // navigation bar's extent. For example, real 1080x1920 and usable 1080x1794 give bottom
        // 126 and right 0, while a bar on the side in landscape shows up as right instead.
        if (Build.VERSION.SDK_INT >= 19) {

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point sizePhysical = new Point(0, 0);
            Point sizeOverlay = new Point(0, 0);
            display.getRealSize(sizePhysical);
            display.getSize(sizeOverlay);

            // ナビゲーションバーの幅
            int navigationBarH = sizePhysical.y - sizeOverlay.y;
            int navigationBarW = sizePhysical.x - sizeOverlay.x;

            DebugLog.logInfo(ViewerOverlay.class, "getSystemWindowPadding: " + navigationBarW + " " + navigationBarH);

            padding = new Rect(0, statusBarHeight, navigationBarW, navigationBarH);
        } else {
            // Below API 19 only the status bar is accounted for.
            padding = new Rect(0, statusBarHeight, 0, 0);
        }
        
        return padding;
    }
    
    final void showNavigationText(String s, int resId) {
        // The navigation text replaces the reflow button: the button's pending hide is dropped and
        // it is hidden at once.
        if (reflowButton.isShown()) {
            reflowButton.removeCallbacks(hideReflowTask);
            reflowButton.setVisibility(View.GONE);
        }
        // If the same text is already showing, nothing restarts, so the earlier 1500 ms hide timer
        // still runs out on schedule.
        if (navigationText.isShown() && navigationText.getText().equals(s)) {
            return;
        }
        navigationText.setVisibility(View.VISIBLE);
        navigationText.setText(s);
        // A resId of 0 or less shows the text without an entrance animation.
        if (resId > 0) {
            navigationText.startAnimation(AnimationUtils.loadAnimation(getViewerActivity(), resId));
        }
        // Removing first leaves one pending hide, so each new text gets the full 1500 ms.
        navigationText.removeCallbacks(hideNavigationTask);
        navigationText.postDelayed(hideNavigationTask, 1500);
    }
    
    final void hideBars(boolean withAnimation) {
        // Animates only when asked and when no hide has begun yet; a second call while hiding
        // takes the no-animation path.
        boolean anim = withAnimation & !barsHiding;
        barsHiding = true;
        // hideOverlay also resets the overlay mode and the status bar before the bars are
        // collapsed below.
        hideOverlay();
        
        topBar.setVisibility(View.GONE);
        topBar.clearAnimation();
        
        // The bottom bar container stays visible; only its middle and bottom layouts are
        // collapsed. clearAnimation cancels the slide that hideOverlay just started.
        bottomBar.setVisibility(View.VISIBLE);
        bottomBar.clearAnimation();

        if (anim) {
            // Slides the bottom bar down over 400 ms by the height of its visible layouts, as
            // summed by getBottomMenuOffset.
            TranslateAnimation hide = new TranslateAnimation(0, 0, 0, getBottomMenuOffset());
            hide.setDuration(400);
            hide.setAnimationListener(new HideBottomBarListener(this));
            bottomBar.startAnimation(hide);
        } else {
            // Without animation, the two layouts go GONE at once, so getBottomMenuOffset returns 0
            // afterwards.
            bottomBar.findViewById(ViewIds.viewer_bottombar_middlelayout).setVisibility(View.GONE);
            bottomBar.findViewById(ViewIds.viewer_bottombar_bottomlayout).setVisibility(View.GONE);
        }
    }
    
    final void hideNavigationText() {
        // Only a visible text has its pending hide removed.
        if (navigationText.isShown()) {
            navigationText.removeCallbacks(hideNavigationTask);
            navigationText.setVisibility(View.GONE);
        }
    }

    final void hideOverlay() {
        // The auto-hide timer, navigation text and action bar border are cleared on every call,
        // even when the early returns below skip the animations.
        removeCallbacks(autoHideTask);
        navigationText.setVisibility(View.GONE);
        actionBarBorder.setVisibility(View.GONE);

        // While reflowState is INITIAL, or once the bars are already hidden, no animation, mode
        // reset or status bar change happens.
        if (getViewerActivity().reflowState == TutorialKind.INITIAL) {
            return;
        } else if (!barsVisible) {
            return;
        } else {
            barsVisible = false;
            topBar.clearFocus();
            
            // Closing the bars drops back to the NONE overlay mode, which replaces the center
            // fragment.
            setOverlayMode(OverlayMode.NONE, null);
            Animation anim = AnimationUtils.loadAnimation(getViewerActivity(), AnimRes.slide_over_to_top);
            topBar.startAnimation(anim);
            
            anim = AnimationUtils.loadAnimation(getViewerActivity(), AnimRes.slide_over_to_bottom);
            bottomBar.startAnimation(anim);
            anim.setAnimationListener(new OverlayHideListener(this));
            
            setStatusBarVisibility(false);
            // Mirrors showBars: unless page_sidemenu_always is set, hidden bars switch the sliding
            // menu to touch mode 2 with a margin threshold of 0.
            if (!PrefsStore.getBooleanPreference("page_sidemenu_always", false)) {
                getViewerActivity().slidingMenu.setTouchModeAbove(2); 
                getViewerActivity().slidingMenu.setTouchmodeMarginThreshold(0);
            }
        }
    }
    
    final void scheduleAutoHide() {
        // Removing first keeps one pending auto-hide; each call restarts the 3000 ms wait.
        removeCallbacks(autoHideTask);
        postDelayed(autoHideTask, 3000);
    }
    void setAlwaysStatusBarVisible(boolean alwaysVisible) {
        // On devices flagged by DeviceModelChecks.isQuirkModel5, the status bar stays visible
        // whatever is requested.
        if (DeviceModelChecks.isQuirkModel5) {
            alwaysVisible = true;
        }
        // Window flags are only rewritten when the setting actually changes.
        if (alwaysStatusBarVisible != alwaysVisible) {
            alwaysStatusBarVisible = alwaysVisible;
            setStatusBarVisibility(true);
        }
    }
    
    final void stopAutoPlay() {
        autoPlaying = false;
        
        // Stopped state: the play button is unselected and enabled, and the stop button is
        // selected and disabled.
        ViewHelper.setSelectedState(tracezoomBar.findViewById(ViewIds.button_autoplay), false);
        ViewHelper.setEnabledWithAlpha(tracezoomBar.findViewById(ViewIds.button_autoplay), true);
        ViewHelper.setSelectedState(tracezoomBar.findViewById(ViewIds.button_autoplay_stop), true);
        ViewHelper.setEnabledWithAlpha(tracezoomBar.findViewById(ViewIds.button_autoplay_stop), false);
        
        removeCallbacks(autoPlayTask);
    }
    int getBottomMenuOffset() {
        int offset = 0;

        // isShown also requires every ancestor to be visible, so layouts inside a hidden bar count
        // as 0. For example, shown layouts 48 px and 56 px tall give 104.
        final View barMiddle = bottomBar.findViewById(ViewIds.viewer_bottombar_middlelayout);
        final View barBottom = bottomBar.findViewById(ViewIds.viewer_bottombar_bottomlayout);
        if (barMiddle.isShown()) {
            offset += barMiddle.getHeight();
        }
        if (barBottom.isShown()) {
            offset += barBottom.getHeight();
        }
        
        return offset;
    }
    
    ViewGroup getMainBottomBar() {
        return mainBottomBar;
    }
    
    ViewGroup getMainTopBar() {
        return mainTopBar;
    }
    
    int getOverlayMode() {
        return overlayMode;
    }
    
    float getReflowButtonTextScale() {
        // The scale is kept in the button's tag by setReflowButtonTextScale. The method returns 1
        // when the button is hidden or the tag holds no Float.
        if (reflowButton.isShown() && reflowButton.getTag() instanceof Float) {
            return (Float) reflowButton.getTag();
        } else {
            return 1f;
        }
    }
    ViewerActivity getViewerActivity() {
        // The overlay's context must be the ViewerActivity itself; any other context makes the
        // cast fail.
        return (ViewerActivity) getContext();
    }
    
    /* ** View Lifecycle ** */
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor's preview, no bars are looked up or wired.
        if (isInEditMode()) return;
        
        // The two bottom bar variants are inflated without a parent, so setBottomBar can swap them
        // in and out of bottomBar.
        mainBottomBar = (ViewGroup) View.inflate(getContext(), LayoutIds.viewer_bottombar, null);
        tracezoomBar = (ViewGroup) View.inflate(getContext(), LayoutIds.viewer_bottombar_tracezoom, null);
        topBar = (ViewGroup) this.findViewById(ViewIds.viewer_top_bar);
        bottomBar = (ViewGroup) this.findViewById(ViewIds.viewer_bottom_bar);
        overlayAbove = (ViewGroup) this.findViewById(ViewIds.viewer_overlay_above);
        actionBarBorder = findViewById(ViewIds.viewer_actionbar_border);
        navigationText = (TextView) this.findViewById(ViewIds.text_navigation);
        reflowButton = (TextView) this.findViewById(ViewIds.text_zoom_to_reflow);
        reflowButton.setTextSize(14f);
        
        // Needs bottomBar, mainBottomBar and tracezoomBar, found just above.
        setBottomBar(ViewerBookType.NORMAL);
        
        ((TextView) tracezoomBar.findViewById(ViewIds.text_autoplayspeed)).setText(
                getContext().getString(
                        StringIds.viewer_tracezoom_play_speed, Float.valueOf(1.0F)));
        // Puts the autoplay buttons into their stopped state from the start.
        stopAutoPlay();
        
        mainTopBar = (ViewGroup) View.inflate(getViewerActivity(), LayoutIds.viewer_topbar_main, null);
        mainTopBar.findViewById(ViewIds.button_back).setOnClickListener(new OverlayCloseListener(this));
        setTopActionBar(mainTopBar);
        
        tracezoomBar.findViewById(ViewIds.button_autoplay).setOnClickListener(new AutoPlayClickListener(this));
        tracezoomBar.findViewById(ViewIds.button_autoplay_stop).setOnClickListener(new ViewerMenuClickListener(this));
        
        SeekBar autoplaySeekbar = (SeekBar) tracezoomBar.findViewById(ViewIds.seekbar_autoplayspeed);
        autoplaySeekbar.setMax(59);
        autoplaySeekbar.setProgress(1);
        autoplaySeekbar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        Switch maskTransparency = (Switch) tracezoomBar.findViewById(ViewIds.viewer_tracezoom_mask);
        maskTransparency.setOnCheckedChangeListener(new MaskTransparencyListener(this));
    }
    
    void setBottomBar(final int type) {
        // The previous variant is removed first, so afterwards bottomBar holds exactly one bar, or
        // none when the mapping hits the default case.
        bottomBar.removeAllViews();
        // type is read as type - 1 into the book-type table, so it must be at least 1.
        switch (OverlayModeMapping.bookTypeOrdinals[type - 1]) {
            case 1:
                bottomBar.addView(mainBottomBar);
                break;
            
            case 2:
                bottomBar.addView(tracezoomBar);
                Switch maskTransparency = (Switch) tracezoomBar.findViewById(ViewIds.viewer_tracezoom_mask);
                // The saved mask preference, defaulting to transparent, is applied to both the
                // page view and the switch. setChecked notifies MaskTransparencyListener only if
                // the switch's state changes.
                boolean maskWithTransparency = PrefsStore.getBooleanPreference(
                        "page_tracezoom_mask_transparent", true);
                ((ViewerActivity) getViewerActivity()).pageView.setMaskTransparency(maskWithTransparency);
                maskTransparency.setChecked(maskWithTransparency);
                break;
                
            default:
                break;
        }
    }
    void setReflowButtonTextScale(final float scale) {
        if (reflowButton.isShown()) {
            // The scale is shown as a truncated percentage: 1.25 gives 125% and 0.999 gives 99%.
            // Tag and text change only while the button is shown, but the click listener is
            // replaced every time.
            final String titleScale = (int) (scale * 100.0f) + "%";
            reflowButton.setTag(Float.valueOf(scale));
            reflowButton.setText(getContext().<String>getString(
                    StringIds.viewer_reflow_textsize_format, titleScale));
        }
        reflowButton.setOnClickListener(new TextScaleClickListener(this, scale));
    }
    /**
     * @param enabled false: hide status bar, true: restore
     */
    @SuppressLint("NewApi")
    void setStatusBarVisibility(final boolean enabled) {
        Window wp = ((Activity) getViewerActivity()).getWindow();
        // alwaysStatusBarVisible overrides enabled: the window leaves fullscreen and the status
        // bar stays visible either way.
        if (alwaysStatusBarVisible) {
            wp.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            wp.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                wp.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else if (enabled) {
            // Bars shown: the status bar is visible, but the layout flags keep content laid out
            // behind it, and behind the navigation bar on API 19+.
            wp.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            wp.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            wp.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                if (Build.VERSION.SDK_INT >= 19) {
                    flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
                wp.getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            // Bars hidden: the window goes fullscreen with the status bar hidden and, from API 19,
            // the navigation bar hidden in immersive mode.
            wp.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            wp.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            wp.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                if (Build.VERSION.SDK_INT >= 19) {
                    flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                wp.getDecorView().setSystemUiVisibility(flags);
            }
        }
    }
    
    void setTopActionBar(final View actionBar) {
        // The bar is replaced only when it isn't already the first child, so setting the main bar
        // again leaves topBar untouched. Bars inflated in setOverlayMode are new views each time
        // and always replace it.
        if (topBar.getChildCount() <= 0 || !topBar.getChildAt(0).equals(actionBar)) {
            topBar.removeAllViews();
            topBar.addView(actionBar);
        }
    }
}
