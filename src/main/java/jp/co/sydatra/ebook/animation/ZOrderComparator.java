/*
 * Orders sublayer nodes by their layer's presentation z, ascending, so drawTree draws lower z
 * first; Float.compare places NaN after every number.
 */
package jp.co.sydatra.ebook.animation;

import java.util.Comparator;

final class ZOrderComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        LayerNode node1 = (LayerNode) object;
        LayerNode node2 = (LayerNode) object2;
        return Float.compare(
                ((Layer) node1.layer).presentationPosition[2],
                ((Layer) node2.layer).presentationPosition[2]);
    }
}
