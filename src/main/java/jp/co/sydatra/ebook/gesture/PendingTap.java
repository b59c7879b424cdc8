/*
 * Per-pointer record that TapGesture keeps between a DOWN and the UP that decides it.
 */
package jp.co.sydatra.ebook.gesture;

final class PendingTap {
	int pointerId;
	Runnable timeout;
	TouchInput downEvent;
}
