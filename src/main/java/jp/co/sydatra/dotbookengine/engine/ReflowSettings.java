/*
 * Mutable set of layout options passed to DotBookEngine.nativeReflow: font size, four margins,
 * character, line and paragraph spacing, text orientation, binding side and screen orientation.
 * All fields are public and stay 0 or null until they are set.
 */
package jp.co.sydatra.dotbookengine.engine;

import jp.co.sydatra.annotation.proguard.KeepFromShrinking;

public class ReflowSettings {
    @KeepFromShrinking
    public float fontSize;
    @KeepFromShrinking
    public float marginTop;
    @KeepFromShrinking
    public float marginRight;
    @KeepFromShrinking
    public float marginBottom;
    @KeepFromShrinking
    public float marginLeft;
    @KeepFromShrinking
    public float charSpacing;
    @KeepFromShrinking
    public float lineSpacing;
    @KeepFromShrinking
    public float paragraphSpacing;
    @KeepFromShrinking
    public Orientation orientation;
    @KeepFromShrinking
    public Side binding;
    @KeepFromShrinking
    public ScreenOrientation screenOrientation;
}
