package jp.co.sydatra.ebook.core;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int HBViewerCore_Viewer_Base=0x7f0d001b;
        public static final int HBViewerCore_Viewer=0x7f0d001a;
    }
    public static final class string {
        public static final int hbcore_progressive_message=0x7f0c00c1;
        public static final int hbcore_book_cover=0x7f0c00bf;
        public static final int hbcore_book_toc=0x7f0c00c0;
    }
    public static final class raw {
        public static final int hbcore_hanazono_external=0x7f060003;
        public static final int hbcore_yumincho_external=0x7f060004;
    }
}
