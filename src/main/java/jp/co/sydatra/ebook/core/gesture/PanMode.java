/*
 * Axis constraint that PanRecognizer uses both to accept a drag's direction and to zero the unused
 * delta component.
 */
package jp.co.sydatra.ebook.core.gesture;

public enum PanMode {
	Dual,
	HorizontalOnly,
	VerticalOnly
}
