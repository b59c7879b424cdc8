/*
 * Lists the ways a page bitmap can be placed inside its frame.
 */
package jp.co.sydatra.ebook.core.view.curl;

public enum FitMode {
    Resize, ResizeAspect, ResizeAspectFill, TopLeft, Top, TopRight, Left, Center, Right, BottomLeft, Bottom, BottomRight;
}
