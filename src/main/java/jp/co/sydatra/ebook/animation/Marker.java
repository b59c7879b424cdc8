/*
 * An empty interface that declares no methods.
 */
package jp.co.sydatra.ebook.animation;

public interface Marker {
}
