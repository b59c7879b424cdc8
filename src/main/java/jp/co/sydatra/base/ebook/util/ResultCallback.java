/*
 * A single-method callback that receives the MoveResult of a storage move.
 */
package jp.co.sydatra.base.ebook.util;

/**
 * ストレージ移動結果コールバック.
 */
public interface ResultCallback {
    void onResult(MoveResult value);
}
