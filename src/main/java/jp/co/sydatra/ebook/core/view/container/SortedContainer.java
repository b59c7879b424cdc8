/*
 * Manages SpreadLayers over a spread list that is binary searched by x, so the spreads are
 * expected in ascending origin order and the layers in ascending spread index. Lookups turn a
 * point or page number into a list position. releaseOutOfRange recycles layers outside an x range
 * and creates the missing ones through obtainItem. The static comparators wrap
 * TypeDispatchComparator so a list of spreads or layers can be searched with a bare Float or
 * Integer key.
 */
package jp.co.sydatra.ebook.core.view.container;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.ebook.core.view.curl.SpreadLayer;
import jp.co.sydatra.ebook.core.view.model.PageItem;
import jp.co.sydatra.ebook.core.view.model.SpreadLayout2;

public abstract class SortedContainer extends BaseContainer {
	public SortedContainer(ContainerHost scene) {
		super(scene);
	}

    /**
     * Returns the first spread whose origin x lies strictly after the point, or a negative value
     * when none does. With origins 0, 100 and 200, x 150 gives 2, x 200 gives -1, and x 250 gives
     * -4, which is the raw search result.
     */
    protected int findIndexAfter(Vector2 center) {
        int result;
        List<SpreadLayout2> list = pageList.getSpreads();
        int index = Collections.binarySearch(list, center.getX(), byOriginX);
        if (index < 0) {
            result = -(index + 1);
            if (result >= list.size()) result = index; 
        } else {
            result = index + 1;
            if (result >= list.size()) result = -1; 
        }
        return result;
    }
    
    protected void releaseOutOfRange(Segment range) {
        int min;
        int max;
        // Takes start x and start x plus end x as the two bounds, ordered with min and max.
        float d = range.getEnd().getX() + range.getStart().getX();
        float start = range.getStart().getX();
        ArrayList<SpreadLayout2> spreads = pageList.getSpreads();
        // The low bound finds the first spread whose right edge reaches it, and the high bound
        // finds the first spread whose origin reaches it, giving a half-open range. With width-100
        // spreads at 0, 100, 200 and 300 and bounds 150 and 250, min is 1 and max is 3.
        int minIndex = Collections.binarySearch(spreads, Math.min(start, d), byRightEdge);
        int maxIndex = Collections.binarySearch(spreads, Math.max(start, d), byOriginX);
        min = minIndex < 0 ? -(minIndex + 1) : minIndex; 
        max = maxIndex < 0 ? -(maxIndex + 1 ) : maxIndex;
        Iterator<SpreadLayer> iter = layers.iterator();
        while (iter.hasNext()) {
            SpreadLayer item = iter.next();
            int index = item.getSpread().getIndex();
            // Spread indices are compared with list positions here, so the two are taken as equal.
            // Layers outside [min, max) are recycled and dropped through the iterator, which keeps
            // the walk valid.
            if (index < min || index >= max) {
                item.recycle();
                iter.remove();
            }
        }
        for (int i = min; i < max; i++) {
            obtainItem(i);
        }
    }
    
    /**
     * Hook run once for each newly attached layer in obtainItem; it does nothing here.
     */
    protected void onItemAttached(SpreadLayer spread) {
    	
    }

    protected SpreadLayer findItem(int index) {
        // Needs the layers sorted by spread index, which obtainItem restores after each add.
        int pos = Collections.binarySearch(layers, index, byPageIndex);
        return pos < 0 ? null : layers.get(pos);
    }

    protected void releaseAll() {
        while (!layers.isEmpty()) {
            layers.remove().recycle();
        }
    }

    /**
     * Returns the last spread whose origin x lies strictly before the point, or -1 when none does.
     * With origins 0, 100 and 200, x 150 gives 1 and x 100 gives 0.
     */
    protected int findIndexBefore(Vector2 center) {
        List<SpreadLayout2> list = pageList.getSpreads();
        int result;
        int index = Collections.binarySearch(list, center.getX(), byOriginX);
        if (index < 0) {
            result = -(index + 1);
            --result;
        } else {
            result = index - 1;
        }
        return result;
    }
    
    protected SpreadLayer obtainItem(int index) {
        SpreadLayer result = null;
        int pos = Collections.binarySearch(layers, index, byPageIndex);
        SpreadLayout2 spread = pageList.getSpread(index);
        if (pos >= 0) result = layers.get(pos); 

        // The layer is rebuilt when it is missing or when pageList now returns a different
        // SpreadLayout2 object; the check uses identity, not equals.
        if (result == null || result.getSpread() != spread) {
            if (result != null) {
                layers.remove(result);
                result.recycle();
            }
            
            result = pageList.prepareView(index, null, this);
            
            scene.insertSublayerAt(result, 0);
            onItemAttached(result);
            
            layers.add(result);
            // Re-sorting after the append keeps the binary searches here and in findItem valid.
            Collections.sort(layers, byItemOrder);
        }

        return result;
    }

    protected int findSpreadIndex(int pageIndex) {
        List<SpreadLayout2> list = pageList.getSpreads();
        // Returns the position of the spread holding the page, or a negative insertion value from
        // binarySearch when none does.
        int result = Collections.binarySearch(list, pageIndex, bySpreadPage);
        return result;
    }
    
    /**
     * Snaps to the spread whose origin x is closest. With origins 0, 100 and 200, x 40 gives 0,
     * while x 50 is a tie and gives 1. Past the last origin it returns the negative search result,
     * for example -4 for x 250, and an empty list gives -1.
     */
    protected int nearestIndex(Vector2 touch) {
    	float touchX = touch.getX();
        List<SpreadLayout2> list = pageList.getSpreads();
        int result;
        int index = Collections.binarySearch(list, touchX, byOriginX);
        if (index < 0) {
            int insertionPoint = -(index + 1);
            if (insertionPoint < list.size()) {
            	if (insertionPoint > 0) {
	                float dx1 = list.get(insertionPoint - 1).getOrigin().x - touchX;
	                float dx2 = list.get(insertionPoint).getOrigin().x - touchX;
	                result = Math.abs(dx1) < Math.abs(dx2) ? insertionPoint - 1 : insertionPoint;
            	} else {
            		result = insertionPoint;
            	}
            } else {
                result = index; 
            }
        } else {
            result = index;
        }
        return result;
    }

    /**
     * Orders layers by spread index and lets findItem and obtainItem search them with an Integer
     * spread index.
     */
    private static Comparator byPageIndex = new TypeDispatchComparator(SpreadLayer.class, Integer.class,
            new PairComparator() {
                public final int compareItemToKey(SpreadLayer a, Integer b) {
                    return a.getSpread().getIndex() - b.intValue();
                }

                public final int compareItemsByIndex(SpreadLayer a, SpreadLayer b) {
                    return a.getSpread().getIndex() - b.getSpread().getIndex();
                }

                public final int compareIntegers(Integer a, Integer b) {
                    return a.intValue() - b.intValue(); 
                }

                public final int compareItems(Object a, Object b) {
                    return compareItemsByIndex((SpreadLayer) a, (SpreadLayer) b);
                }

                public final int compareMixed(Object a, Object b) {
                     return compareItemToKey((SpreadLayer) a, (Integer) b);
                }

                public final int compareValues(Object a, Object b) {
                	return compareIntegers((Integer)a, (Integer)b);
                }
            });

    /**
     * Orders spreads by origin x, with Float keys such as a touch x.
     */
    private static Comparator byOriginX = new TypeDispatchComparator(SpreadLayout2.class, Float.class,
            new PairComparator() {
                public final int compareFloats(Float a, Float b) {
                    return Float.compare(a, b);
                }

                public final int compareSpreadOrigins(SpreadLayout2 a, SpreadLayout2 b) {
                    return Float.compare(a.getOrigin().x, b.getOrigin().x);
                }

                public final int compareSpreadToFloat(SpreadLayout2 a, Float b) {
                    return Float.compare(a.getOrigin().x, b);
                }

                public final int compareItems(Object a, Object b) {
                    return compareSpreadOrigins((SpreadLayout2)a, (SpreadLayout2)b);
                }

                public final int compareMixed(Object a, Object b) {
                    return compareSpreadToFloat((SpreadLayout2)a, (Float)b);
                }

                public final int compareValues(Object a, Object b) {
                	return compareFloats((Float)a, (Float)b);
                }
            });
    
    /**
     * Orders spreads by the right edge of their origin rect, which is origin x plus page width;
     * each comparison builds a new RectF.
     */
    private static Comparator byRightEdge = new TypeDispatchComparator(SpreadLayout2.class, Float.class,
            new PairComparator() {
                public final int compareFloats(Float a, Float b) {
                    return Float.compare(a, b);
                }

                public final int compareSpreadRights(SpreadLayout2 a, SpreadLayout2 b) {
                    return Float.compare(a.getOriginRect().right, b.getOriginRect().right);
                }

                public final int compareSpreadToFloat(SpreadLayout2 a, Float b) {
                    return Float.compare(a.getOriginRect().right, b);
                }

                public final int compareItems(Object a, Object b) {
                    return compareSpreadRights((SpreadLayout2)a, (SpreadLayout2)b);
                }

                public final int compareMixed(Object a, Object b) {
                    return compareSpreadToFloat((SpreadLayout2)a, (Float)b);
                }

                public final int compareValues(Object a, Object b) {
                	return compareFloats((Float)a, (Float)b);
                }
            });

    /**
     * Orders spreads by index and matches an Integer page number against each spread's pages.
     */
    private static Comparator bySpreadPage = new TypeDispatchComparator(SpreadLayout2.class, Integer.class,
            new PairComparator() {
                public final int compareSpreads(SpreadLayout2 a, SpreadLayout2 b) {
                    return a.getIndex() - b.getIndex();
                }

                // 0 if the spread holds the page, otherwise the side of the page range the key lies on
                public final int compareSpreadToKey(SpreadLayout2 a, Integer b0) {
                    int result = 0;
                    int b = b0.intValue();
                    int min = Integer.MAX_VALUE;
                    int max = Integer.MIN_VALUE;
                    for (PageItem item : a.getPages()) {
                        int index = item.getPageIndex();
                        if (index == b) {
                            return result;
                        }
                        min = Math.min(index, min);
                        max = Math.max(index, max);
                    }
                    // A key between the lowest and highest page also yields 0, for example pages 3
                    // and 5 with key 4. A spread with no pages keeps min at MAX_VALUE and so sorts
                    // after any smaller key.
                    if (min > b) result = 1;
                    else if (max < b) result = -1;
                    return result;
                }
                
                public final int compareIntegers(Integer a, Integer b) {
                    return a.intValue() - b.intValue();  
                }
                
                @Override
                public final int compareItems(Object a, Object b) {
                    return compareSpreads((SpreadLayout2)a, (SpreadLayout2)b);
                }

                @Override
                public final int compareMixed(Object a, Object b) {
                    return compareSpreadToKey((SpreadLayout2)a, (Integer)b);
                }

                @Override
                public final int compareValues(Object a, Object b) {
                    return compareIntegers((Integer)a, (Integer)b);
                }
            });

    /**
     * Plain comparator for sorting layers only; it does not accept Integer keys.
     */
    private static Comparator byItemOrder = new Comparator() {
        public final int compareLayers(SpreadLayer a, SpreadLayer b) {
            return a.getSpread().getIndex() - b.getSpread().getIndex();
        }
        public int compare(Object lhs, Object rhs) {
            return compareLayers((SpreadLayer)lhs, (SpreadLayer)rhs);
        }
    };
	
}
