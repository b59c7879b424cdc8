/*
 * Chooses the sizing rule layoutSpread applies to each page of a spread.
 */
package jp.co.sydatra.ebook.core.view.model;

public enum FitMode {
	MAX, MIN, VERTICAL, HORIZONTAL
}
