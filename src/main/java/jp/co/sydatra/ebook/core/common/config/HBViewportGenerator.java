/*
 * Turns a book index list, view size and page offset into a raw list.
 */
package jp.co.sydatra.ebook.core.common.config;

import java.util.List;

public interface HBViewportGenerator
{
	@SuppressWarnings("rawtypes")
	public List generateViewports(List bookIndexList, int width, int height, int pageOffsetX, int pageOffsetY);
}
