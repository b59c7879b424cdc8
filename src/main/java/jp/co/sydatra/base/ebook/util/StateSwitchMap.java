package jp.co.sydatra.base.ebook.util;

final class StateSwitchMap{
	/**
	 * Sized by the count of MoveStates values and indexed by each constant minus one. A missing
	 * constant leaves its slot at 0.
	 */
	static final int[] mapSet = new int[MoveStates.values().length];
	static{
		try {
			mapSet[MoveStates.MOVE_SUCCEEDED - 1] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_FAILED - 1] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_FAILED_MEMORY - 1] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_CANCELLED - 1] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
