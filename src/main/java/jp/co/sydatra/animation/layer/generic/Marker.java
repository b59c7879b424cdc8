package jp.co.sydatra.animation.layer.generic;

/**
 * Marker interface.
 */
public interface Marker {
}
