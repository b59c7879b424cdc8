/*
 * Set of nodes currently blocking one registered node from receiving pointers.
 */
package jp.co.sydatra.ebook.gesture;

import java.util.HashSet;

final class NodeBlockers
{
	public HashSet blockers = new HashSet();
}
