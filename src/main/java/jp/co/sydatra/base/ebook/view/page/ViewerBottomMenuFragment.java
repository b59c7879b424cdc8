/*
 * Bottom menu fragment of the page viewer. It inflates the bottom menu layout, sends clicks inside
 * it to a BottomMenuClickListener, and opens one popup panel (text, brightness, style or others)
 * at a time above the tapped button. Showing a popup first closes any popup still open and asks
 * the activity's ViewerOverlay to hide its bars; only then does it read the offset for the new
 * popup. Font download results arrive through onFontDownloadFinished, which stores the chosen font
 * index and reapplies the layout.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DownloadResult;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.HorizontalAnchorAlign;
import jp.co.sydatra.base.ebook.view.SideMenuFragment;
import jp.co.sydatra.base.ebook.view.VerticalAnchorAlign;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.ebook.core.common.HBPageView;

public class ViewerBottomMenuFragment extends SideMenuFragment {
    
    /**
     * Copied from the hosting ViewerActivity in onActivityCreated and null before that; its book
     * type decides there whether the text button is visible.
     */
    HBPageView pageView;
    float textScale = 1f;
    
    /**
     * Casts the host, so this fragment must be attached to a ViewerActivity; getActivity returns
     * null while the fragment is detached.
     */
    ViewerActivity getViewerActivity() {
        return (ViewerActivity) getActivity();
    }
    
    /**
     * On SUCCESS the font's position in AppConfig.fonts is saved as "page_fontindex" and the
     * font settings are applied again. A font not in that list (index -1) only gets the toast.
     * Results other than the listed errors are ignored.
     */
    void onFontDownloadFinished(DownloadResult result, FontConfig font) {
        switch (result) {
            case SUCCESS: {
                Toast.makeText(getActivity(), StringIds.viewer_font_download_completed, Toast.LENGTH_LONG).show();
                int fontIndex = AppConfig.fonts.indexOf(font);
                if (fontIndex >= 0) {
                    PrefsStore.setIntPreference("page_fontindex", fontIndex);
                    ((ViewerActivity) getActivity()).applyLayoutType();
                    if (popupWindow != null) {
                        popupWindow.syncViews();
                    }
                }
                break;
            }
            case ERROR_IO:
            case ERROR_NETWORK:
            case ERROR_OTHER:
            case ERROR_TIMEOUT:
                Toast.makeText(getActivity(), StringIds.viewer_download_failed, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
    
    BaseDialog createTextPopup() {
        return new TextMenuPanel(this, getActivity(), LayoutIds.viewer_menupopup_text);
    }
    
    BaseDialog createBrightnessPopup() {
        return new BrightnessMenuPanel(this, getActivity(), LayoutIds.viewer_menupopup_brightness);
    }
    
    BaseDialog createStylePopup() {
        return new BottomMenuPanel(this, getActivity(), LayoutIds.viewer_menupopup_style);
    }
    
    BaseDialog createOthersPopup() {
        return new ViewerSideMenuSettings(this, getActivity(), LayoutIds.viewer_menupopup_others);
    }
    
    /**
     * Only drops the reference; the popup itself is not dismissed here. Always returns null.
     */
    BaseDialog clearPopup() {
        popupWindow = null;
        return null;
    }
    
    void showFontDownloadCanceled() {
        Toast.makeText(getActivity(), StringIds.viewer_font_download_canceled, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public final BaseDialog showPopup(BaseDialog popup, View anchor) {
        // Nothing is shown when either argument is null, and the popup, possibly null, is returned
        // unchanged.
        if (popup == null || anchor == null) return popup;
        
        ViewerActivity host = (ViewerActivity) getActivity();
        
        boolean wasShown = popupWindow != null && popupWindow.isShowing();
        if (wasShown) {
            if (null != popupWindow) {
                // another menu is still open: close it before showing the new one
                popupWindow.dismiss(); 
                popupWindow = null;
            }
        } 
        
        // When switching from one open popup to another, the bars are hidden instantly. When no
        // popup was open, they slide out with animation.
        host.overlay.hideBars(!wasShown);
        
        popupWindow = popup;
        anchor.setSelected(true);
        popup.setOnDismissListener(new BottomBarDismissListener(this, anchor));
        popup.setTouchInterceptor(new BottomBarTouchListener(this, anchor));
        
        // Read after hideBars. Without animation, hideBars has set the middle and bottom bar
        // layouts GONE, so the offset is 0. With animation they are still shown, and their heights
        // (e.g. 48 + 56 = 104 px) lift the popup above them.
        int offsetY = host.overlay.getBottomMenuOffset();
        popup.showAtAnchor(anchor, VerticalAnchorAlign.ABOVE, HorizontalAnchorAlign.CENTER, 0, offsetY);
        return popup;
    }

    @Override 
    public final void dismissPopup() {
        if (getActivity() != null) {
            ViewerActivity host = ((ViewerActivity) getActivity());
            // The text and style buttons end up enabled only when reflowState is REFLOW; in every
            // other state they are dimmed and disabled.
            boolean notReflowed = host.reflowState != TutorialKind.REFLOW;
            ViewHelper.setEnabledWithAlpha(getView().findViewById(ViewIds.viewer_bottombar_text), !notReflowed);
            ViewHelper.setEnabledWithAlpha(getView().findViewById(ViewIds.viewer_bottombar_style), !notReflowed);
            
            // While a popup reference is held, its views are resynced and the bars are hidden
            // without animation; the reference itself is kept.
            if (null != popupWindow) {
                popupWindow.syncViews();
                ((ViewerActivity) getActivity()).overlay.hideBars(false);
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        pageView = ((ViewerActivity) getActivity()).pageView;
        
        ViewGroup contents = (ViewGroup) getView().findViewById(ViewIds.layout_viewer_bottommenu);
        setClickListenerRecursive(contents, new BottomMenuClickListener(this));
        
        // The text button is removed from layout for comics (book type 0) and shown otherwise.
        boolean isComic = pageView.getBookType() == 0;
        ViewHelper.setVisibleOrGone(getView().findViewById(ViewIds.viewer_bottombar_text), isComic);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root attributes that depend on a parent's LayoutParams are
        // not applied; the lint warning for that is suppressed.
        return inflater.inflate(LayoutIds.viewer_bottommenu, null);
    }
    
}
