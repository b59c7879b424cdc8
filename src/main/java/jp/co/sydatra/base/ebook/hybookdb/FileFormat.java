package jp.co.sydatra.base.ebook.hybookdb;

/**
 * File formats, each identified by a numeric code.
 */
public enum FileFormat {
    /**
     * DOTBOOK format
     */
    FILE_FORMAT_DOTBOOK(1),
    /**
     * XMDF format
     */
    FILE_FORMAT_XMDF(2),
    /**
     * HYC format
     */
    FILE_FORMAT_HYC(3),
    /**
     * EPUB format
     */
    FILE_FORMAT_EPUB(4),
    /** PDF format */
    FILE_FORMAT_PDF(5),
    /**
     * OMF format
     */
    FILE_FORMAT_OMF(6),
    /**
     * DOTBOOK COMIC format
     */
    FILE_FORMAT_DOTBOOK_COMIC(7);

    /**
     * Codes run 1 through 7 in declaration order. fromCode matches against this value.
     */
    public int code;

    FileFormat(int code) {
        this.code = code;
    }

    /** Returns the format with the given code, or FILE_FORMAT_DOTBOOK if none matches. */
    public static FileFormat fromCode(int code) {
        // The first enum constant whose code matches is returned.
        for (int i = 0; i < values().length; i++) {
            if (values()[i].code == code) {
                return values()[i];
            }
        }
        // Any unmatched code, for example 0 or 8, falls back here. A caller cannot tell it apart
        // from code 1.
        return FILE_FORMAT_DOTBOOK;
    }
}
