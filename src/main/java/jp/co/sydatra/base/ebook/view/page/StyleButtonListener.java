/*
 * Handles clicks on the five page-style buttons. For each one it marks the button selected and
 * stores a style code under one of four keys, chosen by book type (comic or text) and by
 * orientation. It then asks the viewer activity to re-read settings and layout, and plays a scale
 * animation on the button. BottomMenuPanel.syncViews reads these codes back into a selection, so a
 * code changed here must also change there. Clicks on an already selected button are ignored.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class StyleButtonListener implements View.OnClickListener {
    final BottomMenuPanel panel;

    StyleButtonListener(BottomMenuPanel bottomMenuPanel) {
        this.panel = bottomMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        // Only comicBook is assigned on every click; each of the other locals is assigned and used
        // inside its own branch.
        int comicBook;
        int scrollStyleTextPort;
        int scrollStyleTextLand;
        int scrollStyleComicPort;
        int scrollComic;
        int slideComic;
        int bookComic;
        int scrollStyleComicLand;
        // comic starts false and is set true only in the scroll2 and simple branches, when the
        // book type is 0.
        boolean comic = false;
        // Tapping the style that is already selected writes nothing and causes no relayout or
        // animation.
        if (!view.isSelected()) {
            // Book type 0 counts as comic, matching the test in BindingButtonListener and
            // BottomMenuPanel.
            if (this.panel.fragment.pageView.getBookType() == 0) {
                comicBook = 1;
            } else {
                comicBook = 0;
            }
            int id = view.getId();
            // Code 0 is the book style. syncViews maps 0 back to the book button, which it enables
            // only when curl is supported.
            if (id == ViewIds.viewer_button_style_book) {
                // The clicked button is marked selected in the style group before the preference
                // is written and the layout is applied.
                this.panel.setGroupSelection(ViewIds.viewer_layout_style, id);
                if (this.panel.fragment.pageView.getBookType() == 0) {
                    bookComic = 1;
                } else {
                    bookComic = 0;
                }
                // Orientation is read from the activity at click time. The code therefore goes
                // only to the current orientation's key, and the other orientation keeps its own
                // style.
                boolean landscape = this.panel.fragment.getViewerActivity().landscape;
                if (bookComic != 0) {
                    if (landscape) {
                        PrefsStore.setIntPreference("page_style_comic_land", 0);
                    } else {
                        PrefsStore.setIntPreference("page_style_comic_port", 0);
                    }
                } else if (landscape) {
                    PrefsStore.setIntPreference("page_style_text_land", 0);
                } else {
                    PrefsStore.setIntPreference("page_style_text_port", 0);
                }
                // The preference is written before applyReaderSettings and applyLayoutType are called,
                // and every branch below keeps this same order.
                this.panel.fragment.getViewerActivity().applyReaderSettings();
                this.panel.fragment.getViewerActivity().applyLayoutType();
                // After the relayout, the clicked button plays the scale_in_over animation through
                // ViewHelper.
                ViewHelper.startAnimationIfShown(view, AnimationUtils.loadAnimation(this.panel.fragment.getActivity(), AnimRes.scale_in_over));
            } else if (id == ViewIds.viewer_button_style_slide) {
                this.panel.setGroupSelection(ViewIds.viewer_layout_style, id);
                if (this.panel.fragment.pageView.getBookType() == 0) {
                    slideComic = 1;
                } else {
                    slideComic = 0;
                }
                boolean landscape = this.panel.fragment.getViewerActivity().landscape;
                if (slideComic != 0) {
                    if (landscape) {
                        PrefsStore.setIntPreference("page_style_comic_land", 1);
                    } else {
                        PrefsStore.setIntPreference("page_style_comic_port", 1);
                    }
                } else if (landscape) {
                    PrefsStore.setIntPreference("page_style_text_land", 1);
                } else {
                    PrefsStore.setIntPreference("page_style_text_port", 1);
                }
                this.panel.fragment.getViewerActivity().applyReaderSettings();
                this.panel.fragment.getViewerActivity().applyLayoutType();
                ViewHelper.startAnimationIfShown(view, AnimationUtils.loadAnimation(this.panel.fragment.getActivity(), AnimRes.scale_in_over));
            } else if (id == ViewIds.viewer_button_style_scroll) {
                // The scroll button is selected here even for a portrait comic. syncViews later
                // maps the stored code 5 back to this scroll button.
                this.panel.setGroupSelection(ViewIds.viewer_layout_style, id);
                if (this.panel.fragment.pageView.getBookType() == 0) {
                    scrollComic = 1;
                } else {
                    scrollComic = 0;
                }
                boolean landscape = this.panel.fragment.getViewerActivity().landscape;
                // comicBook and scrollComic come from the same book-type test. Comic keys
                // therefore always get 5 and text keys always get 2, and syncViews maps both
                // back to the scroll button.
                if (scrollComic != 0) {
                    if (landscape) {
                        if (comicBook != 0) {
                            scrollStyleComicLand = 5;
                        } else {
                            scrollStyleComicLand = 2;
                        }
                        PrefsStore.setIntPreference("page_style_comic_land", scrollStyleComicLand);
                    } else {
                        if (comicBook != 0) {
                            scrollStyleComicPort = 5;
                        } else {
                            scrollStyleComicPort = 2;
                        }
                        PrefsStore.setIntPreference("page_style_comic_port", scrollStyleComicPort);
                    }
                } else if (landscape) {
                    if (comicBook != 0) {
                        scrollStyleTextLand = 5;
                    } else {
                        scrollStyleTextLand = 2;
                    }
                    PrefsStore.setIntPreference("page_style_text_land", scrollStyleTextLand);
                } else {
                    if (comicBook != 0) {
                        scrollStyleTextPort = 5;
                    } else {
                        scrollStyleTextPort = 2;
                    }
                    PrefsStore.setIntPreference("page_style_text_port", scrollStyleTextPort);
                }
                this.panel.fragment.getViewerActivity().applyReaderSettings();
                this.panel.fragment.getViewerActivity().applyLayoutType();
                ViewHelper.startAnimationIfShown(view, AnimationUtils.loadAnimation(this.panel.fragment.getActivity(), AnimRes.scale_in_over));
            } else if (id == ViewIds.viewer_button_style_scroll2) {
                this.panel.setGroupSelection(ViewIds.viewer_layout_style, id);
                if (this.panel.fragment.pageView.getBookType() == 0) {
                    comic = true;
                }
                boolean landscape = this.panel.fragment.getViewerActivity().landscape;
                // Same key choice as the other branches: comic or text first, then landscape or
                // portrait, giving one of the four page_style keys.
                if (comic) {
                    if (landscape) {
                        PrefsStore.setIntPreference("page_style_comic_land", 4);
                    } else {
                        PrefsStore.setIntPreference("page_style_comic_port", 4);
                    }
                } else if (landscape) {
                    PrefsStore.setIntPreference("page_style_text_land", 4);
                } else {
                    PrefsStore.setIntPreference("page_style_text_port", 4);
                }
                this.panel.fragment.getViewerActivity().applyReaderSettings();
                this.panel.fragment.getViewerActivity().applyLayoutType();
                ViewHelper.startAnimationIfShown(view, AnimationUtils.loadAnimation(this.panel.fragment.getActivity(), AnimRes.scale_in_over));
            } else if (id == ViewIds.viewer_button_style_simple) {
                this.panel.setGroupSelection(ViewIds.viewer_layout_style, id);
                if (this.panel.fragment.pageView.getBookType() == 0) {
                    comic = true;
                }
                boolean landscape = this.panel.fragment.getViewerActivity().landscape;
                if (comic) {
                    if (landscape) {
                        PrefsStore.setIntPreference("page_style_comic_land", 3);
                    } else {
                        PrefsStore.setIntPreference("page_style_comic_port", 3);
                    }
                } else if (landscape) {
                    PrefsStore.setIntPreference("page_style_text_land", 3);
                } else {
                    PrefsStore.setIntPreference("page_style_text_port", 3);
                }
                // As in every branch, the preference is already stored when the activity re-reads
                // its settings and layout.
                this.panel.fragment.getViewerActivity().applyReaderSettings();
                this.panel.fragment.getViewerActivity().applyLayoutType();
                ViewHelper.startAnimationIfShown(view, AnimationUtils.loadAnimation(this.panel.fragment.getActivity(), AnimRes.scale_in_over));
            }
        }
    }
}
