/*
 * Declares an empty public final class with no members.
 */
package jp.co.sydatra.ebook.animation;

public final class Marker2 {
}
