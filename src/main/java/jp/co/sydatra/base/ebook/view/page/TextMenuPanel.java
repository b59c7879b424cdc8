/*
 * Dialog panel for the text settings: page margin, font and text size. The constructor first wires
 * listeners onto each control group in initViews, then loads the stored state into the views in
 * syncViews. The margin listener calls back into setGroupSelection and reaches the viewer activity
 * through the fragment field. While the viewer's reflowState is anything but TutorialKind.NORMAL,
 * the margin buttons, font spinner and text-size buttons are disabled and dimmed.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.BaseDialog;
import jp.co.sydatra.base.ebook.view.SimpleSpinner;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class TextMenuPanel extends BaseDialog {
	
	/**
	 * Gives access to the viewer activity, which holds reflowState, and to the page view whose
	 * text scale is shown.
	 */
	final ViewerBottomMenuFragment fragment;

    TextMenuPanel(ViewerBottomMenuFragment fragment, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.fragment = fragment;
        // BaseDialog's constructor calls these before fragment is set, so they return at once
        // there and run here.
        initViews();
        syncViews();
    }

    @Override
    public final void initViews() {
        if (fragment == null) return;
        SimpleSpinner fontSpinner = (SimpleSpinner)findChildView(ViewIds.viewer_spinner_font);

        // 余白設定
        ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup)findChildView(ViewIds.viewer_layout_blank), new BlankMarginClickListener(this));

        // 文字サイズ
        ViewHelper.setSelectedState(findChildView(ViewIds.viewer_text_textsize_value), true);
        // The text-size value view is kept in the selected state. A single TextSizeClickListener
        // bound to this panel handles the text-size group.
        ViewerBottomMenuFragment.setClickListenerRecursive((ViewGroup)findChildView(ViewIds.viewer_layout_textsize), new TextSizeClickListener(this));

        // Spinner items are the fontSize of each configured font, in AppConfig.fonts order, so a
        // spinner position is also an index into that list.
        final List<Integer> fontItems = new ArrayList<Integer>();
        for (FontConfig fontConfig : (List<FontConfig>) AppConfig.fonts) {
            fontItems.add(fontConfig.fontSize);
        }
        ImageSpinnerAdapter fontAdapter = new ImageSpinnerAdapter(
                this, fragment.getActivity(), LayoutIds.spinner_image_item, fontItems, fontItems);
        fontSpinner.setAdapter(fontAdapter);
        fontSpinner.setOnItemSelectedListener(new FontSpinnerListener(this, fontSpinner));
    }

    @Override
    public final void syncViews() {
        if (fragment == null) return;
        // Any reflow state other than NORMAL disables every control group below.
        boolean isTutorial = fragment.getViewerActivity().reflowState != TutorialKind.NORMAL;
        SimpleSpinner fontSpinner = (SimpleSpinner)findChildView(ViewIds.viewer_spinner_font);

        // 余白設定
        switch (PrefsStore.getIntPreference("page_margin", 0)) {
            // With no stored value, the default 0 selects the normal button. A stored code outside
            // 0 to 2 matches no case, so no margin button is marked.
            case 1:
                setGroupSelection(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_small);
                break;
            case 0:
                setGroupSelection(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_normal);
                break;
            case 2:
                setGroupSelection(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_large);
                break;
        }
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_blank_small), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_blank_normal), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_blank_large), !isTutorial);

        // フォント、文字サイズ
        if (PrefsStore.getFontIndex() < fontSpinner.getCount()) {
            // Applied only when the saved font index is below the spinner's item count. An index
            // at or beyond the count leaves the current selection as it is.
            fontSpinner.setSelection(PrefsStore.getFontIndex());
        }
        ViewHelper.setEnabledWithAlpha(fontSpinner, !isTutorial);
        // The text scale is shown as a rounded percentage. A scale of 1.25 gives the label "125%",
        // and 0.875 gives 87.5, which rounds to "88%".
        String textscaleString = Math.round(fragment.pageView.getBookForm().getTextScale() * 100) + "%";
        ((TextView) findChildView(ViewIds.viewer_text_textsize_value)).setText(textscaleString);
        // The reset, smaller and larger buttons follow the same tutorial rule. The value label
        // itself is never disabled.
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_textsize_default), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_textsize_smaller), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findChildView(ViewIds.viewer_button_textsize_larger), !isTutorial);
    }
}
