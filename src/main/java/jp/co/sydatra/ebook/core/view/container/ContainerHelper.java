/*
 * Builds a PagingContainer that has no host by passing null to the superclass constructor.
 */
package jp.co.sydatra.ebook.core.view.container;

public class ContainerHelper extends PagingContainer {
    public ContainerHelper() {
        super(null);
    }
}
