/*
 * TimeSegment carrying a fixed property key set at construction; the one-argument constructor
 * leaves begin time and duration at 0.
 */
package jp.co.sydatra.ebook.animation;

public abstract class TypedSegment extends TimeSegment implements
		PropertyAnimation {
	private final int kind;

	public TypedSegment(int kind) {
		this.kind = kind;
	}

	public TypedSegment(int kind, long begin, long duration) {
		super(begin, duration);
		this.kind = kind;
	}

	@Override
	public final int getPropertyKey() {
		return this.kind;
	}
}
