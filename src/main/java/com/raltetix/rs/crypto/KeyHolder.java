package com.raltetix.rs.crypto;

import javax.crypto.SecretKey;

public final class KeyHolder {

	private SecretKey secretKey;

	public KeyHolder()
	{

	}

	public void setSecretKey(SecretKey secretKey)
	{
		this.secretKey = secretKey;
	}

	public SecretKey getSecretKey()
	{
		return secretKey;
	}
}
