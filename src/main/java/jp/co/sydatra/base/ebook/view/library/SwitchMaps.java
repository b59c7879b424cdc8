/*
 * Holds int tables keyed by enum ordinal or by mode, giving each constant a small case number; any
 * slot that is not filled keeps Java's default of 0. The static blocks run in textual order after
 * the field initializers above them. The display and background tables are created inside the
 * second block, each just before it is filled.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.SmartSection;

final class SwitchMaps {
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$SmartSection = new int[SmartSection.values().length];
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay;
    /** enum map定数 */
    static final int[] $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground;

    /**
     * Indexed by LibraryTabs mode - 1: the top bar each mode shows. 1 is the main bar, 2 and 3 the
     * edit bar, 4 the smart-condition bar; the cloud modes show the main bar with their title.
     */
    static final int[] topBarMode = {1, 2, 3, 4, 1, 1};

    /**
     * Indexed by BookItem.getReadingStatus() - 1: the band a cover shows. 1 green (LIMITED),
     * 2 yellow (NOTIFY), 3 red (EXPIRED), 4 none (UNLIMITED).
     */
    static final int[] readingStatusMap = {1, 2, 3, 4};

    /**
     * Indexed by DownloadStatus ordinal: 1 completed, 2 running, 3 to 5 stopped part way (error,
     * pause, stop) and 6 to 7 not started (wait, cancel).
     */
    static final int[] downloadStatusMap = new int[DownloadStatus.values().length];

    static {
        // Every listed status gets its case number without a guard; e.g. DL_STATUS_PAUSE maps to
        // 4. A DownloadStatus constant that is not listed keeps 0.
        downloadStatusMap[DownloadStatus.DL_STATUS_COMPLETED.ordinal()] = 1;
        downloadStatusMap[DownloadStatus.DL_STATUS_RUNNING.ordinal()] = 2;
        downloadStatusMap[DownloadStatus.DL_STATUS_ERROR.ordinal()] = 3;
        downloadStatusMap[DownloadStatus.DL_STATUS_PAUSE.ordinal()] = 4;
        downloadStatusMap[DownloadStatus.DL_STATUS_STOP.ordinal()] = 5;
        downloadStatusMap[DownloadStatus.DL_STATUS_WAIT.ordinal()] = 6;
        downloadStatusMap[DownloadStatus.DL_STATUS_CANCEL.ordinal()] = 7;
    }

    static {
        // REGIST 1, TITLE 2, READING 3, AUTHOR 4. Each assignment is guarded: if the loaded
        // SmartSection class lacks a constant, NoSuchFieldError is caught and only that slot stays
        // 0.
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
        // This table is created here, after the SmartSection entries, and sized by
        // BookshelfDisplayType.values().
        $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay = new int[BookshelfDisplayType.values().length];
        try {
            // BIAXIAL 1, GRID 2, LIST 3; every other display type stays 0.
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplayType.BOOKSHELF_DISPLAY_BIAXIAL.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplayType.BOOKSHELF_DISPLAY_GRID.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfDisplay[BookshelfDisplayType.BOOKSHELF_DISPLAY_LIST.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
        // Created just before it is filled, the same way as the display table.
        $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground = new int[BookshelfBackgroundType.values().length];
        try {
            // COLOR 1, PATTERN 2, WALLPAPER 3; every other background type stays 0.
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackgroundType.BOOKSHELF_BACKGROUND_COLOR.ordinal()] = 1;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackgroundType.BOOKSHELF_BACKGROUND_PATTERN.ordinal()] = 2;
        } catch (final NoSuchFieldError e) {
        }
        try {
            $SwitchMap$jp$co$infocity$base$ebook$hybookdb$BookshelfBackground[BookshelfBackgroundType.BOOKSHELF_BACKGROUND_WALLPAPER.ordinal()] = 3;
        } catch (final NoSuchFieldError e) {
        }
    }
}
