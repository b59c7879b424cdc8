package jp.co.sydatra.ebook.core.view.curl;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.layer.generic.GenericLayer;

public class PageMoveLayer extends GenericLayer {

    public PageMoveLayer() {

    }

    /**
     * Top-left of the frame, the point applyPosition and moveTo set. Not the same as
     * DefaultPropertyLayer.getPosition, which is the anchor point (by default the centre).
     */
    public Vector2 getOrigin() { return getFrame().getStart(); }

    // Moves the layer without implicit animation.
    public void moveTo(float x, float y) {
        AnimationScope scope = AnimationScope.begin();
        // With implicit animation off, the position changes at once, and flush commits it.
        scope.active = false;
        applyPosition(x, y);
        AnimationScope.flush();
    }

    /**
     * Only the frame start changes. The frame end, which holds the size, is kept.
     */
    public void applyPosition(float x, float y) {
        setBounds(new Segment(new Vector2(x, y), getFrame().getEnd()));
    }

}
