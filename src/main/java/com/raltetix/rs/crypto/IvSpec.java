package com.raltetix.rs.crypto;

import javax.crypto.spec.IvParameterSpec;

public final class IvSpec extends IvParameterSpec {

	public IvSpec(byte[] iv) {
		super(iv);
	}

}
