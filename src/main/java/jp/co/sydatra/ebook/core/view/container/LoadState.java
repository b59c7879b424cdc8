package jp.co.sydatra.ebook.core.view.container;

/**
 * Where a container's page loading stands.
 */
enum LoadState {
	UNLOADED,
	PREPARED,
	FINISHED,
	CANCELED,
}
