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

/**
 * Text settings popup: page margin, text size and font, with the controls disabled in tutorial
 * mode.
 */
final class TextMenuPanel extends BaseDialog {
	
	final ViewerBottomMenuFragment fragment;

    TextMenuPanel(ViewerBottomMenuFragment fragment, Activity activity, int themeResId) {
        super(activity, themeResId);
        this.fragment = fragment;
    }

    @Override
    public final void initViews() {
        SimpleSpinner fontSpinner = (SimpleSpinner)findView(ViewIds.viewer_spinner_font);

        // 余白設定
        ViewerBottomMenuFragment.setChildrenOnClickListener((ViewGroup)findView(ViewIds.viewer_layout_blank), new BlankMarginClickListener(this));

        // 文字サイズ
        ViewHelper.setSelectedState(findView(ViewIds.viewer_text_textsize_value), true);
        // Text size buttons get a TextSizeClickListener through the shared child-listener helper,
        // like the margin row above.
        ViewerBottomMenuFragment.setChildrenOnClickListener((ViewGroup)findView(ViewIds.viewer_layout_textsize), new TextSizeClickListener(this));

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

    /**
     * Syncs the controls with the stored preferences each time the panel is bound; any tutorial
     * kind other than NORMAL disables every control.
     */
    @Override
    public final void bindListeners() {
        boolean isTutorial = ViewerBottomMenuFragment.getViewer(fragment).tutorialKind != TutorialKind.NORMAL;
        SimpleSpinner fontSpinner = (SimpleSpinner)findView(ViewIds.viewer_spinner_font);

        // 余白設定
        switch (PrefsStore.getIntPreference("page_margin", 0)) {
            case 1:
                setSelectedChild(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_small);
                break;
            case 0:
                setSelectedChild(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_normal);
                break;
            case 2:
                setSelectedChild(ViewIds.viewer_layout_blank, ViewIds.viewer_button_blank_large);
                break;
        }
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_blank_small), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_blank_normal), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_blank_large), !isTutorial);

        // フォント、文字サイズ
        if (PrefsStore.getFontIndex() < fontSpinner.getCount()) {
            fontSpinner.setSelection(PrefsStore.getFontIndex());
        }
        ViewHelper.setEnabledWithAlpha(fontSpinner, !isTutorial);
        // Scale shown as a rounded percentage, e.g. 1.25 gives "125%" and 0.904 gives "90%".
        String textscaleString = Math.round(fragment.pageView.getBookForm().getTextScale() * 100) + "%";
        ((TextView) findView(ViewIds.viewer_text_textsize_value)).setText(textscaleString);
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_textsize_default), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_textsize_smaller), !isTutorial);
        ViewHelper.setEnabledWithAlpha(findView(ViewIds.viewer_button_textsize_larger), !isTutorial);
    }
}
