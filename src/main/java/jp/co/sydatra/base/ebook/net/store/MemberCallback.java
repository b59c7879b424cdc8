package jp.co.sydatra.base.ebook.net.store;

import java.util.EventListener;

/**
 * 会員サービスのコールバックインターフェース
 */
public interface MemberCallback extends EventListener {
}
