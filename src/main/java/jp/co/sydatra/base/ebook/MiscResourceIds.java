package jp.co.sydatra.base.ebook;

/**
 * XML resource identifiers (res/xml), fixed in res/values/public.xml like the other id classes.
 */
public final class MiscResourceIds {
    public static final int agreement = 0x7f050000;
    public static final int preferences = 0x7f050001;
}
