/*
 * Final class with no members; it holds no state or behavior.
 */
package jp.co.sydatra.base.ebook.util;

public final class EmptyHolder
{
}
