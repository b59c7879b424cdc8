package jp.co.sydatra.base.ebook.util;

/**
 * Work an OperationQueue runs off the main thread.
 */
public interface Processor {
	Object process(Object input);
}
