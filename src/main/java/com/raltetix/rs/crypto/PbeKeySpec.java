package com.raltetix.rs.crypto;

import javax.crypto.spec.PBEKeySpec;

public final class PbeKeySpec extends PBEKeySpec {
	public PbeKeySpec(char charPwd[], byte[] saltBytes) {
		super(charPwd, saltBytes, 128, 128);
	}
}
