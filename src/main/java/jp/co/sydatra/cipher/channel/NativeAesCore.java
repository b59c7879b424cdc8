/*
 * A final subclass of naec that adds no members; AesCipherSpi holds one as its engine.
 */
package jp.co.sydatra.cipher.channel;

import jp.co.sydatra.nae.naec;

public final class NativeAesCore extends naec {
}
