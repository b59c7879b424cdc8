/*
 * Maps an integer style code to a Container implementation; any code outside 4 through 11 gets
 * PagingContainer.
 */
package jp.co.sydatra.ebook.core.view.container;

public class ContainerFactory {

	public static Container create(ContainerHost host, int style) {
		Container container;
		switch (style) {
		case 4:
		    container = new VerticalPageContainer(host);
		    break;
		case 5:
		    container = new FlipContainer(host);
		    break;
		case 6:
		    container = new SlideContainer(host);
		    break;
		case 7:
		    container = new FitScrollContainer(host);
		    break;
		case 8:
		// Styles 8 and 9 share one implementation.
		case 9:
		    container = new PageContainer2(host);
		    break;
		case 10:
		    container = new PageTurnContainer(host);
		    break;
		case 11:
			container = new ColumnContainer(host);
			break;
		default:
		    container = new PagingContainer(host);
			break;
		}
		return container;
	}

}
