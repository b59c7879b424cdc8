package jp.co.sydatra.base.ebook.util;

/**
 * Outcome of moving the library to another storage.
 */
public enum MoveResult {
	SUCCESS,
	ERROR_STORAGE_SIZE,
	ERROR_IO,
	ERROR_DATABASE,
	ERROR_OTHER
}
