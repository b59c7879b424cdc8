/*
 * Receives asynchronous store results: a status and message, a sample file list with status, or a
 * detail control with success.
 */
package jp.co.sydatra.base.ebook.net.store;

import java.util.ArrayList;
import java.util.EventListener;

public interface BookCallback extends EventListener {
	void onResult(int statusCode, String errorMessage);
	void onSampleFiles(ArrayList files, int statusCode, String errorMessage);
	void onDetail(String control, boolean success);
}
