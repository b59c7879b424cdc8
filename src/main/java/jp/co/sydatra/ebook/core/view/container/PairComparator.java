/*
 * Three comparisons TypeDispatchComparator picks from: item-item, item-key, key-key.
 */
package jp.co.sydatra.ebook.core.view.container;

interface PairComparator {
    int compareItems(Object a, Object b); 
    int compareMixed(Object a, Object b);
    int compareValues(Object a, Object b);
}
