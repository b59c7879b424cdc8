/*
 * Builds lookup tables that turn a horizontal or vertical anchor-alignment constant into the
 * branch number 1, 2 or 3 that PanelPopupWindow.showAtAnchor switches on. Each table is indexed by
 * the constant minus one and sized by values().length.
 */
package jp.co.sydatra.base.ebook.view;

/**
 * アラインメント定数から分岐番号への対応表
 */
final class AnchorAlignSwitchMap {

	static final int[] horizontalMap = new int[ HorizontalAnchorAlign.values().length ];
	static final int[] verticalMap;

	static {
		try {
			// NoSuchFieldError is swallowed, so a constant that can't be resolved leaves its slot
			// at 0 and class initialization still succeeds; showAtAnchor treats 0 as no offset
			// change.
			horizontalMap[ HorizontalAnchorAlign.LEFT - 1 ] = 1;
		}
		catch ( NoSuchFieldError e ) {
		}
		try {
			horizontalMap[ HorizontalAnchorAlign.RIGHT - 1 ] = 2;
		}
		catch ( NoSuchFieldError e ) {
		}
		try {
			horizontalMap[ HorizontalAnchorAlign.CENTER - 1 ] = 3;
		}
		catch ( NoSuchFieldError e ) {
		}
		verticalMap = new int[ VerticalAnchorAlign.values().length ];
		try {
			verticalMap[ VerticalAnchorAlign.ABOVE - 1 ] = 1;
		}
		catch ( NoSuchFieldError e ) {
		}
		try {
			verticalMap[ VerticalAnchorAlign.BELOW - 1 ] = 2;
		}
		catch ( NoSuchFieldError e ) {
		}
		try {
			verticalMap[ VerticalAnchorAlign.CENTER - 1 ] = 3;
		}
		catch ( NoSuchFieldError e ) {
		}
	}

}
