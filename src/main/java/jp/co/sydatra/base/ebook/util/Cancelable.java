package jp.co.sydatra.base.ebook.util;

public interface Cancelable {
	void cancel();
}
