/*
 * Fills two int tables at class load, one for ViewerBookType constants and one for OverlayMode
 * constants. A constant with value k writes its case number into slot k-1, and slots that are not
 * written stay 0. Each constant must lie between 1 and the matching values().length, or the index
 * is out of bounds.
 */
package jp.co.sydatra.base.ebook.view.page;

// Lookup tables from constant values to switch case indices
final class OverlayModeMapping {

    static final int bookTypeOrdinals[];
    static final int overlayModeOrdinals[];

    static  {
        bookTypeOrdinals = new int[ViewerBookType.values().length];
        try {
            // A NoSuchFieldError from a constant missing at run time is swallowed, leaving that
            // slot 0 and letting the other entries still load.
            bookTypeOrdinals[ViewerBookType.FIXED_LAYOUT - 1] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try {
            bookTypeOrdinals[ViewerBookType.REFLOWABLE - 1] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        overlayModeOrdinals = new int[OverlayMode.values().length];
        try {
            overlayModeOrdinals[OverlayMode.SEARCH - 1] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try {
            overlayModeOrdinals[OverlayMode.TEXT_SELECTION - 1] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try {
            overlayModeOrdinals[OverlayMode.THUMBNAIL - 1] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try {
            overlayModeOrdinals[OverlayMode.NORMAL - 1] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
    }
}
