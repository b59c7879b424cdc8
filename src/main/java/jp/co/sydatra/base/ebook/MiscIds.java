/*
 * Fixed raw resource identifiers; PreinstallLoader opens prein as the preinstall XML.
 */
package jp.co.sydatra.base.ebook;

/**
 * rawリソースID。
 */
public final class MiscIds {
	public static final int
			ebook_app_clt = 0x7f060000,
			ebook_clt_0 = 0x7f060001,
			ebook_clt_1 = 0x7f060002,
			hbcore_hanazono_external = 0x7f060003,
			hbcore_yumincho_external = 0x7f060004,
			prein = 0x7f060007;
}
