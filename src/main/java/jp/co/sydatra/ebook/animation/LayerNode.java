/*
 * Node of a circular doubly linked list; the no-argument form is a sentinel linked to itself.
 */
package jp.co.sydatra.ebook.animation;

class LayerNode {
    public LayerNode prev, next;
    public final Object layer;

    public LayerNode() {
        layer = null;
        prev = next = this;
    }

    public LayerNode(Object layer, LayerNode prev, LayerNode next) {
        this.layer = layer;
        this.prev = prev;
        this.next = next;
    }
}
