/*
 * Public final class with no fields or methods.
 */
package jp.co.sydatra.base.ebook.hybookdb;

public final class EmptyMarker {
}
