/*
 * Describes a line segment by a start held as a vector and an end held as a point. Both are stored
 * as mutable objects so that MutableSegment can reset them in place, and equality and hashing
 * combine the two endpoints.
 */
package jp.co.sydatra.animation.geometry;

public class Segment {

    protected final MutableVector2 start;
    protected final MutablePoint2 end;

    public Segment() { this(0f, 0f, 0f, 0f); }

    public Segment(float startX, float startY, float endX, float endY) {
        this.start = new MutableVector2(startX, startY);
        this.end = new MutablePoint2(endX, endY);
    }

    /**
     * Builds new mutable objects from the arguments, so the segment never holds the caller's own
     * objects.
     */
    public Segment(Vector2 start, Point2 end) {
        this.start = new MutableVector2(start);
        this.end = new MutablePoint2(end);
    }

    public Segment(Segment other) {
        this(other.start, other.end);
    }

    /**
     * Returns the stored object itself, typed as Vector2, which has no setters. For a
     * MutableSegment its values change on later set calls.
     */
    public final Vector2 getStart() {
        return start;
    }

    public final Point2 getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof Segment && start.equals(((Segment)o).start) && end.equals(((Segment)o).end);
    }

    @Override
    public int hashCode() {
        // The hash is 31 × the start hash + the end hash, built from the same endpoint methods
        // that equals uses.
        return start.hashCode() * 31 + end.hashCode();
    }

}
