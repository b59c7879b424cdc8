/*
 * Final class with no declared members beyond the implicit default constructor.
 */
package jp.co.sydatra.base.ebook;

public final class EmptyHolder {
}
