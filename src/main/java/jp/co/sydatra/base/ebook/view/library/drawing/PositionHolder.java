package jp.co.sydatra.base.ebook.view.library.drawing;

import jp.co.sydatra.ebook.animation.Layer;

/**
 * Layer to hold a point.
 * 
 */
public final class PositionHolder extends Layer {

    /** bounds reused by the point accessors. */
    private final float bounds[] = new float[] { 0, 0, 0, 0 };
   
    /**
     * sets point of this holder.
     * 
     * @param aX X coordinate of the point.
     * @param aY Y coordinate of the point.
     */
    public final void setPoint(final float aX, final float aY) {
        // Only left and top are replaced, and the held width and height are kept.
        getBounds(bounds);
        bounds[0] = aX;
        bounds[1] = aY;
        setBounds(bounds);
    }
    
    /**
     * fills a point in this holder.
     * 
     * @param aPoint a point to be filled.
     * @return aPoint in argument.
     */
    public final float[] fillPoint(final float[] aPoint) {
        // aPoint must hold at least 3 elements. Index 2 is always set to 0.
        getBounds(bounds);
        aPoint[0] = bounds[0];
        aPoint[1] = bounds[1];
        aPoint[2] = 0;
        return aPoint;
    }

}
