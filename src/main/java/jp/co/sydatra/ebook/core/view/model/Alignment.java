/*
 * Selects where alignPage places a page: left half, right half or whole width.
 */
package jp.co.sydatra.ebook.core.view.model;

public enum Alignment {
	LEFT, RIGHT, CENTER
}
