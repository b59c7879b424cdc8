/*
 * Declares an empty final class with no members or behaviour.
 */
package jp.co.sydatra.base.ebook.view.library.view;

public final class ViewHelper
{
}
