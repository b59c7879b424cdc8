package jp.co.sydatra.base.ebook.util;

final class StateSwitchMap{
	/**
	 * Sized by the count of MoveStates values and indexed by each constant's ordinal. A missing
	 * constant leaves its slot at 0.
	 */
	static final int[] mapSet = new int[MoveStates.values().length];
	static{
		try {
			mapSet[MoveStates.MOVE_SUCCEEDED.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_FAILED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_FAILED_MEMORY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapSet[MoveStates.MOVE_CANCELLED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
	}
}
