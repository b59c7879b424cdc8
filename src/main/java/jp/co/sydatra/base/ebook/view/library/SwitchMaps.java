package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackground;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplay;
import jp.co.sydatra.base.ebook.hybookdb.SmartSection;

/**
 * Maps each enum ordinal to a fixed case number starting at 1, so switches depend on these numbers
 * rather than on declaration order.
 */
final class SwitchMaps {
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection = new int[SmartSection.values().length];
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay;
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground;

    static {
        // Each entry has its own try, so a constant absent from the enum at run time
        // (NoSuchFieldError) skips only that entry. Its slot stays 0, which matches no case.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection[SmartSection.SMART_REGIST_SECTION.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection[SmartSection.SMART_TITLE_SECTION.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection[SmartSection.SMART_READING_SECTION.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection[SmartSection.SMART_AUTHOR_SECTION.ordinal()] = 4;
        } catch (final NoSuchFieldError e) {
        }
        // Each array is sized from values().length, so every ordinal has a slot. Constants that
        // are not mapped here stay 0.
        $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay = new int[BookshelfDisplay.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplay.BOOKSHELF_DISPLAY_BIAXIAL.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplay.BOOKSHELF_DISPLAY_GRID.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplay.BOOKSHELF_DISPLAY_LIST.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground = new int[BookshelfBackground.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackground.BOOKSHELF_BACKGROUND_COLOR.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackground.BOOKSHELF_BACKGROUND_PATTERN.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
    }
}
