package com.raltetix.rs.crypto;

import javax.crypto.spec.SecretKeySpec;

public final class Aes128KeySpec extends SecretKeySpec {

	private static final long serialVersionUID = 3830761384993001965L;

	public Aes128KeySpec(byte[] key, String algorithm) {
		super(key, 0, 16, algorithm);
	}

	// Uses the whole key array; the byte argument only selects this overload
	public Aes128KeySpec(byte[] key, String algorithm, byte overloadTag) {
		super(key, algorithm);
	}

}
