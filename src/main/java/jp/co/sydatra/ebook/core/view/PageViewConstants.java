package jp.co.sydatra.ebook.core.view;

/**
 * View modes a page view reports: whole pages (0), zoomed in (1), or panel by panel (2).
 */
public class PageViewConstants {
	public static final int VIEW_MODE_PAGE = 0;
	public static final int VIEW_MODE_VIEWPORT = 2;
}
