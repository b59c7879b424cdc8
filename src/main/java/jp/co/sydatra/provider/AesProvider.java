/*
 * A provider whose constructor registers one AES Cipher service through AesCipherService.
 */
package jp.co.sydatra.provider;

import java.security.Provider;

public final class AesProvider extends Provider {
	public AesProvider() {
		super("NativeAESProvider", 1.0d, "Samplesoft NativeAESProvider v1.0");
		putService(new AesCipherService(this));
	}
}
