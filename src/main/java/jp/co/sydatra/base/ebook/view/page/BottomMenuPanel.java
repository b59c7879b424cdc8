/*
 * Builds and refreshes the viewer's bottom settings panel: the binding buttons, the page-style
 * buttons and the tap and volume spinners. initViews finds the style buttons, attaches the
 * binding, style, help and spinner listeners, and fills both spinners. syncViews then reads the
 * page view, the viewer activity and PrefsStore to set selections, enabled states and icons. The
 * listeners write the book form or preferences and call back into setGroupSelection and
 * updateStyleIcons. Because of that, the stored codes and index mappings here must stay in step
 * with them. Every method reaches its data through fragment.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class BottomMenuPanel extends BaseDialog {
    /**
     * Owning fragment. The listeners reach the page view and the viewer activity through this
     * field. While it is null, initViews and syncViews return without doing anything.
     */
    final ViewerBottomMenuFragment fragment;
    /**
     * The five style buttons are assigned in initViews. updateStyleIcons and syncViews dereference
     * them, so they stay null until initViews has run with a fragment set.
     */
    private TextView slideButton;
    private TextView scrollButton;
    private TextView scroll2Button;
    private TextView bookButton;
    private TextView simpleButton;

    BottomMenuPanel(ViewerBottomMenuFragment fragment, Activity activity, int resId) {
        super(activity, resId);
        this.fragment = fragment;
        // BaseDialog's constructor calls these before fragment is set, so they return at once
        // there and run here.
        initViews();
        syncViews();
    }

    /**
     * Sets iconRes as the top compound drawable. When animate is true the icon is not set here.
     * Instead the flip animation starts, and FlipAnimationListener puts the icon in place from
     * onAnimationRepeat.
     */
    private void setStyleIcon(TextView textView, int iconRes, boolean animate) {
        if (animate) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), AnimRes.flip_horizontal);
            loadAnimation.setAnimationListener(new FlipAnimationListener(this, textView, iconRes));
            textView.startAnimation(loadAnimation);
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
    }

    /**
     * Picks icon art from three flags. landscape chooses the _l and _facing art over the _p art.
     * rightBinding chooses right- or left-facing slide and curl art. comic decides the scroll
     * icons. Example: portrait text book with right binding sets slide_right, curl_right, scroll_p
     * and simple_p, and leaves scroll2 untouched.
     */
    final void updateStyleIcons(boolean landscape, boolean comic, boolean rightBinding, boolean animate) {
        if (landscape) {
            if (rightBinding) {
                setStyleIcon(this.slideButton, DrawableResources.style_slide_right_facing, animate);
                setStyleIcon(this.bookButton, DrawableResources.style_curl_right_facing, animate);
            } else {
                setStyleIcon(this.slideButton, DrawableResources.style_slide_left_facing, animate);
                setStyleIcon(this.bookButton, DrawableResources.style_curl_left_facing, animate);
            }
            // For comics rightBinding has no effect on scroll art, and scroll2 gets
            // style_scroll_facing_p in both orientations.
            if (comic) {
                setStyleIcon(this.scrollButton, DrawableResources.style_scroll_ver_l, animate);
                setStyleIcon(this.scroll2Button, DrawableResources.style_scroll_facing_p, animate);
            } else {
                if (rightBinding) {
                    setStyleIcon(this.scrollButton, DrawableResources.style_scroll_l, animate);
                } else {
                    setStyleIcon(this.scrollButton, DrawableResources.style_scroll_ver_l, animate);
                }
            }
            setStyleIcon(this.simpleButton, DrawableResources.style_simple_l, animate);
        } else {
            if (rightBinding) {
                setStyleIcon(this.slideButton, DrawableResources.style_slide_right, animate);
                setStyleIcon(this.bookButton, DrawableResources.style_curl_right, animate);
            } else {
                setStyleIcon(this.slideButton, DrawableResources.style_slide_left, animate);
                setStyleIcon(this.bookButton, DrawableResources.style_curl_left, animate);
            }
            if (comic) {
                setStyleIcon(this.scrollButton, DrawableResources.style_scroll_ver_p, animate);
                setStyleIcon(this.scroll2Button, DrawableResources.style_scroll_facing_p, animate);
            } else {
                if (rightBinding) {
                    setStyleIcon(this.scrollButton, DrawableResources.style_scroll_p, animate);
                } else {
                    setStyleIcon(this.scrollButton, DrawableResources.style_scroll_ver_p, animate);
                }
            }
            setStyleIcon(this.simpleButton, DrawableResources.style_simple_p, animate);
        }
    }

    /**
     * Looks up the style buttons that updateStyleIcons and syncViews use, so it has to run
     * before either. It also attaches every listener and fills both spinners.
     */
    @Override // jp.co.sydatra.base.ebook.view.BaseDialog
    public final void initViews() {
        if (fragment == null) return;
        this.slideButton = (TextView) findChildView(ViewIds.viewer_button_style_slide);
        this.scrollButton = (TextView) findChildView(ViewIds.viewer_button_style_scroll);
        this.scroll2Button = (TextView) findChildView(ViewIds.viewer_button_style_scroll2);
        this.bookButton = (TextView) findChildView(ViewIds.viewer_button_style_book);
        this.simpleButton = (TextView) findChildView(ViewIds.viewer_button_style_simple);
        SimpleSpinner tapSpinner = (SimpleSpinner) findChildView(ViewIds.viewer_spinner_control_tap);
        SimpleSpinner volumeSpinner = (SimpleSpinner) findChildView(ViewIds.viewer_spinner_control_volume);
        // Every clickable child of the binding and style groups is given a listener, and that
        // listener tells the buttons apart by view id.
        ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup) findChildView(ViewIds.viewer_layout_binding), new BindingButtonListener(this));
        ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup) findChildView(ViewIds.viewer_layout_style), new StyleButtonListener(this));
        findChildView(ViewIds.viewer_button_style_tips).setOnClickListener(new StyleHelpListener(this));
        // Item order is the tap spinner index: 0 to 3 match page_tapnavigation_value, and 4 means
        // tap is off. TapSpinnerListener and syncViews rely on this order.
        ArrayList tapOptions = new ArrayList();
        tapOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_tap_normal));
        tapOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_tap_right));
        tapOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_tap_left));
        tapOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_tap_both));
        tapOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_tap_disabled));
        // The tap spinner gets this list and a listener that writes the chosen position back to
        // PrefsStore.
        this.fragment.setupSpinnerList(tapSpinner, tapOptions, new TapSpinnerListener(this));
        // Volume item order is the spinner position that VolumeSpinnerListener turns into a stored
        // code: normal, reverse, disabled.
        ArrayList volumeOptions = new ArrayList();
        volumeOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_volume_normal));
        volumeOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_volume_reverse));
        volumeOptions.add(EbookApplication.getAppContext().getResources().getString(StringIds.setting_control_volume_disabled));
        this.fragment.setupSpinnerList(volumeSpinner, volumeOptions, new VolumeSpinnerListener(this));
        findChildView(ViewIds.viewer_button_tap_tips).setOnClickListener(new ControlHelpListener(this));
    }

    /**
     * Pulls the current book and preference state into the panel. It sets icons without animation,
     * so it can run every time the panel is refreshed. It needs initViews to have run first,
     * because it uses the cached style buttons.
     */
    @Override // jp.co.sydatra.base.ebook.view.BaseDialog
    public final void syncViews() {
        if (fragment == null) return;
        int pageStyle;
        int supportedFunction = this.fragment.pageView.getSupportedFunction();
        boolean isComic = this.fragment.pageView.getBookType() == 0;
        boolean landscape = this.fragment.getViewerActivity().landscape;
        // Any reflowState other than TutorialKind.NONE disables both binding buttons and all five
        // style buttons below.
        boolean restricted = this.fragment.getViewerActivity().reflowState != TutorialKind.NONE;
        // Only binding 2 counts as right for the icons; every other value draws left-facing art.
        boolean rightBinding = this.fragment.pageView.getBinding() == 2;
        // feature bits: 0x40000 hides the binding choice, 0x400 allows the curl style
        boolean bindingHidden = (262144 & supportedFunction) > 0;
        boolean curlSupported = (supportedFunction & 1024) > 0;
        // An OMF-format book disables all style buttons. When AppConfig.omfOptInRequired is set,
        // this applies only once page_omf_enabled has been turned on.
        boolean isOmf = (!AppConfig.omfOptInRequired || PrefsStore.getBooleanPreference("page_omf_enabled", false)) && "OMF".equals(this.fragment.pageView.getBookFormat());
        SimpleSpinner tapSpinner = (SimpleSpinner) findChildView(ViewIds.viewer_spinner_control_tap);
        SimpleSpinner volumeSpinner = (SimpleSpinner) findChildView(ViewIds.viewer_spinner_control_volume);
        // Only bindings 1 and 2 select a button; any other value leaves the group's previous
        // selection as it is.
        switch (this.fragment.pageView.getBinding()) {
            case 1:
                setGroupSelection(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_left);
                break;
            case 2:
                setGroupSelection(ViewIds.viewer_layout_binding, ViewIds.viewer_button_binding_right);
                break;
        }
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_binding_left), !restricted);
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_binding_right), !restricted);
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_layout_binding), !bindingHidden);
        // Landscape styles come from the PrefsStore getters. Portrait styles come from the _port
        // keys, which default to 1 and so select the slide button on first use.
        if (this.fragment.getViewerActivity().landscape) {
            pageStyle = isComic ? PrefsStore.getComicLandscapeStyle() : PrefsStore.getTextLandscapeStyle();
        } else {
            pageStyle = isComic ? PrefsStore.getIntPreference("page_style_comic_port", 1) : PrefsStore.getIntPreference("page_style_text_port", 1);
        }
        // animate is false, so the icons change at once instead of flipping as they do after a
        // binding click.
        updateStyleIcons(this.fragment.getViewerActivity().landscape, isComic, rightBinding, false);
        // Comics label the scroll button with the vertical-scroll string; text books use the plain
        // scroll string.
        this.scrollButton.setText(isComic ? StringIds.setting_style_scroll_v : StringIds.setting_style_scroll);
        // The scroll2 button and the blank spacer are shown only for comics.
        ViewHelper.setVisibleOrGone(this.scroll2Button, !isComic);
        ViewHelper.setVisibleOrGone(findChildView(ViewIds.viewer_button_style_blank), !isComic);
        // Style codes as StyleButtonListener writes them: 0 book, 1 slide, 2 or 5 scroll, 3
        // simple, 4 scroll2. Code 2 on a comic in portrait selects scroll2 instead of scroll. Any
        // other code leaves the style selection unchanged.
        switch (pageStyle) {
            case 0:
                setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_book);
                break;
            case 1:
                setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_slide);
                break;
            case 2:
                if (!isComic) {
                    setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
                    break;
                } else if (landscape) {
                    setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
                    break;
                } else {
                    setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll2);
                    break;
                }
            case 3:
                setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_simple);
                break;
            case 4:
                setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll2);
                break;
            case 5:
                setGroupSelection(ViewIds.viewer_layout_style, ViewIds.viewer_button_style_scroll);
                break;
        }
        // The book button also needs curlSupported. The other four buttons depend only on
        // restricted and isOmf.
        ViewHelper.setEnabledWithAlpha(this.bookButton, !restricted && !isOmf && curlSupported);
        ViewHelper.setEnabledWithAlpha(this.slideButton, (!restricted) && !isOmf);
        ViewHelper.setEnabledWithAlpha(this.scrollButton, (!restricted) && !isOmf);
        ViewHelper.setEnabledWithAlpha(this.scroll2Button, (!restricted) && !isOmf);
        ViewHelper.setEnabledWithAlpha(this.simpleButton, (!restricted) && !isOmf);
        // page_ontap defaults to true. When it is false, item 4 is selected whatever navigation
        // value is stored. A stored navigation value outside 0 to 3 leaves the spinner where it
        // was.
        if (PrefsStore.getBooleanPreference("page_ontap", true)) {
            switch (PrefsStore.getIntPreference("page_tapnavigation_value", 0)) {
                case 0:
                    tapSpinner.setSelection(0);
                    break;
                case 1:
                    tapSpinner.setSelection(1);
                    break;
                case 2:
                    tapSpinner.setSelection(2);
                    break;
                case 3:
                    tapSpinner.setSelection(3);
                    break;
            }
        } else {
            tapSpinner.setSelection(4);
        }
        // Inverse of VolumeSpinnerListener's mapping. The default 1 shows item 0, 2 shows item 1
        // and 0 shows item 2. Any other stored value changes nothing.
        switch (PrefsStore.getIntPreference("page_volumebutton_value", 1)) {
            case 0:
                volumeSpinner.setSelection(2);
                return;
            case 1:
                volumeSpinner.setSelection(0);
                return;
            case 2:
                volumeSpinner.setSelection(1);
                return;
            default:
                return;
        }
    }
}
