/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.sydatra.base.ebook.license;

public final class Lock {
}
