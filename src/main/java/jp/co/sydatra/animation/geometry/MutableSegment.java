/*
 * A Segment whose endpoints are reset in place.
 */
package jp.co.sydatra.animation.geometry;

public final class MutableSegment extends Segment {

    /**
     * Updates the existing start and end objects, so references obtained earlier from getStart or
     * getEnd see the new values.
     */
    public final MutableSegment set(float startX, float startY, float endX, float endY) {
        this.start.set(startX, startY);
        this.end.set(endX, endY);
        return this;
    }

}
