package jp.co.sydatra.base.ebook.net.library;

import java.util.EventListener;

/**
 * 非同期呼び出し時のコールバック用のリスナー
 */
public interface SyncCallback extends EventListener {
}
