/*
 * An empty final class with no fields or methods.
 */
package jp.co.sydatra.animation.surface;

public final class SurfaceMarker {
}
