package jp.co.sydatra.gl;

/**
 * Makes a GL name on the GL thread for IdRequestTask.
 */
public interface IdSupplier {
	int getId();
}
