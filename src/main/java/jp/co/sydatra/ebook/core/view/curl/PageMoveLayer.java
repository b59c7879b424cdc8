package jp.co.sydatra.ebook.core.view.curl;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayer;

public class PageMoveLayer extends GenericLayer {

    /**
     * The scene's anchor is its top-left corner, so the containers' zoom transform scales about
     * the scroll origin: a page point p shows at scale * (p - origin).
     */
    public PageMoveLayer() {
        setAnchorPoint(new Vector2(0, 0));
    }

    /**
     * The scroll origin: the page point shown at the layer's top-left, the point applyPosition and
     * moveTo set (the bounds start).
     */
    public Vector2 getOrigin() { return getBounds().getStart(); }

    // Moves the layer without implicit animation.
    public void moveTo(float x, float y) {
        AnimationScope scope = AnimationScope.begin();
        // With implicit animation off, the position changes at once, and flush commits it.
        scope.active = false;
        applyPosition(x, y);
        AnimationScope.flush();
    }

    /**
     * Scrolls: only the bounds start changes. The size and the layer's place in its parent are
     * kept.
     */
    public void applyPosition(float x, float y) {
        setBoundsOnly(new Segment(new Vector2(x, y), getBounds().getEnd()));
    }

}
