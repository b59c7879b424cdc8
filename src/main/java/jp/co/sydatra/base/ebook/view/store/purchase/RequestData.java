/*
 * Plain holder of a name, a parameter map and a value.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import java.util.HashMap;

/**
 * 要求データ
 */
public final class RequestData {
    String name;
    HashMap params;
    String value;
}
