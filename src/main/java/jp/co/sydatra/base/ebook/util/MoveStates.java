package jp.co.sydatra.base.ebook.util;

/**
 * State a storage move ends in.
 */
public enum MoveStates {
	MOVE_SUCCEEDED,
	MOVE_FAILED,
	MOVE_FAILED_MEMORY,
	MOVE_CANCELLED
}
