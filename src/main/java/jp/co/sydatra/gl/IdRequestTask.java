package jp.co.sydatra.gl;

import java.util.concurrent.Callable;

/**
 * Asks the supplier for a GL name on the GL thread; the result is an Integer.
 */
final class IdRequestTask implements Callable<Object> {
	final ContextHolder holder;
	final IdSupplier supplier;

	IdRequestTask(ContextHolder holder, IdSupplier supplier) {
		this.holder = holder;
		this.supplier = supplier;
	}

	@Override
	public final Object call() {
		return Integer.valueOf(supplier.getId());
	}
}
