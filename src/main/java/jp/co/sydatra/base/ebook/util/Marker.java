/*
 * Interface with no methods, usable only as a type tag.
 */
package jp.co.sydatra.base.ebook.util;

public interface Marker
{
}
