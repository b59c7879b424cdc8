/*
 * Receives one float progress value; CurlState holds one such listener.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface ProgressListener {
    void onProgress(float value);
}
