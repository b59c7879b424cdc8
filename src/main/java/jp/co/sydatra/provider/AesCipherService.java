/*
 * Declares one "Cipher"/"AES" service for the provider. It constructs AesCipherSpi directly and
 * filters the keys that service accepts.
 */
package jp.co.sydatra.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.SecretKey;

final class AesCipherService extends Provider.Service {
	public AesCipherService(Provider p) {
		super(p, "Cipher", "AES", AesCipherSpi.class.getName(), null, null);
	}

	@Override
	public final Object newInstance(Object x) throws NoSuchAlgorithmException {
		try {
			return new AesCipherSpi();
		}
		catch (ExceptionInInitializerError e) {
			throw new NoSuchAlgorithmException(e);
		}
	}

	@Override
	public final boolean supportsParameter(Object param) {
		if(!(param instanceof SecretKey))
			return false;
		SecretKey key = (SecretKey) param;
		// The key's algorithm must equal this service's "AES", and its encoding must be RAW.
		return getAlgorithm().equals(key.getAlgorithm()) &&
				"RAW".equals(key.getFormat());
	}
}
